/*
 * Turns text lines into fake Wi-Fi state: every data line becomes a scan result, and a line marked
 * connected fills the WifiInfo reported as the current connection. The ConnectivityManager then
 * gets one NetworkInfo, whose state depends on whether any line was connected, as its Wi-Fi entry
 * and, when connected, as the active network. The File overload only reads the file as UTF-8 and
 * passes the lines on.
 */
package com.pelvania.analyzer.start;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.ScanResult;
import android.net.wifi.SupplicantState;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;

import org.robolectric.shadows.ShadowConnectivityManager;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowScanResult;
import org.robolectric.shadows.ShadowWifiInfo;
import org.robolectric.shadows.ShadowWifiManager;

import java.io.File;
import java.io.IOException;
import java.net.InetAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import static org.robolectric.Shadows.shadowOf;

/**
 * Feeds Robolectric's WifiManager and ConnectivityManager shadows, which stand in for the device's
 * Wi-Fi radio, from a data file: one access point a line, "SSID,BSSID,capabilities,level dBm,
 * frequency MHz[,connected]"; blank lines and lines starting with # are skipped.
 */
public final class WifiData {
    public static final String DEFAULT_FILE = "stubs/wifi-networks.txt";

    private WifiData() {
    }

    public static void feed(Context context, File file) throws IOException {
        feed(context, Files.readAllLines(file.toPath(), StandardCharsets.UTF_8));
    }

    public static void feed(Context context, List<String> lines) throws IOException {
        WifiManager wifiManager = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
        ShadowWifiManager shadowWifi = shadowOf(wifiManager);
        ShadowConnectivityManager shadowConnectivity =
                shadowOf((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE));
        List<ScanResult> results = new ArrayList<>();
        WifiInfo connection = ShadowWifiInfo.newInstance();
        boolean connected = false;
        for (String line : lines) {
            // Whitespace-only lines are skipped, but only a # in the first column marks a comment;
            // an indented # line is parsed as data.
            if (line.trim().isEmpty() || line.startsWith("#")) {
                continue;
            }
            // Fields are split on bare commas, so an SSID containing a comma shifts every later
            // field. Fewer than five fields, or a level or frequency that is not an integer,
            // throws and aborts the whole feed. SSID, BSSID and capabilities are kept untrimmed.
            String[] f = line.split(",");
            int level = Integer.parseInt(f[3].trim());
            int frequency = Integer.parseInt(f[4].trim());
            results.add(ShadowScanResult.newInstance(f[0], f[1], f[2], level, frequency));
            // Every connected line writes into the same WifiInfo, so when several are marked, the
            // last one's values win.
            if (f.length > 5 && "connected".equals(f[5].trim())) {
                connected = true;
                ShadowWifiInfo info = shadowOf(connection);
                info.setSSID(f[0]);
                info.setBSSID(f[1]);
                info.setRssi(level);
                info.setFrequency(frequency);
                // The link speed in Mbps follows the band: 5180 MHz is above 3000 and gives 433,
                // while 2437 MHz gives 72.
                info.setLinkSpeed(frequency > 3000 ? 433 : 72);
                info.setNetworkId(1);
                info.setSupplicantState(SupplicantState.COMPLETED);
                // A literal IP address is parsed without any DNS lookup.
                info.setInetAddress(InetAddress.getByName("192.168.1.23"));
            }
        }
        // The radio is reported on whatever the file holds, even when it has no data lines at all.
        wifiManager.setWifiEnabled(true);
        shadowWifi.setScanResults(results);
        // When no line is connected, this is still the blank WifiInfo from newInstance.
        shadowWifi.setConnectionInfo(connection);
        NetworkInfo wifiNetwork = ShadowNetworkInfo.newInstance(
                connected ? NetworkInfo.DetailedState.CONNECTED : NetworkInfo.DetailedState.DISCONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true,
                connected ? NetworkInfo.State.CONNECTED : NetworkInfo.State.DISCONNECTED);
        shadowConnectivity.setNetworkInfo(ConnectivityManager.TYPE_WIFI, wifiNetwork);
        // With no connected line there is no active network, so getActiveNetworkInfo returns null.
        shadowConnectivity.setActiveNetworkInfo(connected ? wifiNetwork : null);
    }
}
