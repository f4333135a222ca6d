/*
 * Puts a full-window overlay with a centred image on the activity's decor view and swaps the image
 * on a main-looper handler until dismiss. The container field marks whether the overlay is
 * showing. The nextFrame runnable reposts itself, so dismiss must cancel it before it clears the
 * views it uses.
 */
package com.pelvania.adshuffle.core;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.pelvania.adshuffle.AdShuffleResources;

/**
 * Shows the shuffle indicator, a dimmed layer over the whole window whose image cycles through
 * the shuffle drawables, while an ad is being fetched. Call show and dismiss on the main thread.
 */
public class AdShuffleManager {

    private static final int[] FRAMES = {
            AdShuffleResources.Drawables.bombheart,
            AdShuffleResources.Drawables.gift,
            AdShuffleResources.Drawables.gold,
            AdShuffleResources.Drawables.rocket,
            AdShuffleResources.Drawables.waterballoon,
    };

    /**
     * With five frames at 150 ms each, one full cycle takes 750 ms.
     */
    private static final long FRAME_DELAY_MS = 150;

    private final AdShuffleCallback callback;

    private final Handler handler = new Handler(Looper.getMainLooper());

    private FrameLayout container;

    private ImageView shuffleView;

    /**
     * Index of the next drawable to show; after index 4 it wraps back to 0.
     */
    private int frame;

    /**
     * Shows the next drawable and schedules the one after it, until dismiss.
     */
    private final Runnable nextFrame = new Runnable() {
        @Override
        public void run() {
            shuffleView.setImageResource(FRAMES[frame]);
            frame = (frame + 1) % FRAMES.length;
            handler.postDelayed(this, FRAME_DELAY_MS);
        }
    };

    public AdShuffleManager(AdShuffleCallback callback) {
        this.callback = callback;
    }

    /**
     * Adds the indicator over the activity's decor view and starts the animation. Does nothing
     * while it is already showing.
     */
    public void show() {
        // The guard keeps a second show from stacking another overlay and starting a second frame
        // chain on the same handler.
        if (isShowing()) {
            return;
        }
        Activity activity = callback.getActivity();
        container = new FrameLayout(activity);
        container.setId(AdShuffleResources.Ids.shuffle_ad_container);
        container.setBackgroundColor(0x88000000);
        shuffleView = new ImageView(activity);
        shuffleView.setId(AdShuffleResources.Ids.shuffle_ad);
        container.addView(shuffleView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        ((ViewGroup) activity.getWindow().getDecorView()).addView(container,
                new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        // Resetting frame makes every show start at the first drawable. Running nextFrame directly
        // shows that drawable at once rather than after the first delay.
        frame = 0;
        nextFrame.run();
    }

    /**
     * Stops the animation and removes the indicator, if it is showing.
     */
    public void dismiss() {
        // The pending frame is removed first because a frame left queued would run after
        // shuffleView is set to null below.
        handler.removeCallbacks(nextFrame);
        // When nothing is showing, dismiss only clears queued frames, so calling it more than once
        // does no harm.
        if (container != null) {
            ((ViewGroup) container.getParent()).removeView(container);
            container = null;
            shuffleView = null;
        }
    }

    public boolean isShowing() {
        return container != null;
    }
}
