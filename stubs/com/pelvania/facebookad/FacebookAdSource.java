// Stand-in for the Facebook Audience Network ad source: no network is contacted; every request is
// answered at once with placeholder ads that show "Facebook", the placement and its placement id.
package com.pelvania.facebookad;

import android.content.Context;
import android.util.Log;

import com.pelvania.ads.AdCallback;
import com.pelvania.ads.AdPlacement;
import com.pelvania.ads.AdSource;
import com.pelvania.ads.stub.PlaceholderAdProvider;

/**
 * Facebook Audience Network ad source, serving blue placeholder ads.
 */
public class FacebookAdSource extends AdSource {

    public FacebookAdSource(Context context) {
        super(context);
    }

    /**
     * Takes no arguments; it only logs that the source is ready.
     */
    @Override
    public void init(Object... args) {
        Log.d("FacebookAdSource", "init");
    }

    @Override
    public void loadAds(AdPlacement placement, int count, AdCallback callback) {
        PlaceholderAdProvider.serve("Facebook", 0xff1565c0, placement, count, callback);
    }
}
