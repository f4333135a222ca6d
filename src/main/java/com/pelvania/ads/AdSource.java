/*
 * Base for one ad network. It holds a context for subclasses and a list of placements that
 * AdRegistry reads on every request, and subclasses supply init and loadAds. The registry calls
 * loadAds once per placement it picks and waits for that callback before it moves on.
 */
package com.pelvania.ads;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

/**
 * One ad network. A source is built, initialised with its network's arguments, given its
 * placements, and then registered with AdRegistry, which asks it for ads placement by placement.
 */
public abstract class AdSource {

    protected final Context context;

    /**
     * Starts empty, so a source that is never given placements contributes none to a request.
     */
    private List<AdPlacement> placements = new ArrayList<>();

    public AdSource(Context context) {
        this.context = context;
    }

    /**
     * Sets the network up. The arguments are the network's own, e.g. an app id; none is fine.
     */
    public abstract void init(Object... args);

    /**
     * Keeps the given list itself rather than a copy, and later changes to it show up in the next
     * request.
     */
    public void setPlacements(List<AdPlacement> placements) {
        this.placements = placements;
    }

    public List<AdPlacement> getPlacements() {
        return placements;
    }

    /**
     * Loads at most count ads for one of this source's placements. The result or the error goes
     * to callback, from any thread.
     */
    public abstract void loadAds(AdPlacement placement, int count, AdCallback callback);
}
