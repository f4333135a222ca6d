/*
 * Robolectric tests of MainActivity's live updates. WifiData.feed supplies scan lines of SSID,
 * BSSID, capabilities, level in dBm, frequency in MHz and an optional "connected" flag. The tests
 * then either advance the main looper's clock so the periodic scan runs, or send system broadcasts
 * and drain the looper. They check that the graph, the header and the Wi-Fi icon follow the fed
 * data while the activity is started, and that these views stop changing after onStop or
 * onDestroy.
 */
package com.pelvania.analyzer.activity;

import android.app.Application;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiManager;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.pelvania.analyzer.R;
import com.pelvania.analyzer.start.WifiData;
import com.pelvania.componet.SignalGraphicsView;
import com.pelvania.wifilist.WiFiIconView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.time.Duration;
import java.util.Arrays;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MainScanTest {
    private final Application app = RuntimeEnvironment.getApplication();

    private void feed(String... lines) throws Exception {
        WifiData.feed(app, Arrays.asList(lines));
    }

    private void send(Intent intent) {
        app.sendBroadcast(intent);
        // Receivers run on the main looper, so it is drained before anything is asserted.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Each entry adds its SSID and ';', so "Fast;;" is Fast followed by two entries with no SSID
     * text.
     */
    private static String ssids(SignalGraphicsView graph) {
        StringBuilder text = new StringBuilder();
        for (SignalGraphicsView.AccessPoint ap : graph.getWiFiAps()) {
            text.append(ap.getSsid()).append(';');
        }
        return text.toString();
    }

    /** Periodic scans redraw the chosen band and rebuild the header on a connection change, until onStop. */
    @Test
    public void periodicScansUntilStop() throws Exception {
        feed("Home,aa:01,[ESS],-40,2437,connected");
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity activity = controller.get();
        SignalGraphicsView graph = activity.findViewById(R.id.graphics);
        View noWifi = activity.findViewById(R.id.main_table_title_no_wifi);
        // Switches the graph to 5 GHz, which is why the 2437 MHz network never appears on it.
        activity.findViewById(R.id.main_channel_style_view).performClick();

        feed("Home,aa:01,[ESS],-40,2437", "Fast,aa:02,[ESS],-50,5180");
        // Five seconds of looper time lets a periodic scan read the new feed; with no connected
        // line, the no-Wi-Fi title shows.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        assertEquals("Fast;;", ssids(graph));
        assertEquals(View.VISIBLE, noWifi.getVisibility());

        feed("Fast,aa:02,[ESS],-50,5180,connected");
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        assertEquals(View.GONE, noWifi.getVisibility());
        assertEquals("Fast", ((TextView) activity.findViewById(R.id.connected_wifi_name)).getText().toString());
        // 5180 MHz maps to channel 36.
        assertEquals("36", ((TextView) activity.findViewById(R.id.tv_current_channel)).getText().toString());

        // After stop, twenty seconds of looper time must leave the graph and the header unchanged,
        // so no periodic scan has read the Slow network.
        controller.pause().stop();
        feed("Slow,aa:03,[ESS],-70,5200");
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(20));
        assertEquals("Fast;;", ssids(graph));
        assertEquals(View.GONE, noWifi.getVisibility());

        // A destroyed screen no longer takes the scans the system makes.
        controller.destroy();
        send(new Intent(WifiManager.SCAN_RESULTS_AVAILABLE_ACTION));
        assertEquals("Fast;;", ssids(graph));
    }

    /** Each kind of state broadcast reaches the icon through WiFiStateMonitor. */
    @Test
    public void stateBroadcastsSwitchIcon() throws Exception {
        // The only network is unconnected, so the icon starts offline.
        feed("Cafe,aa:01,[ESS],-60,2412");
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity activity = controller.get();
        WiFiIconView icon = activity.findViewById(R.id.main_wifi_icon);
        assertFalse(icon.isOnline());

        feed("Cafe,aa:01,[ESS],-60,2412,connected");
        // A connectivity broadcast makes the screen re-read the feed, so the connected flag alone
        // switches the icon.
        send(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        assertTrue(icon.isOnline());
        feed("Cafe,aa:01,[ESS],-60,2412");
        send(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        assertFalse(icon.isOnline());

        // The feed still has no connected line, yet a connected Wi-Fi NetworkInfo extra should
        // turn the icon online.
        send(new Intent(WifiManager.NETWORK_STATE_CHANGED_ACTION).putExtra(WifiManager.EXTRA_NETWORK_INFO,
                ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI,
                        0, true, NetworkInfo.State.CONNECTED)));
        assertTrue(icon.isOnline());
        // A disabled Wi-Fi state should take the icon offline whatever the feed says.
        send(new Intent(WifiManager.WIFI_STATE_CHANGED_ACTION)
                .putExtra(WifiManager.EXTRA_WIFI_STATE, WifiManager.WIFI_STATE_DISABLED));
        assertFalse(icon.isOnline());

        // A destroyed screen is no longer told of state changes.
        controller.pause().stop().destroy();
        // After destroy, a connected feed plus a connectivity broadcast must leave the icon
        // offline.
        feed("Cafe,aa:01,[ESS],-60,2412,connected");
        send(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        assertFalse(icon.isOnline());
    }
}
