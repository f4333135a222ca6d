/*
 * An app subclasses this, fills the public fields and passes the object to
 * LockScreenService.setConfig. The service and LockScreenActivity then read those fields directly.
 */
package com.pelvania.lockscreen;

import android.view.View;

import com.pelvania.ads.AdProvider;

/**
 * What the lock screen shows, supplied by the app: whether it is on, the layout to show, a
 * listener added to that layout's root, and the source of the lock-screen ad.
 */
public abstract class LockScreenConfig {
    /**
     * Layout resource the lock activity inflates as its content.
     */
    public int layoutId;
    /**
     * Added to the inflated root before it is shown, so attaching it to the window can bind it.
     */
    public View.OnAttachStateChangeListener attachListener;
    /**
     * Asked for an ad each time the screen turns off, before the lock activity opens.
     */
    public AdLoadListener adLoadListener;

    /**
     * Read on every screen-off; when false the lock screen is not shown.
     */
    public abstract boolean isEnabled();

    /**
     * The service opens the lock activity only from this listener's answer, so a screen-off whose
     * loadAd never calls back opens nothing.
     */
    public interface AdLoadListener {
        /**
         * Loads an ad and answers the callback exactly once, on any thread.
         */
        void loadAd(AdCallback callback);
    }

    public interface AdCallback {
        /**
         * The loaded ad, or null when none loaded.
         */
        void onAdLoaded(AdProvider ad);
    }
}
