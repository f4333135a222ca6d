package com.pelvania.analyzer.view;

import android.content.Context;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pelvania.analyzer.R;

/**
 * Two-option 2G/5G toggle. The selected option gets the "choose" background, and is5g records
 * which one is selected.
 */
public class ChannelStyleView extends LinearLayout {
    private TextView tv2g;
    private TextView tv5g;

    /**
     * False until select5g() is called.
     */
    public boolean is5g;

    public ChannelStyleView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // The select methods use these views, so they must only be called after inflation
        // finishes.
        tv2g = (TextView)findViewById(R.id.tv_2g);
        tv5g = (TextView)findViewById(R.id.tv_5g);
    }

    public void select2g(){
        tv2g.setBackgroundResource(R.drawable.text_2g_bg_choose);
        tv5g.setBackgroundResource(R.drawable.text_5g_bg);
        is5g = false;
    }

    public void select5g(){
        tv2g.setBackgroundResource(R.drawable.text_2g_bg);
        tv5g.setBackgroundResource(R.drawable.text_5g_bg_choose);
        is5g = true;
    }
}
