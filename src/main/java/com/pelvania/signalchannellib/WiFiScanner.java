/*
 * Process-wide Wi-Fi scan hub. A main-thread Handler reissues WifiManager.startScan on a fixed
 * interval, and a broadcast receiver for SCAN_RESULTS_AVAILABLE turns each finished scan into
 * WiFiSignalInfo entries for a single listener. Scheduling and delivery are separate states:
 * startScan sets both, stopScan ends only the scheduling, and removeScanListener ends only the
 * delivery. getConnectedInfo, getCurrentChannel and getChannelRating re-read the latest scan
 * results on each call instead of caching them.
 */
package com.pelvania.signalchannellib;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiManager;
import android.os.Handler;
import android.os.Looper;

import com.pelvania.networklib.util.NetworkUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Reads scan results and the connection from WifiManager, and scans periodically for a listener.
 * Use it from the main thread.
 */
public class WiFiScanner {

    /**
     * Gets the results of each scan, on the main thread.
     */
    public interface ScanListener {
        void onScan(List<WiFiSignalInfo> wiFiSignalInfos, boolean isConnected);
    }

    /**
     * Five seconds between requests; the system may throttle or ignore some of them.
     */
    private static final long SCAN_INTERVAL_MS = 5000;

    /**
     * Replaced by getInstance whenever the application context changes.
     */
    private static WiFiScanner instance;

    /**
     * Always the application context, so the receiver registration is not tied to any screen.
     */
    private final Context context;

    private final WifiManager wifiManager;

    /**
     * Bound to the main looper, so scanTask runs on the main thread whichever thread called
     * startScan.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());

    /**
     * Null means finished scans are dropped.
     */
    private ScanListener listener;

    /**
     * Guards against registering scanReceiver twice. Nothing clears it, so the receiver stays
     * registered for the scanner's whole life.
     */
    private boolean receiverRegistered;

    /**
     * Requests a scan, then again every SCAN_INTERVAL_MS until stopScan.
     */
    private final Runnable scanTask = new Runnable() {
        @Override
        public void run() {
            wifiManager.startScan();
            // Rescheduling itself keeps the loop alive; removeCallbacks(scanTask) is the only
            // thing that ends it.
            handler.postDelayed(this, SCAN_INTERVAL_MS);
        }
    };

    /**
     * Hands every scan the system finishes, requested here or not, to the current listener.
     */
    private final BroadcastReceiver scanReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (listener != null) {
                // Results are re-read through getScanResults instead of taken from the intent, so
                // the listener and the query methods see the same data.
                listener.onScan(getScanResults(), isConnected());
            }
        }
    };

    private WiFiScanner(Context context) {
        this.context = context;
        wifiManager = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
    }

    /**
     * One scanner per Application; a new Application (each Robolectric test makes one) gets a new
     * scanner.
     */
    public static WiFiScanner getInstance(Context context) {
        Context appContext = context.getApplicationContext();
        if (instance == null || instance.context != appContext) {
            instance = new WiFiScanner(appContext);
        }
        return instance;
    }

    /**
     * The last scan's access points, empty when there are none.
     */
    public List<WiFiSignalInfo> getScanResults() {
        List<WiFiSignalInfo> infos = new ArrayList<>();
        List<ScanResult> results = wifiManager.getScanResults();
        // A null list from WifiManager is treated like an empty scan.
        if (results == null) {
            return infos;
        }
        // The BSSID is looked up only when connected. When it is null, every entry gets isMine
        // false.
        String connectedBssid = isConnected() ? wifiManager.getConnectionInfo().getBSSID() : null;
        for (ScanResult result : results) {
            infos.add(new WiFiSignalInfo(result, connectedBssid));
        }
        return infos;
    }

    /**
     * The connected access point, or null when Wi-Fi is not connected.
     */
    public WiFiSignalInfo getConnectedInfo() {
        if (!isConnected()) {
            return null;
        }
        // Prefers the scan entry for the connected access point, since that entry carries the
        // security read from its capabilities.
        for (WiFiSignalInfo info : getScanResults()) {
            if (info.isMine) {
                return info;
            }
        }
        // Fallback for when the last scan does not contain the connected BSSID, for example before
        // the first scan finishes. Its security is empty.
        return new WiFiSignalInfo(NetworkUtils.getSsid(context), wifiManager.getConnectionInfo());
    }

    public boolean isConnected() {
        return NetworkUtils.isWifiConnected(context);
    }

    /**
     * The connected access point's channel, or an empty ChannelInfo when not connected.
     */
    public ChannelInfo getCurrentChannel() {
        WiFiSignalInfo info = getConnectedInfo();
        // The null range of the empty ChannelInfo tells callers there is no channel.
        return info == null ? new ChannelInfo() : info.channelInfo;
    }

    /**
     * Rates a channel from 0 (crowded) to 10 (free). Each scanned network other than the connected
     * one whose span overlaps the channel's takes off (level + 100) / 10 points, at least 1: a
     * -50 dBm neighbour costs 5, a -90 dBm one 1. The rating never drops below 0. A channel in
     * neither band rates 0.
     */
    public int getChannelRating(int channel) {
        // The round trip through the frequency produces a ChannelInfo with its band. For example
        // channel 6 gives 2437, then 2.4 GHz channel 6 spanning 2426..2448; channel 20 gives 0 and
        // so the empty ChannelInfo.
        ChannelInfo channelInfo = ChannelUtils.getChannelInfo(ChannelUtils.getFrequency(channel));
        if (channelInfo.range == null) {
            return 0;
        }
        int rating = 10;
        for (WiFiSignalInfo info : getScanResults()) {
            // The comparisons are strict, so spans that only touch at an edge do not count.
            // Channel 1 (2401..2423) and channel 6 (2426..2448) do not overlap, but channels 1 and
            // 3 (2411..2433) do. A network in neither band spans 0..0 and never overlaps.
            if (!info.isMine && info.channelInfo.getStartFrequency() < channelInfo.getEndFrequency()
                    && info.channelInfo.getEndFrequency() > channelInfo.getStartFrequency()) {
                // For example level -65 gives 35 / 10 = 3. Level -95 gives 0 and is raised to 1.
                rating -= Math.max(1, (info.level + 100) / 10);
            }
        }
        return Math.max(0, rating);
    }

    /**
     * Sets the listener and requests a scan now and every few seconds until stopScan.
     */
    public void startScan(ScanListener listener) {
        setScanListener(listener);
        // Removing the task first keeps a repeated startScan from leaving two loops running.
        handler.removeCallbacks(scanTask);
        // The first request runs synchronously on the caller's thread; later runs come from the
        // handler.
        scanTask.run();
    }

    /**
     * Stops the periodic scan requests. The listener still gets the scans the system makes.
     */
    public void stopScan() {
        // The receiver and the listener stay in place; see setScanListener.
        handler.removeCallbacks(scanTask);
    }

    /**
     * Replaces the listener that gets each scan's results.
     */
    public void setScanListener(ScanListener listener) {
        this.listener = listener;
        // Registration happens once, with the first listener; later calls only swap the listener.
        if (!receiverRegistered) {
            context.registerReceiver(scanReceiver, new IntentFilter(WifiManager.SCAN_RESULTS_AVAILABLE_ACTION));
            receiverRegistered = true;
        }
    }

    /**
     * Drops the listener if it is still the current one, so a screen that is gone leaves a newer
     * screen's listener in place.
     */
    public void removeScanListener(ScanListener listener) {
        // Compared by identity, so passing a listener that was already replaced does nothing.
        if (this.listener == listener) {
            this.listener = null;
        }
    }
}
