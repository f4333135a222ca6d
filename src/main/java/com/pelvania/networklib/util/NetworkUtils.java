/*
 * Answers questions about the current Wi-Fi link straight from the system services. Each call
 * fetches ConnectivityManager or WifiManager afresh through the application context, so nothing is
 * cached and any context works. getSsid checks the connection before reading WifiInfo. The IP
 * address and link speed read WifiInfo directly, and getSignalPercent is pure arithmetic on a dBm
 * value.
 */
package com.pelvania.networklib.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;

/**
 * Reads the Wi-Fi connection: whether it is up, its SSID, IP address and link speed.
 */
public final class NetworkUtils {

    private NetworkUtils() {
    }

    /**
     * True when ConnectivityManager reports the Wi-Fi network connected.
     */
    public static boolean isWifiConnected(Context context) {
        ConnectivityManager connectivityManager = (ConnectivityManager) context.getApplicationContext().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
        // getNetworkInfo returns null when the device has no Wi-Fi network type, and that counts
        // as not connected.
        return info != null && info.isConnected();
    }

    /**
     * The connected network's SSID without its quotes, or "" when not connected or unknown.
     */
    public static String getSsid(Context context) {
        if (!isWifiConnected(context)) {
            return "";
        }
        String ssid = getWifiInfo(context).getSSID();
        // UNKNOWN_SSID is what the platform reports when the name cannot be shown to the app, so
        // it is treated like no name.
        if (ssid == null || WifiManager.UNKNOWN_SSID.equals(ssid)) {
            return "";
        }
        // Quotes are stripped only when both ends have one and the string is longer than one
        // character: "\"Home\"" becomes Home, while a lone quote character is kept as it is.
        if (ssid.length() > 1 && ssid.startsWith("\"") && ssid.endsWith("\"")) {
            ssid = ssid.substring(1, ssid.length() - 1);
        }
        return ssid;
    }

    /**
     * The Wi-Fi IP address as dotted text, e.g. "192.168.1.23"; "0.0.0.0" when there is none.
     * WifiInfo holds it as an int with the first byte lowest.
     */
    public static String getIpAddress(Context context) {
        int ip = getWifiInfo(context).getIpAddress();
        return (ip & 0xff) + "." + (ip >> 8 & 0xff) + "." + (ip >> 16 & 0xff) + "." + (ip >>> 24);
    }

    /**
     * The Wi-Fi link speed in Mbps, 0 when unknown.
     */
    public static int getLinkSpeed(Context context) {
        // A negative reported speed (the platform's unknown value) is clamped to 0.
        return Math.max(0, getWifiInfo(context).getLinkSpeed());
    }

    /**
     * Signal strength from 0 to 100, linear from -100 dBm (0) to -50 dBm (100).
     */
    public static int getSignalPercent(int dBm) {
        // For example -70 dBm gives 2*30 = 60; -40 gives 120, capped to 100; -110 gives -20,
        // raised to 0.
        return Math.max(0, Math.min(100, 2 * (dBm + 100)));
    }

    private static WifiInfo getWifiInfo(Context context) {
        WifiManager wifiManager = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        return wifiManager.getConnectionInfo();
    }
}
