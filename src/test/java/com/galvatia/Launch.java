/*
 * Walks through the app's screens as a device launch would. It resolves the package's launcher
 * intent, builds that activity, saves a PNG of its window, and then lets three seconds of
 * main-looper time pass. If the activity finished during that time, the next activity it started
 * becomes the next screen. The walk stops at the first screen that stays open, or at a finishing
 * screen that started nothing.
 */
package com.galvatia;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

/**
 * Starts the app as Android does (README: mvn -q test -Dtest=Launch): the manifest's launcher
 * activity, then the screen it opens after its delay. Each screen shown goes to target/screens/.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Launch {

    @Test
    public void launch() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Intent intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        while (intent != null) {
            // The class name comes from the intent's component; asSubclass throws if that class is
            // not an Activity.
            Class<? extends Activity> screen = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
            Activity activity = Robolectric.buildActivity(screen, intent).setup().get();
            save(activity);
            // Three seconds is enough for the splash hand-off, which SplashTest expects at 3000
            // ms.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
            // An activity that stays open ends the walk even if it started another screen.
            intent = activity.isFinishing() ? shadowOf(app).getNextStartedActivity() : null;
        }
    }

    private static void save(Activity activity) throws Exception {
        View root = activity.getWindow().getDecorView().getRootView();
        // createBitmap throws if the laid-out root has zero width or height.
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        // Files are named by the simple class name, so a screen shown twice overwrites its earlier
        // file.
        File file = new File("target/screens/" + activity.getClass().getSimpleName() + ".png");
        // Creates target/screens on first use; if the directory already exists, mkdirs has nothing
        // to do.
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("screen: " + file);
    }
}
