/*
 * Custom root of the rate-us layout that wires its own star buttons once inflation is done, so
 * whoever inflates it needs no extra setup. A click on any star builds a Play Store details intent
 * for this app's package and either starts it or reports the miss. It then finishes whichever
 * activity hosts the layout.
 */
package com.pelvania.rateusandfeedback.view;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import com.pelvania.analyzer.R;
import com.pelvania.analyzer.analytics.AnalyticsKeys;
import com.pelvania.analyzer.analytics.AnalyticsLogger;
import com.pelvania.utils.ThreadUtils;
import com.pelvania.utils.ViewUtil;

/**
 * Root of the rate-us prompt. Tapping any of the five stars opens this app's page in the Play
 * Store and closes the prompt.
 */
public class RatingFrameLayout extends FrameLayout implements View.OnClickListener {

    /**
     * The two-argument constructor is the one LayoutInflater calls for XML.
     */
    public RatingFrameLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // Runs after the children exist. All five star ids must be in the layout, or findViewById
        // returns null and this line throws.
        findViewById(R.id.activity_rating_main_view_star_one).setOnClickListener(this);
        findViewById(R.id.activity_rating_main_view_star_two).setOnClickListener(this);
        findViewById(R.id.activity_rating_main_view_star_three).setOnClickListener(this);
        findViewById(R.id.activity_rating_main_view_star_four).setOnClickListener(this);
        findViewById(R.id.activity_rating_main_view_star_five).setOnClickListener(this);
    }

    /**
     * The intent is pinned to the Play Store, so it resolves only when Play is installed;
     * otherwise a toast is shown and the miss is logged.
     */
    @Override
    public void onClick(View v) {
        Context context = getContext();
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + context.getPackageName()));
        intent.setPackage("com.android.vending");
        if (intent.resolveActivity(context.getPackageManager()) != null) {
            // NEW_TASK is added because the view's context need not be an activity (see the
            // comment below).
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        } else {
            ThreadUtils.showToast(R.string.google_play_not_found);
            AnalyticsLogger.getInstance().logEvent(AnalyticsKeys.rateUsGpNotFound);
        }
        // This view was inflated with the caller's context, so the hosting screen is found
        // through the parent it was placed in.
        Activity activity = ViewUtil.getActivity((View) getParent());
        // getActivity returns null when the parent is null or no activity is in its context chain;
        // in that case the prompt stays open.
        if (activity != null) {
            activity.finish();
        }
    }
}
