/*
 * Holds the activity AdShuffleManager adds its overlay to; the manager asks for it on each show,
 * so one callback serves repeated shows.
 */
package com.pelvania.adshuffle.core;

import android.app.Activity;

/**
 * Names the activity the shuffle indicator is shown over. It may be built before the activity's
 * window exists; the manager reads the activity only when it shows.
 */
public class AdShuffleCallback {

    private final Activity activity;

    public AdShuffleCallback(Activity activity) {
        this.activity = activity;
    }

    public Activity getActivity() {
        return activity;
    }
}
