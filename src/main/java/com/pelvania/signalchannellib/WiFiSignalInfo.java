/*
 * Flattened copy of one access point's data, built either from a ScanResult or from the live
 * connection. The channel is worked out from the frequency at construction. Both other
 * constructors funnel into the private one, the only place channelInfo is computed, so frequency
 * and channelInfo agree unless the public fields are changed later.
 */
package com.pelvania.signalchannellib;

import android.net.wifi.ScanResult;
import android.net.wifi.WifiInfo;

/**
 * One access point as the screens show it.
 */
public class WiFiSignalInfo {

    public String SSID;

    public String BSSID;

    /**
     * WPA3, WPA2, WPA, WEP or Open, read from the scan result's capabilities; empty when unknown.
     */
    public String security;

    /**
     * Signal level in dBm.
     */
    public int level;

    /**
     * Centre frequency in MHz.
     */
    public int frequency;

    /**
     * Computed once from frequency; a frequency in neither band gives the empty ChannelInfo.
     */
    public ChannelInfo channelInfo;

    /**
     * True for the access point the device is connected to.
     */
    public boolean isMine;

    /**
     * Builds the entry for a scan result; connectedBssid is the connected access point's BSSID, or
     * null when not connected.
     */
    public WiFiSignalInfo(ScanResult result, String connectedBssid) {
        // equalsIgnoreCase makes the match independent of letter case. A null connectedBssid never
        // matches, so isMine is false.
        this(result.SSID, result.BSSID, getSecurity(result.capabilities), result.level, result.frequency,
                result.BSSID != null && result.BSSID.equalsIgnoreCase(connectedBssid));
    }

    /**
     * Describes the connected access point from the connection itself, for when no scan result
     * holds it. Its security is not known there.
     */
    WiFiSignalInfo(String ssid, WifiInfo wifiInfo) {
        // isMine is forced true because this always describes the connected access point. level is
        // the connection's RSSI.
        this(ssid, wifiInfo.getBSSID(), "", wifiInfo.getRssi(), wifiInfo.getFrequency(), true);
    }

    private WiFiSignalInfo(String ssid, String bssid, String security, int level, int frequency, boolean isMine) {
        this.SSID = ssid;
        this.BSSID = bssid;
        this.security = security;
        this.level = level;
        this.frequency = frequency;
        this.channelInfo = ChannelUtils.getChannelInfo(frequency);
        this.isMine = isMine;
    }

    /**
     * The strongest scheme named in capabilities such as "[WPA2-PSK-CCMP][ESS]": SAE means WPA3,
     * RSN means WPA2, and none of them means Open.
     */
    static String getSecurity(String capabilities) {
        // Null capabilities count as Open.
        if (capabilities == null) {
            return "Open";
        }
        // The strongest scheme is checked first because a mixed-mode string names several. For
        // example "[WPA2-PSK-CCMP][RSN-SAE-CCMP]" gives WPA3, and "[WPA-PSK-TKIP][ESS]" gives WPA.
        if (capabilities.contains("SAE")) {
            return "WPA3";
        }
        if (capabilities.contains("WPA2") || capabilities.contains("RSN")) {
            return "WPA2";
        }
        // Checked after WPA2 because "WPA2" also contains "WPA".
        if (capabilities.contains("WPA")) {
            return "WPA";
        }
        return capabilities.contains("WEP") ? "WEP" : "Open";
    }
}
