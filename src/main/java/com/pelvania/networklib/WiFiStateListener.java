/*
 * Declares what WiFiStateMonitor calls. Its dispatch maps each WiFiState to exactly one of these
 * methods, and a listener gets only the broadcasts that arrive after it is added.
 */
package com.pelvania.networklib;

import android.content.Intent;

/**
 * Gets WiFiStateMonitor's state changes on the main thread, one callback per WiFiState. Every
 * callback gets the same two broadcasts: wifiIntent, the last WifiManager.WIFI_STATE_CHANGED_ACTION
 * (the radio's state), and networkIntent, the last WifiManager.NETWORK_STATE_CHANGED_ACTION or
 * ConnectivityManager.CONNECTIVITY_ACTION (the connection's state). The one that caused the
 * callback is among them; either is null until its first broadcast arrives.
 */
public interface WiFiStateListener {

    void onDisabled(Intent wifiIntent, Intent networkIntent);

    void onDisabling(Intent wifiIntent, Intent networkIntent);

    void onEnabling(Intent wifiIntent, Intent networkIntent);

    /**
     * Comes only from a radio broadcast, because getState turns an enabled radio into ONLINE or
     * OFFLINE.
     */
    void onEnabled(Intent wifiIntent, Intent networkIntent);

    void onAuthenticating(Intent wifiIntent, Intent networkIntent);

    void onObtainIpAddress(Intent wifiIntent, Intent networkIntent);

    void onOnlineChecking(Intent wifiIntent, Intent networkIntent);

    /**
     * Can arrive twice for one connection: once from a CONNECTED network broadcast and once from a
     * connectivity broadcast.
     */
    void onOnline(Intent wifiIntent, Intent networkIntent);

    /**
     * Comes only from a connectivity broadcast, through getState.
     */
    void onOffline(Intent wifiIntent, Intent networkIntent);

    void onDisconnecting(Intent wifiIntent, Intent networkIntent);

    void onDisconnected(Intent wifiIntent, Intent networkIntent);

    void onStatusChange(Intent wifiIntent, Intent networkIntent);

    void onUnknown(Intent wifiIntent, Intent networkIntent);
}
