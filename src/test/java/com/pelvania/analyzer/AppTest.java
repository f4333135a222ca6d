/*
 * Robolectric tests of what the application object leaves behind once it has started. The first
 * test expects the application to be registered in AppHolder, LockScreenService to be started, and
 * the application's own package to be recorded as lock-screen owner. The second test expects a
 * logged event to reach the FirebaseAnalytics log tag, carrying the encoded UDID.
 */
package com.pelvania.analyzer;

import android.app.Application;
import android.content.Intent;

import com.pelvania.analyzer.analytics.AnalyticsLogger;
import com.pelvania.lockscreen.LockScreenService;
import com.pelvania.networklib.util.CryptoUtil;
import com.pelvania.utils.AppHolder;
import com.pelvania.utils.UDIDUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class AppTest {
    private final Application app = RuntimeEnvironment.getApplication();

    /** With no security package and no owner the app starts its lock screen and owns it. */
    @Test
    public void startSetsUpHolderAndOwnLockScreen() {
        assertSame(app, AppHolder.getApplication());
        // Pops the earliest service start recorded by the shadow application, so the lock-screen
        // service must be the first service that startup started.
        Intent service = shadowOf(app).getNextStartedService();
        assertEquals(LockScreenService.class.getName(), service.getComponent().getClassName());
        // Mode 0 is private mode; "owner" reads null until something writes it, so a match shows
        // startup stored this package.
        assertEquals(app.getPackageName(), app.getSharedPreferences("lock_screen", 0).getString("owner", null));
    }

    /** An event reaches the Analytics stand-in with the encoded UDID as user id. */
    @Test
    public void eventReachesAnalyticsWithEncodedUdid() throws Exception {
        AnalyticsLogger.getInstance().logEvent("test_event");
        // The trailing space ends the user id, so startsWith accepts any text after it; the poll
        // is needed because the log line appears asynchronously.
        final String line = "event test_event user=" + CryptoUtil.encode(UDIDUtil.getUDID(app)) + " ";
        TestUtil.waitFor("event", () -> {
            for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("FirebaseAnalytics")) {
                if (item.msg.startsWith(line)) {
                    return true;
                }
            }
            return false;
        });
    }
}
