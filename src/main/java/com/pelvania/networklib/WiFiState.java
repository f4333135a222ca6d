package com.pelvania.networklib;

/**
 * Wi-Fi states WiFiStateMonitor reports, one per WiFiStateListener callback.
 */
public enum WiFiState {
    /** The radio is off. */
    DISABLED,
    /** The radio is turning off. */
    DISABLING,
    /** The radio is turning on. */
    ENABLING,
    /** The radio has turned on. */
    ENABLED,
    /** Logging in to an access point. */
    AUTHENTICATING,
    /** Waiting for an IP address from the access point. */
    OBTAINING_IP_ADDRESS,
    /** Connected, with the link still being checked (captive portal or poor link). */
    ONLINE_CHECKING,
    /** Wi-Fi is connected. */
    ONLINE,
    /** Wi-Fi is on but not connected. */
    OFFLINE,
    /** Leaving the access point. */
    DISCONNECTING,
    /** The access point has been left. */
    DISCONNECTED,
    /** Any other step of connecting (idle, scanning, connecting, failed, ...). */
    STATUS_CHANGED,
    /** The radio's state is not known. */
    UNKNOWN
}
