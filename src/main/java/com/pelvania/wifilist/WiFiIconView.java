/*
 * Two-state icon whose image and online flag always change together, so isOnline reports what is
 * shown.
 */
package com.pelvania.wifilist;

import android.content.Context;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.pelvania.analyzer.R;

/**
 * Wi-Fi state icon: green when online, grey when offline. It starts online; the screen switches it
 * offline unless Wi-Fi is online.
 */
public class WiFiIconView extends ImageView {
    /**
     * Only showOnline and showOffline change it.
     */
    private boolean online;

    public WiFiIconView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        // Sets the online image at creation, after super has applied the XML attributes, so any
        // src given in XML is replaced.
        showOnline();
    }

    public void showOnline() {
        setImageResource(R.drawable.wifi_online);
        online = true;
    }

    public void showOffline() {
        setImageResource(R.drawable.wifi_offline);
        online = false;
    }

    public boolean isOnline() {
        return online;
    }
}
