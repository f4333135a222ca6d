package com.pelvania.ads;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import java.util.Collection;

/**
 * A provider providing display views of an advertisement
 */
public interface AdProvider {
    /**
     * Get the id of the ad.
     */
    public long getId();

    /**
     * Get the name of the ad provider.
     */
    public String getName();

    /**
     * Create an ad view, which will be bound with data from this ad.
     *
     * @param context
     * @return the ad view.
     */
    public View createView(Context context);

    /**
     * Create an ad view for the given parent, which will be bound with data from this ad.
     *
     * @param parent
     * @return the ad view.
     */
    public View createView(ViewGroup parent);

    /**
     * Bind the views with the ads provided.
     *
     * @param ads
     */
    public void bindAds(Collection<AdProvider> ads);

    /**
     * Free the ad and release its resources.
     */
    public void release();
}
