/*
 * Lazy singleton that registers two ad sources with AdRegistry and fetches ads for a named
 * placement in the background. registerAds builds the Facebook source and then the AdMob source,
 * each with its own placements and priorities, and hands both to AdRegistry. requestAds later
 * passes a Callback's placement name and count to AdRegistry.loadAds from a ThreadUtils task, and
 * relays the result or the error back to that Callback.
 */
package com.pelvania.analyzer.analytics;

import android.content.Context;

import com.pelvania.admob.AdmobAdSource;
import com.pelvania.ads.AdCallback;
import com.pelvania.ads.AdPlacement;
import com.pelvania.ads.AdProvider;
import com.pelvania.ads.AdRegistry;
import com.pelvania.ads.AdSource;
import com.pelvania.facebookad.FacebookAdSource;
import com.pelvania.utils.ThreadUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Registers the ad sources and requests ads for a placement.
 */

public class AdLoader {

    private static AdLoader instance;

    private AdLoader() {

    }

    /**
     * The sources are passed in the order Facebook, then AdMob.
     */
    public void registerAds(Context context) {
        List<AdSource> adSources = new ArrayList<>(2);
        adSources.add(buildFacebookSource(context));
        adSources.add(buildAdmobSource(context));
        AdRegistry.getInstance().registerSources(context, adSources);
    }

    /**
     * The source is initialised before its placements are created and attached. Facebook covers
     * four placements, all at priority 3, under the same names the activities request, such as
     * "signal" and "assessment".
     */
    private AdSource buildFacebookSource(Context context) {
        FacebookAdSource facebookAdSource = new FacebookAdSource(context);
        facebookAdSource.init();
        List<AdPlacement> placements = new ArrayList<>(4);
        AdPlacement placement;
        placement = createPlacement(facebookAdSource, "home_page", "YOUR_FACEBOOK_PLACEMENT_ID_HOME_PAGE");
        placement.setPriority(3);
        placements.add(placement);

        placement = createPlacement(facebookAdSource, "signal", "YOUR_FACEBOOK_PLACEMENT_ID_SIGNAL\n");
        placement.setPriority(3);
        placements.add(placement);

        placement = createPlacement(facebookAdSource, "assessment", "YOUR_FACEBOOK_PLACEMENT_ID_ASSESSMENT");
        placement.setPriority(3);
        placements.add(placement);

        placement = createPlacement(facebookAdSource, "shuffle", "YOUR_FACEBOOK_PLACEMENT_ID_SHUFFLE");
        placement.setPriority(3);
        placements.add(placement);

        facebookAdSource.setPlacements(placements);
        return facebookAdSource;
    }

    /**
     * AdMob covers five placements: "home_page" and "signal" at priority 1, and "lock_screen",
     * "assessment" and "shuffle" at priority 4. "lock_screen" exists only in this source.
     */
    private AdSource buildAdmobSource(Context context) {
        AdmobAdSource admobAdSource = new AdmobAdSource(context);
        admobAdSource.init(new Object[]{"YOUR_ADMOB_APP_ID"});
        List<AdPlacement> placements = new ArrayList<>(5);
        AdPlacement placement;
        placement = createPlacement(admobAdSource, "home_page", "YOUR_ADMOB_AD_UNIT_ID_HOME_PAGE");
        placement.setPriority(1);
        placements.add(placement);

        placement = createPlacement(admobAdSource, "signal", "YOUR_ADMOB_AD_UNIT_ID_SIGNAL");
        placement.setPriority(1);
        placements.add(placement);

        placement = createPlacement(admobAdSource, "lock_screen", "YOUR_ADMOB_AD_UNIT_ID_LOCK_SCREEN");
        placement.setPriority(4);
        placements.add(placement);

        placement = createPlacement(admobAdSource, "assessment", "YOUR_ADMOB_AD_UNIT_ID_ASSESSMENT");
        placement.setPriority(4);
        placements.add(placement);

        placement = createPlacement(admobAdSource, "shuffle", "YOUR_ADMOB_AD_UNIT_ID_SHUFFLE");
        placement.setPriority(4);
        placements.add(placement);

        admobAdSource.setPlacements(placements);
        return admobAdSource;
    }

    private AdPlacement createPlacement(AdSource source, String placementName, String adId) {
        return new AdPlacement(source, placementName, adId);
    }

    public static synchronized AdLoader getInstance() {
        if (instance == null) {
            instance = new AdLoader();
        }
        return instance;
    }

    /**
     * Adapts AdRegistry's AdCallback to Callback: loaded providers go to onLoaded, error messages
     * go to onFailure, and getMaxCount becomes the load limit.
     */
    private void fetchAds(final Callback callback) {
        if (callback != null) {
            AdRegistry.getInstance().loadAds(callback.getPlacementName(), new AdCallback() {
                @Override
                public void onAdsLoaded(List<AdProvider> providers) {
                    callback.onLoaded(providers);
                }

                @Override
                public void onError(String message) {
                    callback.onFailure(message);
                }
            }, callback.getMaxCount());
        }
    }

    /**
     * Hands the fetch to ThreadUtils.execute and ignores a null callback.
     */
    public void requestAds(final Callback callback) {
        ThreadUtils.execute(new Runnable() {
            @Override
            public void run() {
                if (callback != null) {
                    fetchAds(callback);
                }
            }
        });
    }


    public interface Callback {
        /**
         * The name of the placement to request ads for.
         */
        public String getPlacementName();

        /**
         * How many ads to request.
         */
        public int getMaxCount();

        /**
         * The ads fetched.
         *
         * @param ads
         */
        public void onLoaded(List<AdProvider> ads);

        /**
         * Receives the message passed to AdCallback.onError.
         */
        public void onFailure(String message);

    }
}
