/*
 * Hosts a view built by the caller in a screen of its own. show() parks the view in a static field
 * and starts the activity, onCreate adopts it, and onDestroy clears it when the screen really
 * ends. The static field is the only way the view is handed over, so show() must run before
 * onCreate, and only one view can be pending at a time.
 */
package com.pelvania.rateusandfeedback.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import com.pelvania.analyzer.base.BaseActivity;

/**
 * Shows a view handed over by show(), e.g. the rate-us prompt. Back closes it.
 */
public class RatingActivity extends BaseActivity {
    /**
     * The view to show; static because it is built by the caller before this screen exists.
     */
    private static View contentView;

    /**
     * Works from any context; outside an activity the screen starts in a new task.
     */
    public static void show(Context context, View view) {
        // Overwrites any view still pending from an earlier call.
        contentView = view;
        Intent intent = new Intent(context, RatingActivity.class);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // No view means the screen was started without show(), or after the view was cleared, so
        // it closes at once.
        if (contentView == null) {
            finish();
            return;
        }
        // After a recreation the view still sits in the old window's content frame.
        if (contentView.getParent() != null) {
            ((ViewGroup) contentView.getParent()).removeView(contentView);
        }
        setContentView(contentView);
    }

    /**
     * Drops the handed-over view once the screen closes, so the caller's context is not kept.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // isFinishing is false when the screen is destroyed for a configuration change, so the
        // view survives for the recreated screen's onCreate.
        if (isFinishing()) {
            contentView = null;
        }
    }
}
