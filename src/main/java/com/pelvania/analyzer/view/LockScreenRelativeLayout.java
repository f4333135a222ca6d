package com.pelvania.analyzer.view;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.pelvania.ads.AdProvider;
import com.pelvania.analyzer.R;
import com.pelvania.utils.DimenUtils;
import com.pelvania.utils.PackageUtils;

/**
 * Lock screen root view. It shows the time, date, battery level, an optional ad and three shortcut
 * icons. Swiping right on the slide text unlocks.
 */
public class LockScreenRelativeLayout extends RelativeLayout implements View.OnClickListener {
    TextView timeView;
    TextView dateView;
    TextView percentView;
    ImageView spyDetectView;
    ImageView speedTestView;
    ImageView freeWifiView;
    LockScreenPresenter presenter;
    FrameLayout adContainer;
    RelativeLayout slideLayout;
    TextView slideTextView;
    TextView batteryPercentView;
    /**
     * Half the screen width, set in onFinishInflate. For example, a 1080 px wide screen gives 540.
     */
    private int slideThreshold = 0;
    private float downX = 0;
    private float downY = 0;
    private boolean touching = false;
    private int deltaX = 0;
    private int deltaY = 0;
    /**
     * Uses raw screen coordinates, because the layout scrolls under the finger while dragging.
     */
    private OnTouchListener touchListener = new OnTouchListener() {
        @Override
        public boolean onTouch(View v, MotionEvent event) {
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN: {
                    downX = event.getRawX();
                    downY = event.getRawY();
                    touching = true;
                    break;
                }
                case MotionEvent.ACTION_MOVE: {
                    if (touching) {
                        // Only rightward drags that are more horizontal than vertical move the
                        // layout. A negative scrollTo x shifts the content right, e.g. deltaX 120
                        // with deltaY 30 moves it 120 px.
                        deltaX = (int) (event.getRawX() - downX);
                        deltaY = (int) (event.getRawY() - downY);
                        //垂直滑动不算效的
                        if (deltaX >= 0 && deltaX > Math.abs(deltaY))
                            slideLayout.scrollTo(-deltaX, 0);
                    } else {
                        // A move that arrives without a preceding down is not consumed.
                        return false;
                    }
                    break;
                }
                case MotionEvent.ACTION_UP: {
                    if (touching) {
                        // A release past the threshold holds the content there and finishes the
                        // activity; anything shorter snaps back to 0.
                        if (deltaX > slideThreshold) {
                            slideLayout.scrollTo(-slideThreshold, 0);
                            if (presenter != null)
                                presenter.finishActivity();
                        } else {
                            slideLayout.scrollTo(0, 0);
                        }
                    }
                    touching = false;
                    downX = 0;
                    deltaX = 0;
                    break;
                }
            }
            return true;
        }
    };

    Context context;
    public LockScreenRelativeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        Log.d("providerTest", "analyzer锁屏activity");
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        percentView = (TextView)findViewById(R.id.lock_screen_percent);
        timeView = (TextView)findViewById(R.id.lock_screen_time);
        dateView = (TextView)findViewById(R.id.lock_screen_date);
        adContainer = (FrameLayout) findViewById(R.id.lock_screen_fl_ad);
        // The whole layout is the slide target, so all content moves with the swipe.
        slideLayout =  this;
        slideTextView = (TextView)findViewById(R.id.activity_lock_screen_slide_tv);
        slideTextView.setOnTouchListener(touchListener);
        slideThreshold = getContext().getResources().getDisplayMetrics().widthPixels / 2;
        spyDetectView = (ImageView)findViewById(R.id.lockscreen_spy_detect);
        speedTestView = (ImageView)findViewById(R.id.lockscreen_speed_test);
        freeWifiView = (ImageView)findViewById(R.id.lockscreen_free_wifi);
        spyDetectView.setOnClickListener(this);
        speedTestView.setOnClickListener(this);
        freeWifiView.setOnClickListener(this);
        batteryPercentView = (TextView) findViewById(R.id.lock_screen_battery_percent);
    }

    /**
     * A null ad leaves the container as it is. The ad view is centered at 300x260 dp. The
     * background goes on child 0, which is the new ad only if the container was empty.
     */
    public void setAdEntity(AdProvider entity) {
        if(entity != null) {
            adContainer.setVisibility(VISIBLE);
            FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams((int)DimenUtils.dpToPx(context, 300),
                    (int)DimenUtils.dpToPx(context, 260));
            layoutParams.gravity = Gravity.CENTER;
            adContainer.addView(entity.createView(adContainer), layoutParams);
            adContainer.getChildAt(0).setBackgroundResource(R.drawable.blue_rounded_corner_lockscreen_ad);
        }
    }

    public void setTime(String time, String date){
        timeView.setText(time);
        dateView.setText(date);
    }

    public void setBatteryState(int percent){
        percentView.setText(percent + "%");
        ViewGroup.LayoutParams layoutParams = batteryPercentView.getLayoutParams();
        // The bar's height in dp equals the percent, e.g. 75% gives a 75 dp bar.
        layoutParams.height = (int)DimenUtils.dpToPx(getContext(), percent);
        batteryPercentView.setLayoutParams(layoutParams);
        batteryPercentView.postInvalidate();
    }

    public void setPresenter(LockScreenPresenter presenter){
        this.presenter = presenter;
    }

    /**
     * Clicks do nothing until a presenter is set. After opening the chosen app, every click
     * finishes the lock activity.
     */
    @Override
    public void onClick(View v) {
        if(presenter != null) {
            switch (v.getId()) {
                case R.id.lockscreen_speed_test:
                    PackageUtils.openApp(getContext(), "com.pelvania.speed");
                    break;
                case R.id.lockscreen_spy_detect:
                    PackageUtils.openApp(getContext(), "com.pelvania.spy");
                    break;
                case R.id.lockscreen_free_wifi:
                    PackageUtils.openApp(getContext(), "com.pelvania.app");
                    break;
            }
            presenter.finishActivity();
        }
    }
}
