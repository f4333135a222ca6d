// Stand-in for the AdMob (Google Mobile Ads) ad source: no network is contacted; every request is
// answered at once with placeholder ads that show "AdMob", the placement and its ad unit id.
package com.pelvania.admob;

import android.content.Context;
import android.util.Log;

import com.pelvania.ads.AdCallback;
import com.pelvania.ads.AdPlacement;
import com.pelvania.ads.AdSource;
import com.pelvania.ads.stub.PlaceholderAdProvider;

/**
 * AdMob ad source, serving green placeholder ads.
 */
public class AdmobAdSource extends AdSource {

    public AdmobAdSource(Context context) {
        super(context);
    }

    /**
     * args[0] is the AdMob app id; it is only logged.
     */
    @Override
    public void init(Object... args) {
        Log.d("AdmobAdSource", "init, app id " + args[0]);
    }

    @Override
    public void loadAds(AdPlacement placement, int count, AdCallback callback) {
        PlaceholderAdProvider.serve("AdMob", 0xff2e7d32, placement, count, callback);
    }
}
