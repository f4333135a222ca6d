/*
 * Robolectric tests of the analyzer's screens, driven by fed scan data. They cover the main
 * header, the band toggle with its analytics counts, the drawer and the companion-app row, the
 * signal-strength list, channel assessment, and both detail screens with no connection. HOME, CAFE
 * and FIVE are scan lines for WifiData.feed. follow feeds HOME, CAFE and one extra line, opens
 * MainActivity, clicks a button and opens whatever screen that started. The helpers read text by
 * view id, collect graph entries as SSID plus channel, and count analytics log lines.
 */
package com.pelvania.analyzer.activity;

import android.app.Activity;
import android.content.*;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.net.wifi.WifiManager;
import android.os.Looper;
import android.support.design.widget.NavigationView;
import android.support.v7.widget.RecyclerView;
import android.view.*;
import android.widget.*;

import com.pelvania.analyzer.*;
import com.pelvania.analyzer.start.WifiData;
import com.pelvania.analyzer.view.ChannelStyleView;
import com.pelvania.analyzer.view.ProgressView;
import com.pelvania.componet.SignalGraphicsView;
import com.pelvania.rateusandfeedback.activity.FeedbackActivity;

import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.shadows.*;

import java.time.Duration;
import java.util.*;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ScreensTest {
    /**
     * HOME at 2437 MHz is the connected network on channel 6, CAFE at 2412 is on channel 1, and
     * FIVE at 5200 is on channel 40.
     */
    static final String HOME = "HomeNet,h,[WPA2],-42,2437,connected";
    static final String CAFE = "Cafe,c,[ESS],-67,2412";
    static final String FIVE = "Five,f,[WEP],-55,5200";
    /**
     * Expected 2.4 GHz graph: an unnamed entry for each of channels 1 to 14 plus Cafe on 1 and
     * HomeNet on 6; FIVE is absent because it is on 5 GHz.
     */
    static final String GRAPH_2G = "1,2,3,4,5,6,7,8,9,10,11,12,13,14,Cafe1,HomeNet6";

    static void feed(String... lines) throws Exception {
        WifiData.feed(RuntimeEnvironment.getApplication(), Arrays.asList(lines));
    }

    static <T extends Activity> T open(Class<T> screen, Intent intent) {
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    static String text(Object in, int id) {
        // An activity is searched from its window's decor view, so the helper also accepts a plain
        // view such as a list row.
        View v = in instanceof Activity ? ((Activity) in).getWindow().getDecorView() : (View) in;
        return ((TextView) v.findViewById(id)).getText().toString();
    }

    /** Graph entries as SSID + channel; markers and padding have no SSID. */
    static void graph(Activity a, String want) {
        Set<String> got = new HashSet<>();
        for (SignalGraphicsView.AccessPoint ap : ((SignalGraphicsView) a.findViewById(R.id.graphics)).getWiFiAps()) {
            // add returns false on a repeated SSID and channel pair, so the set comparison also
            // proves no entry appears twice.
            assertTrue(got.add((ap.getSsid() == null ? "" : ap.getSsid()) + ap.getChannel()));
        }
        assertEquals(new HashSet<>(Arrays.asList(want.split(","))), got);
    }

    static int events(String name) {
        // The space after the name keeps "DAU" from also counting events whose names merely start
        // with it.
        return (int) ShadowLog.getLogsForTag("FirebaseAnalytics").stream().filter(l -> l.msg.startsWith("event " + name + " ")).count();
    }

    @Test
    public void mainScreenAndBandToggle() throws Exception {
        feed(CAFE);
        MainActivity a = open(MainActivity.class, null);
        // CAFE alone is unconnected, so the no-Wi-Fi title shows.
        assertEquals(View.VISIBLE, a.findViewById(R.id.main_table_title_no_wifi).getVisibility());
        feed(HOME, CAFE, FIVE);
        a = open(MainActivity.class, null);
        assertEquals("HomeNet", text(a, R.id.connected_wifi_name));
        assertEquals("Signal(-42dBm, channel 6)", text(a, R.id.table_title_signal_channel));
        graph(a, GRAPH_2G);

        View toggle = a.findViewById(R.id.main_channel_style_view);
        toggle.performClick();
        assertTrue(((ChannelStyleView) toggle).is5g);
        // On 5 GHz the graph shows Five on channel 40, between unnamed entries for 36 and 44.
        graph(a, "36,Five40,44");
        // Analytics arrive asynchronously, so the test waits for DAU first; across the two
        // MainActivity instances opened here it expects two NDAU events and a single DAU event.
        TestUtil.waitFor("DAU", () -> events("DAU") > 0);
        assertEquals(1, events("click_main_change_2G_5G"));
        assertEquals(2, events("NDAU"));
        assertEquals(1, events("DAU"));
        toggle.performClick();
        assertFalse(((ChannelStyleView) toggle).is5g);
        graph(a, GRAPH_2G);
    }

    /**
     * Adds activity "Main" to pkg with a filter for the given action, category and optional data
     * scheme, so intent resolution finds the package as installed.
     */
    static void install(Activity a, String pkg, String action, String category, String scheme) {
        ShadowPackageManager pm = shadowOf(a.getPackageManager());
        ComponentName cn = new ComponentName(pkg, "Main");
        pm.addActivityIfNotPresent(cn);
        IntentFilter filter = new IntentFilter(action);
        filter.addCategory(category);
        if (scheme != null) {
            filter.addDataScheme(scheme);
        }
        pm.addIntentFilterForActivity(cn, filter);
    }

    @Test
    public void drawerAndCompanionApp() throws Exception {
        feed(HOME);
        MainActivity a = open(MainActivity.class, null);
        ShadowActivity sa = shadowOf(a);
        View speedRow = a.findViewById(R.id.ll_recommend_speed_test);
        speedRow.performClick();
        assertEquals("market://details?id=com.pelvania.speed", sa.getNextStartedActivity().getDataString());
        // Once the speed package answers the launcher action, the same row is expected to launch
        // it rather than its store page.
        install(a, "com.pelvania.speed", Intent.ACTION_MAIN, Intent.CATEGORY_LAUNCHER, null);
        speedRow.performClick();
        assertEquals("com.pelvania.speed", sa.getNextStartedActivity().getComponent().getPackageName());

        Menu menu = ((NavigationView) a.findViewById(R.id.main_navigationview)).getMenu();
        int[] items = {R.id.menu_rate_us, R.id.menu_speedtest, R.id.menu_spy};
        String[] apps = {"analyzer", "speed", "spy"};
        // Six passes over three menu items. The first three run with no store app and expect only
        // a toast. At pass 3 an app handling VIEW intents with the market scheme is installed, so
        // the last three expect a store-package intent for com.pelvania plus the matching suffix.
        for (int i = 0; i < 6; i++) {
            if (i == 3) {
                install(a, "com.android.vending", Intent.ACTION_VIEW, Intent.CATEGORY_DEFAULT, "market");
            }
            // Cleared so the toast check sees only this pass.
            ShadowToast.reset();
            menu.performIdentifierAction(items[i % 3], 0);
            shadowOf(Looper.getMainLooper()).idle();
            Intent intent = sa.getNextStartedActivity();
            if (i < 3) {
                assertEquals("Google Play is not installed", ShadowToast.getTextOfLatestToast());
                assertNull(intent);
            } else {
                assertEquals("com.android.vending", intent.getPackage());
                assertEquals("market://details?id=com.pelvania." + apps[i % 3], intent.getDataString());
            }
        }
        menu.performIdentifierAction(R.id.menu_feedback, 0);
        assertEquals(FeedbackActivity.class.getName(), sa.getNextStartedActivity().getComponent().getClassName());
        menu.performIdentifierAction(R.id.menu_privacy, 0);
        assertEquals(a.getString(R.string.policy_url), sa.getNextStartedActivity().getDataString());
    }

    static <T extends Activity> T follow(String data, int button, Class<T> screen) throws Exception {
        // Three networks are fed, with HOME the connected one.
        feed(HOME, CAFE, data);
        MainActivity main = open(MainActivity.class, null);
        main.findViewById(button).performClick();
        Intent intent = shadowOf(main).getNextStartedActivity();
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        return open(screen, intent);
    }

    @Test
    public void signalStrength() throws Exception {
        Activity a = follow(FIVE, R.id.go_to_signal_strength, SignalStrengthActivity.class);
        assertEquals("HomeNet", text(a, R.id.activity_signal_intensity_connected_ssid));
        assertEquals("192.168.1.23", text(a, R.id.activity_signal_intensity_ip));
        assertEquals("6(2437 MHz)", text(a, R.id.activity_signal_intensity_channel));
        assertEquals("72Mbps", text(a, R.id.activity_signal_intensity_speed));
        assertEquals("WiFi 3 （ 2 )", text(a, R.id.activity_signal_intensity_title_ssid_count));
        RecyclerView list = a.findViewById(R.id.activity_signal_intensity_list);
        RecyclerView.Adapter adapter = list.getAdapter();
        assertEquals(3, adapter.getItemCount());
        RecyclerView.ViewHolder row = adapter.createViewHolder(list, 0);
        // Position 2 binds the FIVE entry, whose SSID is shown with its BSSID in brackets.
        adapter.bindViewHolder(row, 2);
        assertEquals("Five[f]", text(row.itemView, R.id.activity_signal_intensity_list_item_ssid));
        assertEquals("Security: WEP", text(row.itemView, R.id.activity_signal_intensity_list_item_cap));
        assertEquals("-55dBm", text(row.itemView, R.id.activity_signal_intensity_list_item_signal));
        // Every segment of a full percent bar stays inside the bar.
        View bar = row.itemView.findViewById(R.id.activity_signal_intensity_list_item_channel_graphics);
        ((ProgressView) bar).setPercent(100);
        // The bar is laid out 200 pixels wide and drawn onto a Canvas that records the largest
        // right edge passed to drawRect; at 100 percent that edge must be exactly 200.
        bar.layout(0, 0, 200, 10);
        float[] right = {0};
        bar.draw(new Canvas() {
            @Override
            public void drawRect(float l, float t, float r, float b, Paint paint) {
                right[0] = Math.max(right[0], r);
            }
        });
        assertEquals(200, right[0], 0);

        // A rescan with only the unconnected CAFE must drop the count to one and show "-" for the
        // connected SSID.
        feed(CAFE);
        a.sendBroadcast(new Intent(WifiManager.SCAN_RESULTS_AVAILABLE_ACTION));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("WiFi 1 （ 1 )", text(a, R.id.activity_signal_intensity_title_ssid_count));
        assertEquals("-", text(a, R.id.activity_signal_intensity_connected_ssid));
    }

    /**
     * Counts ImageViews in the tree whose drawable came from start_enable; a group returns the sum
     * of its children.
     */
    static int lit(View v) {
        int n = 0;
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            n += lit(((ViewGroup) v).getChildAt(i));
        }
        return v instanceof ImageView && shadowOf(((ImageView) v).getDrawable()).getCreatedFromResId() == R.drawable.start_enable ? 1 : n;
    }

    @Test
    public void channelAssessment() throws Exception {
        // Cafe (1) and Near (7) overlap channels 1..11.
        Activity a = follow("Near,n,[ESS],-50,2442", R.id.go_to_channel_assessment, ChannelAssessmentActivity.class);
        RecyclerView list = a.findViewById(R.id.activity_assessment_list);
        // Attach every row; stars inflate in posted runnables.
        list.setLayoutParams(new LinearLayout.LayoutParams(-1, 8000));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals("HomeNet(192.168.1.23)", text(a, R.id.activity_assessment_connected));
        assertEquals("6", text(a, R.id.activity_assessment_current_channel));
        assertEquals("12,13,14", text(a, R.id.activity_assessment_recommend_channel));
        // Channel 14 is outside the overlapped range and should get all ten stars; channel 6 gets
        // fewer, and the header rating for the network connected on 6 must match that row.
        assertEquals("14", text(list.getChildAt(13), R.id.assessment_list_item_channel));
        assertEquals(10, lit(list.getChildAt(13)));
        int six = lit(list.getChildAt(5));
        assertTrue(six < 10);
        assertEquals(six, lit(a.findViewById(R.id.activity_assessment_connected_rate)));

        a.findViewById(R.id.activity_assessment_5g).performClick();
        // The 5 GHz band lists 25 channel rows, and 2.4 GHz lists 14.
        assertEquals(25, list.getAdapter().getItemCount());
        a.findViewById(R.id.activity_assessment_2g).performClick();
        assertEquals(14, list.getAdapter().getItemCount());
    }

    @Test
    public void screensWithWifiOff() throws Exception {
        // Two passes, one with a single unconnected network and one with an empty feed; both
        // screens must show "-" and "Not connected".
        for (String[] lines : new String[][]{{CAFE}, {}}) {
            feed(lines);
            Activity s = open(SignalStrengthActivity.class, null);
            Activity c = open(ChannelAssessmentActivity.class, null);
            shadowOf(Looper.getMainLooper()).idle();
            assertEquals("-", text(s, R.id.activity_signal_intensity_connected_ssid));
            assertEquals("Not connected", text(c, R.id.activity_assessment_connected));
        }
    }
}
