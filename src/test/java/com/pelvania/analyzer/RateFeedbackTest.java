/*
 * Robolectric tests of the rating prompt and the feedback screen. launch opens MainActivity and
 * waits for its "launcher_count" preference to rise. It then drains the main looper and returns
 * whichever activity was started, or null if none was. Launches are expected to prompt only on the
 * third launch. The rating test then checks the star hint animation, the no-store toast and event,
 * and the store intent once a store resolves. The feedback test checks the empty-text guard and
 * the mail intent.
 */
package com.pelvania.analyzer;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import com.pelvania.analyzer.activity.MainActivity;
import com.pelvania.rateusandfeedback.activity.FeedbackActivity;
import com.pelvania.rateusandfeedback.activity.RatingActivity;
import com.pelvania.utils.PrefsUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class RateFeedbackTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private final ShadowApplication shadow = shadowOf(app);
    private final ShadowLooper looper = ShadowLooper.shadowMainLooper();
    private final PrefsUtils prefs = PrefsUtils.getInstance();

    private Intent launch() throws Exception {
        // Read before launching, so the wait can tell when this launch has raised the counter.
        int count = prefs.getInt("launcher_count", 0);
        Robolectric.buildActivity(MainActivity.class).setup();
        TestUtil.waitFor("count", () -> prefs.getInt("launcher_count", 0) > count);
        // The sleep and idle give work posted after the counter update time to run before the
        // started-activity queue is read.
        Thread.sleep(200);
        looper.idle();
        return shadow.getNextStartedActivity();
    }

    /**
     * Registers a match for exactly this intent, so package-manager lookups find an app for it.
     */
    private void resolves(Intent intent) {
        ResolveInfo info = new ResolveInfo();
        info.activityInfo = new ActivityInfo();
        info.activityInfo.packageName = "a";
        shadowOf(app.getPackageManager()).addResolveInfoForIntent(intent, info);
    }

    /**
     * Checks the fifth star's drawable and the finger hint together; after one second the test
     * expects a filled star with the finger visible, and after two seconds a hollow star with the
     * finger gone.
     */
    private void assertStars(Activity act, int image, int finger) {
        ImageView star = act.findViewById(R.id.activity_rating_main_view_star_five);
        assertEquals(image, shadowOf(star.getDrawable()).getCreatedFromResId());
        assertEquals(finger, act.findViewById(R.id.activity_rating_main_view_rate_finger).getVisibility());
    }

    @Test
    public void thirdLaunchShowsRatingPrompt() throws Exception {
        // Starting at 0, this is the first launch and starts nothing; after the counter is set to
        // 2, the next launch is the third and returns RatingActivity, and the fourth again returns
        // null.
        prefs.putInt("launcher_count", 0);
        assertNull(launch());
        prefs.putInt("launcher_count", 2);
        Intent rating = launch();
        assertNull(launch());
        assertEquals(RatingActivity.class.getName(), rating.getComponent().getClassName());

        Activity act = Robolectric.buildActivity(RatingActivity.class, rating).setup().get();
        looper.idleFor(Duration.ofSeconds(1));
        assertStars(act, R.drawable.rate_us_star_filled, View.VISIBLE);
        looper.idleFor(Duration.ofSeconds(1));
        assertStars(act, R.drawable.rate_us_star_hollow, View.GONE);

        View star = act.findViewById(R.id.activity_rating_main_view_star_three);
        // No store intent resolves yet, so the click should finish the screen, toast
        // google_play_not_found and log RATE_US_GP_NOT_FOUND.
        star.performClick();
        looper.idle();
        assertTrue(act.isFinishing());
        assertEquals(app.getString(R.string.google_play_not_found), ShadowToast.getTextOfLatestToast());
        TestUtil.waitFor("event", () -> ShadowLog.getLogsForTag("FirebaseAnalytics").stream()
                .anyMatch(l -> l.msg.startsWith("event RATE_US_GP_NOT_FOUND")));
        Intent store = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=com.pelvania.analyzer"))
                .setPackage("com.android.vending");
        resolves(store);
        star.performClick();
        // filterEquals compares action, data, type, package, component and categories but ignores
        // extras.
        assertTrue(store.filterEquals(shadow.getNextStartedActivity()));
    }

    @Test
    public void feedbackSendsTypedTextOnly() {
        Activity act = Robolectric.buildActivity(FeedbackActivity.class).setup().get();
        View send = act.findViewById(R.id.feedback_send);
        // Sending with empty text must only toast feedback_empty and leave the screen open.
        send.performClick();
        looper.idle();
        assertEquals(app.getString(R.string.feedback_empty), ShadowToast.getTextOfLatestToast());
        assertFalse(act.isFinishing());
        Intent mail = new Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:" + app.getString(R.string.feedback_email)));
        resolves(mail);
        ((EditText) act.findViewById(R.id.feedback_edit)).setText("Great app");
        send.performClick();
        Intent sent = shadow.getNextStartedActivity();
        assertTrue(mail.filterEquals(sent));
        // The typed text must travel as EXTRA_TEXT on a mailto intent to feedback_email, after
        // which the screen finishes.
        assertEquals("Great app", sent.getStringExtra(Intent.EXTRA_TEXT));
        assertTrue(act.isFinishing());
    }
}
