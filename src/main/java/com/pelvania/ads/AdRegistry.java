/*
 * Answers ad requests from one shared registry. loadAds gathers every placement of the requested
 * name across the registered sources, orders them by priority and hands them to loadNext. Each
 * source's answer calls loadNext again with the same iterator and the same growing list, so
 * placements are asked one after another and never in parallel. The result or the error reaches
 * the caller once, on the main thread.
 */
package com.pelvania.ads;

import android.content.Context;

import com.pelvania.utils.ThreadUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;

/**
 * Holds the registered ad sources and answers ad requests by placement name.
 */
public class AdRegistry {

    private static AdRegistry instance;

    /**
     * Starts empty, so a loadAds call before registerSources finds no placement and reports the
     * no-source error.
     */
    private List<AdSource> sources = new ArrayList<>();

    private AdRegistry() {

    }

    public static synchronized AdRegistry getInstance() {
        if (instance == null) {
            instance = new AdRegistry();
        }
        return instance;
    }

    /**
     * Replaces the sources. Their order breaks ties between placements of equal priority.
     */
    public void registerSources(Context context, List<AdSource> sources) {
        // Copies the list, so later changes to the caller's list do not change which sources are
        // asked.
        this.sources = new ArrayList<>(sources);
    }

    /**
     * Asks every placement named placementName, highest priority first, until max ads are loaded
     * or none is left. The callback runs on the main thread: onAdsLoaded with the ads, or onError
     * when no source holds the placement or none returned an ad.
     */
    public void loadAds(String placementName, AdCallback callback, int max) {
        List<AdPlacement> placements = new ArrayList<>();
        for (AdSource source : sources) {
            for (AdPlacement placement : source.getPlacements()) {
                if (placement.getName().equals(placementName)) {
                    placements.add(placement);
                }
            }
        }
        // A stable sort, so equal priorities keep the registration order.
        Collections.sort(placements, new Comparator<AdPlacement>() {
            @Override
            public int compare(AdPlacement a, AdPlacement b) {
                return b.getPriority() - a.getPriority();
            }
        });
        String error = placements.isEmpty() ? "No ad source holds placement " + placementName
                : "No ad loaded for placement " + placementName;
        // Example with max 3: a priority-4 placement returns 2 ads. A priority-3 placement is then
        // asked for 1 and returns 2, which are cut to 1. The list reaches 3 and is delivered.
        loadNext(placements.iterator(), new ArrayList<AdProvider>(), max, error, callback);
    }

    /**
     * Asks the next placement for the ads still missing, or delivers what has been collected.
     */
    private void loadNext(final Iterator<AdPlacement> placements, final List<AdProvider> ads, final int max,
                          final String error, final AdCallback callback) {
        // A max of 0 or less ends here at once with an empty list, so the error is reported even
        // when placements exist.
        if (ads.size() >= max || !placements.hasNext()) {
            ThreadUtils.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (ads.isEmpty()) {
                        callback.onError(error);
                    } else {
                        callback.onAdsLoaded(ads);
                    }
                }
            });
            return;
        }
        AdPlacement placement = placements.next();
        // The chain moves on only when this source answers, and it asks only for the ads still
        // missing.
        placement.getSource().loadAds(placement, max - ads.size(), new AdCallback() {
            @Override
            public void onAdsLoaded(List<AdProvider> providers) {
                ads.addAll(providers.subList(0, Math.min(providers.size(), max - ads.size())));
                loadNext(placements, ads, max, error, callback);
            }

            @Override
            public void onError(String message) {
                // The source's own message is dropped. The chain goes on, and only the shared
                // error is reported if nothing loads.
                loadNext(placements, ads, max, error, callback);
            }
        });
    }
}
