/*
 * Checks the application's start-up. It tests which language Localizer picks from the saved "dil"
 * setting and the device locale. It also tests that the crash handler appends each uncaught
 * throwable to cokme.log and then hands it to the handler installed before it.
 */
package com.bradetor.apartmankolay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import localization.Localizer;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class AppTest {
    /**
     * The default locale and the default uncaught handler are JVM-wide, so both are captured here
     * and restored after each test.
     */
    private final Locale locale = Locale.getDefault();
    private final Thread.UncaughtExceptionHandler handler = Thread.getDefaultUncaughtExceptionHandler();

    @After
    public void restore() {
        Locale.setDefault(locale);
        Thread.setDefaultUncaughtExceptionHandler(handler);
    }

    private String startWith(int dil, Locale device) {
        App app = (App) RuntimeEnvironment.getApplication();
        // commit rather than apply, so the write has finished before onCreate runs.
        app.getSharedPreferences("apartman_ayarlar", Context.MODE_PRIVATE).edit().putInt("dil", dil).commit();
        Locale.setDefault(device);
        app.onCreate();
        return Localizer.pick("Evet", "Yes");
    }

    @Test
    public void languageComesFromThePreferenceElseFromTheDevice() {
        // Setting 1 forces Turkish even on a US device, and 2 forces English on a Turkish one.
        // Setting 0 follows the device: Turkish gives Evet, while German falls back to English.
        assertEquals("Evet", startWith(1, Locale.US));
        assertEquals("Yes", startWith(2, new Locale("tr")));
        assertEquals("Evet", startWith(0, new Locale("tr")));
        assertEquals("Yes", startWith(0, Locale.GERMANY));
    }

    @Test
    public void uncaughtCrashIsAppendedToTheLogAndHandedOn() throws Exception {
        List<Throwable> handedOn = new ArrayList<>();
        // Installed before onCreate, so the app's handler finds this recorder as the one to pass
        // crashes on to.
        Thread.setDefaultUncaughtExceptionHandler((t, e) -> handedOn.add(e));
        App app = (App) RuntimeEnvironment.getApplication();
        app.onCreate();
        RuntimeException first = new RuntimeException("ilk çökme");
        Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), first);
        Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), new IllegalStateException("ikinci"));

        String log = new String(Files.readAllBytes(new File(app.getExternalFilesDir(null), "cokme.log").toPath()), "UTF-8");
        assertTrue(log, log.contains("thread=" + Thread.currentThread().getName()));
        // Both messages appear in this order, which shows the second crash was appended instead of
        // overwriting the first.
        assertTrue(log, log.indexOf("ilk çökme") < log.indexOf("ikinci"));
        assertEquals(2, handedOn.size());
        assertSame(first, handedOn.get(0));
    }
}
