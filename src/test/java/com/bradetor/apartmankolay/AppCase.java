package com.bradetor.apartmankolay;

import app.apartment.ApartmentDatabase;
import app.apartment.NetworkHelper;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * A test that starts from a new install: Robolectric keeps class statics between tests, so the
 * process-wide database handle and the once-a-process update flag are cleared here.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppCase {
    @Before
    public void newProcess() {
        ApartmentDatabase.instance = null;
        NetworkHelper.updateRunning = false;
    }

    static ApartmentDatabase db() {
        return ApartmentDatabase.Companion.getInstance(Ui.app());
    }
}
