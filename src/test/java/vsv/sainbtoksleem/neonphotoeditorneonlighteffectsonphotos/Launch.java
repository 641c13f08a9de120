/*
 * Runs the app's home screen outside the usual test runner: main hands the nested Robolectric test
 * to JUnitCore, prints each failure's header and trace, and exits with 0 or 1 depending on
 * success. The nested test builds the main activity with native graphics and writes a PNG of its
 * decor view.
 */
package vsv.sainbtoksleem.neonphotoeditorneonlighteffectsonphotos;

import android.graphics.Bitmap;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.junit.runner.notification.Failure;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;

/**
 * Starts the app under Robolectric outside surefire: main() runs the nested class through JUnitCore, which opens
 * the launcher screen and writes it to target/screenshots/home.png. Run with `mvn -q test-compile exec:java`.
 */
public class Launch {
    public static void main(String[] args) {
        // Set before JUnitCore starts, so the Robolectric runner created for Screen sees it.
        System.setProperty("robolectric.usePreinstrumentedJars", "false");
        Result r = JUnitCore.runClasses(Screen.class);
        for (Failure f : r.getFailures()) {
            System.err.println(f.getTestHeader() + ": " + f.getTrace());
        }
        System.out.println(r.wasSuccessful() ? "launched OK" : "launch FAILED");
        System.exit(r.wasSuccessful() ? 0 : 1);
    }

    @RunWith(RobolectricTestRunner.class)
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public static class Screen {
        @Test
        public void launchMainActivity() throws Exception {
            SAINBTOKSLEEM_MainActivity a = Robolectric.buildActivity(SAINBTOKSLEEM_MainActivity.class).setup().get();
            Bitmap shot = Shots.render(a.getWindow().getDecorView());
            File png = Shots.writePng(shot, "home.png");
            System.out.println("screenshot: " + png + " " + shot.getWidth() + "x" + shot.getHeight());
        }
    }
}
