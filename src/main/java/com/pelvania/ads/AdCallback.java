package com.pelvania.ads;

import java.util.List;

/**
 * Receives the result of an ad request.
 */
public interface AdCallback {
    /**
     * The ads loaded.
     */
    public void onAdsLoaded(List<AdProvider> providers);

    /**
     * No ad could be loaded; message says why.
     */
    public void onError(String message);
}
