// Stand-in for the ads the AdMob and Facebook Audience Network SDKs serve: a plain placeholder view
// naming the network, the placement and the ad id of the request. Shared by both ad-source stand-ins.
package com.pelvania.ads.stub;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.pelvania.ads.AdCallback;
import com.pelvania.ads.AdPlacement;
import com.pelvania.ads.AdProvider;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.concurrent.atomic.AtomicLong;

/**
 * A placeholder ad: a text view on a solid background.
 */
public class PlaceholderAdProvider implements AdProvider {

    private static final AtomicLong nextId = new AtomicLong(1);

    private final long id = nextId.getAndIncrement();

    private final String network;

    private final int color;

    private final AdPlacement placement;

    private final List<TextView> views = new ArrayList<>();

    public PlaceholderAdProvider(String network, int color, AdPlacement placement) {
        this.network = network;
        this.color = color;
        this.placement = placement;
    }

    /**
     * Answers a request at once with count placeholder ads of the given network.
     */
    public static void serve(String network, int color, AdPlacement placement, int count, AdCallback callback) {
        List<AdProvider> ads = new ArrayList<>(count);
        for (int i = 0; i < count; i++) {
            ads.add(new PlaceholderAdProvider(network, color, placement));
        }
        callback.onAdsLoaded(ads);
    }

    @Override
    public long getId() {
        return id;
    }

    @Override
    public String getName() {
        return network + " ad: " + placement.getName() + " " + placement.getAdId().trim();
    }

    @Override
    public View createView(Context context) {
        TextView view = new TextView(context);
        view.setText(network + "\n" + placement.getName() + "\n" + placement.getAdId().trim());
        view.setGravity(Gravity.CENTER);
        view.setTextColor(Color.WHITE);
        view.setBackgroundColor(color);
        views.add(view);
        return view;
    }

    @Override
    public View createView(ViewGroup parent) {
        return createView(parent.getContext());
    }

    /**
     * Shows the names of the given ads, one a line, in the views this ad created.
     */
    @Override
    public void bindAds(Collection<AdProvider> ads) {
        List<String> names = new ArrayList<>();
        for (AdProvider ad : ads) {
            names.add(ad.getName());
        }
        for (TextView view : views) {
            view.setText(TextUtils.join("\n", names));
        }
    }

    /**
     * Detaches the views this ad created and forgets them.
     */
    @Override
    public void release() {
        for (TextView view : views) {
            if (view.getParent() != null) {
                ((ViewGroup) view.getParent()).removeView(view);
            }
        }
        views.clear();
    }
}
