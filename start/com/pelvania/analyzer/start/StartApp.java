/*
 * Boots the app under Robolectric on a fixed 360x720 dp xhdpi screen and fakes the Wi-Fi state
 * before any activity exists. It then takes the launcher activity through its full startup
 * lifecycle, lets pending work settle, and only then reads the view tree, printing its texts and
 * rendering it to a PNG.
 */
package com.pelvania.analyzer.start;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;

/**
 * Starts the app as Android would, inside Robolectric: the Application class from the manifest,
 * then the manifest's launcher activity, with the Wi-Fi stand-in fed from a data file
 * (-Dwifi.data=PATH, stubs/wifi-networks.txt by default). Prints the texts the screen shows and
 * saves a screenshot as target/screenshot.png. Run only by the README's start command.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h720dp-xhdpi")
public class StartApp {

    @Test
    public void start() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        System.out.println("Application: " + app.getClass().getName());
        // The Wi-Fi state must be in place before the activity is built, because setup() runs
        // onCreate through onResume and whatever those read from Wi-Fi must already see the file's
        // data.
        WifiData.feed(app, new File(System.getProperty("wifi.data", WifiData.DEFAULT_FILE)));
        // With no launcher activity in the manifest this intent is null, and the next statement
        // ends with a NullPointerException.
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        Class<? extends Activity> launcher =
                Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class);
        Activity activity = Robolectric.buildActivity(launcher, launch).setup().get();
        // The sleep gives background threads time to finish and post to the main thread, and
        // idleMainLooper then runs everything queued there. The 500 ms is a fixed wait, not a
        // check that the work is done.
        Thread.sleep(500);
        ShadowLooper.idleMainLooper();
        System.out.println("Launcher activity: " + launcher.getName());
        View root = activity.getWindow().getDecorView();
        printTexts(root);
        // setup() has already measured and laid out the decor view, so its size is the whole
        // window. A zero width or height would make createBitmap throw.
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        new File("target").mkdirs();
        try (OutputStream out = new FileOutputStream("target/screenshot.png")) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Screenshot: target/screenshot.png");
    }

    /**
     * Walks the tree depth-first in child order and prints each non-empty TextView, which includes
     * buttons and edit texts, on one line. It drops any view that is not shown, together with its
     * subtree, since isShown also checks the view's ancestors.
     */
    private static void printTexts(View view) {
        if (!view.isShown()) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println("  " + ((TextView) view).getText().toString().replace('\n', ' '));
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                printTexts(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
