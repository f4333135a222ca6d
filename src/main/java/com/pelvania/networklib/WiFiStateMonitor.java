/*
 * Keeps one receiver for the radio, Wi-Fi network and connectivity broadcasts, registered on the
 * application context while at least one listener is added. Each broadcast is stored as the latest
 * radio or network intent, turned into a WiFiState, and dispatched to every listener along with
 * both stored intents. Listeners and intents live on the monitor object, so addListener and
 * removeListener have to be called on the same instance for the receiver to be unregistered.
 */
package com.pelvania.networklib;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiManager;

import com.pelvania.networklib.util.NetworkUtils;
import com.pelvania.utils.AppHolder;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Tells listeners of each Wi-Fi state change, from the system's Wi-Fi and connectivity broadcasts
 * only (it never probes outside hosts).
 */
public class WiFiStateMonitor {

    private static WiFiStateMonitor instance;

    /**
     * The application context from AppHolder; getInstance also compares it by identity to detect a
     * new Application.
     */
    private final Context context;

    /**
     * Copy-on-write, so a listener may add or remove listeners inside a callback. The running
     * dispatch loop keeps using the list as it was when the broadcast arrived.
     */
    private final List<WiFiStateListener> listeners = new CopyOnWriteArrayList<>();

    /**
     * The last radio broadcast. Like networkIntent, it is kept after the last listener leaves, so
     * a re-added listener's first callback can carry an older intent.
     */
    private Intent wifiIntent;

    private Intent networkIntent;

    /**
     * Maps each broadcast to a state and calls every listener's matching callback. Receivers
     * registered without a handler run on the main thread. A radio broadcast gives the radio's
     * state, a Wi-Fi network broadcast the connection step, and a connectivity broadcast the
     * whole current state as getState reads it.
     */
    private final BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            WiFiState state;
            if (WifiManager.WIFI_STATE_CHANGED_ACTION.equals(intent.getAction())) {
                // Stored before dispatch, so the callback receives the broadcast that caused it.
                wifiIntent = intent;
                state = fromWifiState(intent.getIntExtra(WifiManager.EXTRA_WIFI_STATE, WifiManager.WIFI_STATE_UNKNOWN));
            } else if (WifiManager.NETWORK_STATE_CHANGED_ACTION.equals(intent.getAction())) {
                networkIntent = intent;
                NetworkInfo info = intent.getParcelableExtra(WifiManager.EXTRA_NETWORK_INFO);
                // A network broadcast without NetworkInfo still notifies listeners, as
                // STATUS_CHANGED.
                state = info == null ? WiFiState.STATUS_CHANGED : fromNetworkInfo(info);
            } else {
                networkIntent = intent;
                // Connectivity broadcasts cover any network, so the state is read afresh. It is
                // OFFLINE whenever the radio is on and NetworkUtils finds Wi-Fi unconnected.
                state = getState(context);
            }
            for (WiFiStateListener listener : listeners) {
                dispatch(listener, state);
            }
        }
    };

    private WiFiStateMonitor(Context context) {
        this.context = context;
    }

    /**
     * One monitor per Application; a new Application (each Robolectric test makes one) gets a new
     * monitor.
     */
    public static WiFiStateMonitor getInstance() {
        // A new Application context replaces the monitor, and the new one starts with no listeners
        // and no stored intents.
        if (instance == null || instance.context != AppHolder.getContext()) {
            instance = new WiFiStateMonitor(AppHolder.getContext());
        }
        return instance;
    }

    /**
     * The current state: the radio's state unless it is on, then ONLINE when Wi-Fi is connected and
     * OFFLINE when not.
     */
    public WiFiState getState(Context context) {
        // Read through the application context on every call; nothing is cached.
        WifiManager wifiManager = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        int wifiState = wifiManager.getWifiState();
        // Example: a radio that is ENABLING gives ENABLING, and a radio that is on with Wi-Fi
        // connected gives ONLINE, so this never returns ENABLED.
        if (wifiState != WifiManager.WIFI_STATE_ENABLED) {
            return fromWifiState(wifiState);
        }
        return NetworkUtils.isWifiConnected(context) ? WiFiState.ONLINE : WiFiState.OFFLINE;
    }

    /**
     * Adds a listener; the first one starts listening to the broadcasts.
     */
    public void addListener(WiFiStateListener listener) {
        // Only the first listener registers the receiver, so later listeners hear nothing until
        // the next broadcast and can call getState for the current state.
        if (listeners.isEmpty()) {
            IntentFilter filter = new IntentFilter(WifiManager.WIFI_STATE_CHANGED_ACTION);
            filter.addAction(WifiManager.NETWORK_STATE_CHANGED_ACTION);
            filter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
            context.registerReceiver(receiver, filter);
        }
        // Duplicates are kept: the same listener added twice is called twice per change and must
        // be removed twice.
        listeners.add(listener);
    }

    /**
     * Removes a listener; the last one stops listening to the broadcasts.
     */
    public void removeListener(WiFiStateListener listener) {
        // remove returns false for a listener not in the list, so only the change to empty
        // unregisters. That avoids a second unregisterReceiver, which throws
        // IllegalArgumentException.
        if (listeners.remove(listener) && listeners.isEmpty()) {
            context.unregisterReceiver(receiver);
        }
    }

    private static WiFiState fromWifiState(int wifiState) {
        switch (wifiState) {
            case WifiManager.WIFI_STATE_DISABLED:
                return WiFiState.DISABLED;
            case WifiManager.WIFI_STATE_DISABLING:
                return WiFiState.DISABLING;
            case WifiManager.WIFI_STATE_ENABLING:
                return WiFiState.ENABLING;
            case WifiManager.WIFI_STATE_ENABLED:
                return WiFiState.ENABLED;
            // Any value other than the four radio states, including WIFI_STATE_UNKNOWN, the
            // default read from the extra, becomes UNKNOWN.
            default:
                return WiFiState.UNKNOWN;
        }
    }

    private static WiFiState fromNetworkInfo(NetworkInfo info) {
        // CAPTIVE_PORTAL_CHECK and VERIFYING_POOR_LINK both become ONLINE_CHECKING. States such as
        // IDLE, SCANNING, CONNECTING or FAILED fall through to STATUS_CHANGED.
        switch (info.getDetailedState()) {
            case AUTHENTICATING:
                return WiFiState.AUTHENTICATING;
            case OBTAINING_IPADDR:
                return WiFiState.OBTAINING_IP_ADDRESS;
            case CAPTIVE_PORTAL_CHECK:
            case VERIFYING_POOR_LINK:
                return WiFiState.ONLINE_CHECKING;
            case CONNECTED:
                return WiFiState.ONLINE;
            case DISCONNECTING:
                return WiFiState.DISCONNECTING;
            case DISCONNECTED:
                return WiFiState.DISCONNECTED;
            default:
                return WiFiState.STATUS_CHANGED;
        }
    }

    private void dispatch(WiFiStateListener listener, WiFiState state) {
        // Every WiFiState maps to one callback, and UNKNOWN takes the default branch.
        switch (state) {
            case DISABLED:
                listener.onDisabled(wifiIntent, networkIntent);
                break;
            case DISABLING:
                listener.onDisabling(wifiIntent, networkIntent);
                break;
            case ENABLING:
                listener.onEnabling(wifiIntent, networkIntent);
                break;
            case ENABLED:
                listener.onEnabled(wifiIntent, networkIntent);
                break;
            case AUTHENTICATING:
                listener.onAuthenticating(wifiIntent, networkIntent);
                break;
            case OBTAINING_IP_ADDRESS:
                listener.onObtainIpAddress(wifiIntent, networkIntent);
                break;
            case ONLINE_CHECKING:
                listener.onOnlineChecking(wifiIntent, networkIntent);
                break;
            case ONLINE:
                listener.onOnline(wifiIntent, networkIntent);
                break;
            case OFFLINE:
                listener.onOffline(wifiIntent, networkIntent);
                break;
            case DISCONNECTING:
                listener.onDisconnecting(wifiIntent, networkIntent);
                break;
            case DISCONNECTED:
                listener.onDisconnected(wifiIntent, networkIntent);
                break;
            case STATUS_CHANGED:
                listener.onStatusChange(wifiIntent, networkIntent);
                break;
            default:
                listener.onUnknown(wifiIntent, networkIntent);
                break;
        }
    }
}
