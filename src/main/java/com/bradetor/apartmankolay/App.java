/*
 * Sets Localizer's language once at startup and installs CrashLogHandler, given the previous
 * default handler, for uncaught exceptions.
 */
package com.bradetor.apartmankolay;

import localization.Localizer;

import android.app.Application;

import app.apartment.CrashLogHandler;

import kotlin.jvm.internal.Intrinsics;

import java.util.Locale;

public final class App extends Application {
    @Override
    public void onCreate() {
        super.onCreate();
        int i = getSharedPreferences("apartman_ayarlar", 0).getInt("dil", 0);
        // A setting of 2 forces English and 1 turns it off; any other value uses English unless
        // the device language is tr.
        Localizer.useEnglish = i == 2 || (i != 1 && !Intrinsics.areEqual(Locale.getDefault().getLanguage(), "tr"));
        Thread.UncaughtExceptionHandler defaultUncaughtExceptionHandler = Thread.getDefaultUncaughtExceptionHandler();
        Thread.setDefaultUncaughtExceptionHandler(new CrashLogHandler(this, defaultUncaughtExceptionHandler));
    }
}
