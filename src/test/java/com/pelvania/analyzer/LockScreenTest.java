/*
 * Robolectric tests of the lock screen and of the rules that decide whether it starts. Once the
 * service exists, a screen-off broadcast should start LockScreenActivity. That screen's clock,
 * date, battery and ad views are checked, and then hand-built swipes test the dismiss threshold.
 * The shortcut buttons should each open a store page and finish. Started activities and services
 * are read from the shadow application's queues, and each read pops the entry it checks.
 */
package com.pelvania.analyzer;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.pelvania.lockscreen.LockScreenActivity;
import com.pelvania.lockscreen.LockScreenService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowApplication;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class LockScreenTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private final ShadowApplication shadow = shadowOf(app);

    private String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    private void swipe(View v, int dx) {
        // Actions 0, 2 and 1 are MotionEvent DOWN, MOVE and UP; DOWN is at x 9, MOVE and UP are at
        // 9 plus dx, and all share y 9 and time 0.
        for (int action : new int[]{0, 2, 1}) { // down, move, up
            v.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, action == 0 ? 9 : 9 + dx, 9, 0));
        }
    }

    @Test
    public void screenOffShowsLockScreen() throws Exception {
        Robolectric.buildService(LockScreenService.class).create();
        app.sendBroadcast(new Intent(Intent.ACTION_SCREEN_OFF));
        // Peeks rather than pops, so the intent stays queued for the next line.
        TestUtil.waitFor("lock", () -> shadow.peekNextStartedActivity() != null);
        Intent started = shadow.getNextStartedActivity();
        assertEquals(LockScreenActivity.class.getName(), started.getComponent().getClassName());
        Activity act = Robolectric.buildActivity(LockScreenActivity.class, started).setup().get();
        // Time must look like "9:05" or "21:30"; the date must be two space-separated words, the
        // second ending in a dot and digits.
        assertTrue(text(act, R.id.lock_screen_time).matches("\\d{1,2}:\\d\\d"));
        assertTrue(text(act, R.id.lock_screen_date).matches("\\S+ \\S+\\.\\d+"));
        // A level of 45 out of a scale of 100 is what produces the "45%" waited for; status 2 is
        // BatteryManager.BATTERY_STATUS_CHARGING.
        app.sendBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED).putExtra("level", 45).putExtra("scale", 100).putExtra("status", 2));
        TestUtil.waitFor("battery", () -> text(act, R.id.lock_screen_percent).equals("45%"));
        ViewGroup ad = act.findViewById(R.id.lock_screen_fl_ad);
        assertEquals(View.VISIBLE, ad.getVisibility());
        assertTrue(((TextView) ad.getChildAt(0)).getText().toString().startsWith("AdMob\nlock_screen\n"));

        View slide = act.findViewById(R.id.activity_lock_screen_slide_tv);
        View root = (View) slide.getParent();
        // Half the screen width is the threshold: a drag 20 pixels short of it must snap back to
        // scroll 0 and keep the activity, while one 20 pixels past it must finish the activity.
        int half = act.getResources().getDisplayMetrics().widthPixels / 2;
        swipe(slide, half - 20);
        assertEquals(0, root.getScrollX());
        assertFalse(act.isFinishing());
        swipe(slide, half + 20);
        assertTrue(act.isFinishing());
    }

    @Test
    public void shortcutsOpenStorePages() {
        int[] ids = {R.id.lockscreen_speed_test, R.id.lockscreen_spy_detect, R.id.lockscreen_free_wifi};
        // Store id suffixes, in the same order as the ids above.
        String[] apps = {"speed", "spy", "app"};
        for (int i = 0; i < 3; i++) {
            // A fresh activity each pass, because every click finishes the activity it was made
            // on.
            Activity act = Robolectric.buildActivity(LockScreenActivity.class).setup().get();
            act.findViewById(ids[i]).performClick();
            assertEquals("market://details?id=com.pelvania." + apps[i], shadow.getNextStartedActivity().getDataString());
            assertTrue(act.isFinishing());
        }
    }

    private boolean serviceStarted() {
        // String.valueOf turns an empty queue's null into "null", so that case reads as false;
        // each call also pops one start.
        return String.valueOf(shadow.getNextStartedService()).contains("LockScreenService");
    }

    private void install(String pkg) {
        PackageInfo info = new PackageInfo();
        info.packageName = pkg;
        shadowOf(app.getPackageManager()).installPackage(info);
    }

    @Test
    public void ownerAndSecurityAppRules() {
        // This app owns it (AppTest); each start sets it up again.
        assertTrue(serviceStarted());
        // Running onCreate again repeats the startup checks on the same application object.
        app.onCreate();
        assertTrue(serviceStarted());
        // With this security package installed, startup is expected not to start the service.
        install("com.qihoo.security");
        app.onCreate();
        assertFalse(serviceStarted());
        shadowOf(app.getPackageManager()).deletePackage("com.qihoo.security");
        install("com.pelvania.speed");
        // commit writes synchronously, so the new owner is stored before onCreate reads it;
        // another installed owner should also stop the start.
        app.getSharedPreferences("lock_screen", 0).edit().putString("owner", "com.pelvania.speed").commit();
        app.onCreate();
        assertFalse(serviceStarted());
    }
}
