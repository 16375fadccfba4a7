/*
 * Launches the app through AppHost without setting the network, and waits until no thread runs the
 * app's code. It then draws the window's decor view into a bitmap and writes it out as a PNG.
 * Last, it prints the Home values and a few facts about the running app, all read from the same
 * activity. The drawing holds real pixels only because the class sets the native graphics mode.
 */
package com.zendavan.iperiodfree;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;

/**
 * The start command (see README): launches the app as Android would, with Robolectric as the
 * host, runs it past its startup, saves the screen to target/start.png and prints Home's values.
 * Not part of the normal test run.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class AppStart {
    @Test
    public void start() throws Exception {
        AppHost host = new AppHost();
        FullscreenActivity main = host.launch();
        // The app's worker threads must be done before the screen is drawn and its values printed.
        host.waitForAppThreads();

        View screen = main.getWindow().getDecorView();
        // The bitmap takes the decor view's laid-out size, which follows the screen set by the
        // @Config qualifiers.
        Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        screen.draw(new Canvas(bitmap));
        // The path is relative to the working directory, and FileOutputStream throws if the target
        // directory does not exist.
        try (FileOutputStream out = new FileOutputStream(new File("target/start.png"))) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }

        System.out.println("Home: next expected period: " + text(main, R.id.next_expected_val)
                + " | days left: " + text(main, R.id.days_rem_val)
                + " | day of cycle: " + text(main, R.id.day_of_cycle_val));
        System.out.println("Application: " + main.getApplication().getClass().getSimpleName()
                + ", periods stored: " + main.get_appManager().numPeriods()
                + ", skin: " + main.get_appManager().getCurSkin().localizedName
                + ", screen on top: " + host.top().getClass().getSimpleName()
                + ", screen saved to target/start.png");
    }

    private static String text(FullscreenActivity main, int id) {
        return ((TextView) main.findViewById(id)).getText().toString();
    }
}
