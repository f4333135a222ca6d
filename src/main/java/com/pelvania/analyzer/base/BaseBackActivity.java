package com.pelvania.analyzer.base;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.pelvania.analyzer.R;

/**
 * Screen with a toolbar whose back arrow finishes the activity. Subclasses supply a title string
 * resource and a layout that is inflated into the content frame.
 */
public abstract class BaseBackActivity extends BaseActivity {
    private FrameLayout contentLayout;
    private Toolbar toolbar;
    private TextView titleView;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_base_back);
        initViews();
    }

    private void initViews(){
        contentLayout = (FrameLayout) findViewById(R.id.base_back_content);
        toolbar = (Toolbar) findViewById(R.id.base_back_toolbar);
        titleView = (TextView) findViewById(R.id.base_back_toolbar_title);

        // The toolbar's own title is blanked so only the custom title view shows text.
        toolbar.setTitle("");
        titleView.setText(getString(getTitleResId()));
        getLayoutInflater().inflate(getLayoutId(), contentLayout);
        // Must come before getSupportActionBar(), which returns null until a toolbar is set.
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    protected abstract int getTitleResId();
    protected abstract int getLayoutId();
}
