/*
 * Launches whichever activity the manifest marks as launcher, as the home screen would, then
 * renders its window to target/screen.png and prints every text on the screen and in any open
 * alert dialog. The launcher is resolved through the package manager's launch intent, not a fixed
 * class, so this follows manifest changes. Ui supplies the application context, drains the main
 * looper and collects texts.
 */
package com.bradetor.apartmankolay;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/**
 * Starts the app as a phone would (mvn -q test -Dtest=StartApp): the manifest's launcher activity
 * with the real App, drawn to target/screen.png, its texts printed.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "+w400dp-h880dp")
public class StartApp {
    @Test
    public void start() throws Exception {
        Context app = Ui.app();
        // getLaunchIntentForPackage returns null when no launcher activity is declared, and the
        // next line then fails with a NullPointerException.
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        Class<? extends Activity> launcher = Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class);
        // visible() attaches and lays out the window at the qualifier's 400x880 dp size; a zero
        // width or height would make createBitmap throw.
        Activity activity = Robolectric.buildActivity(launcher, launch).setup().visible().get();
        // Runs work posted during startup, such as a dialog shown from a handler, before anything
        // is drawn or read.
        Ui.idle();
        View decor = activity.getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
        // Real pixels come only from the NATIVE graphics mode set on the class.
        decor.draw(new Canvas(bitmap));
        try (FileOutputStream out = new FileOutputStream("target/screen.png")) {
            // PNG is lossless, so the quality value is ignored; the relative path fails if target/
            // does not exist under the working directory.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("== " + launcher.getSimpleName() + " ==");
        System.out.print(Ui.text(activity));
        // This is the latest alert dialog created in this test, null if there was none; isShowing
        // skips one already dismissed.
        AlertDialog dialog = Ui.dialog();
        if (dialog != null && dialog.isShowing()) {
            System.out.println("== dialog ==");
            System.out.print(Ui.text(dialog.getWindow().getDecorView()));
        }
        System.out.println("screen: target/screen.png");
    }
}
