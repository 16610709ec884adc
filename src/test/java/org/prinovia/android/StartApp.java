/*
 * Runs the app the way a launcher would: it builds the manifest's launcher activity, then builds
 * each activity that the current one starts, until three seconds pass with no new start. It then
 * lays out the last activity at 480×800, prints its class and texts, and writes the drawn screen
 * to a PNG. It runs as a JUnit test only so that Robolectric provides the Android runtime, and it
 * asserts nothing. The stub server is started but not reset.
 */
package org.prinovia.android;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.prinovia.android.stub.StubServer;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

/**
 * The start command (README): starts the stub server, launches the manifest's launcher activity,
 * lets the app go where it goes, then prints the showing activity and its texts and writes a PNG
 * of the screen to target/screen.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

    @Test
    @SuppressWarnings("unchecked")
    public void run() throws Exception {
        StubServer.start();
        Context context = RuntimeEnvironment.getApplication();
        // The launcher intent is resolved from the manifest, so the first activity is whichever
        // one declares the launcher entry.
        Intent intent = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        // The class is loaded by name from the intent's component, hence the unchecked cast to
        // Class<Activity>.
        Activity current = Robolectric.buildActivity((Class<Activity>) Class.forName(intent.getComponent().getClassName()), intent).setup().get();
        long quietSince = System.currentTimeMillis();
        // quietSince is reset on every new activity, so the loop ends three seconds after the last
        // navigation, not three seconds after launch.
        while (System.currentTimeMillis() - quietSince < 3000) {
            // idle runs the tasks queued on the main looper, such as callbacks from server
            // responses, so that the app can move on to its next screen.
            shadowOf(Looper.getMainLooper()).idle();
            Intent next = shadowOf(current).getNextStartedActivity();
            if (next != null) {
                System.out.println("started " + next.getComponent().getClassName());
                current = Robolectric.buildActivity((Class<Activity>) Class.forName(next.getComponent().getClassName()), next).setup().get();
                quietSince = System.currentTimeMillis();
            }
            // The short sleep gives background threads time to do their work between idles.
            Thread.sleep(20);
        }
        View screen = current.getWindow().getDecorView();
        // Robolectric does not lay the window out on its own, so the decor view is measured and
        // placed at exactly the bitmap's size before drawing.
        screen.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        screen.layout(0, 0, 480, 800);
        shadowOf(Looper.getMainLooper()).idle();
        System.out.println("Showing: " + current.getClass().getName());
        System.out.println(AppDriver.texts(screen));
        Bitmap bitmap = Bitmap.createBitmap(480, 800, Bitmap.Config.ARGB_8888);
        // NATIVE graphics mode makes this draw produce real pixels.
        screen.draw(new Canvas(bitmap));
        // A relative path, resolved against the working directory.
        File png = new File("target/screen.png");
        try (FileOutputStream out = new FileOutputStream(png)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Screen: " + png.getAbsolutePath());
    }
}
