package com.pelvania.analyzer.view;

import android.app.Activity;
import android.app.KeyguardManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.BatteryManager;
import android.view.View;

import com.pelvania.analyzer.R;
import com.pelvania.analyzer.application.AnalyzerApplication;
import com.pelvania.utils.AppHolder;
import com.pelvania.utils.ViewUtil;

import java.util.Calendar;
import java.util.Locale;

/**
 * Drives the lock screen view. It fills in the time and battery, listens for time and battery
 * broadcasts while the view is attached, and finishes the hosting activity on unlock.
 */
public class LockScreenPresenter {
    private LockScreenRelativeLayout view;
    private LockScreenDataChangedReceiver receiver;

    /**
     * A null view is ignored. The view is stored first because the keyguard call and the time
     * update both read it.
     */
    public void bind(LockScreenRelativeLayout view) {
        if (view != null) {
            this.view = view;
            this.view.setPresenter(this);
            // Any keyguard failure is swallowed so binding still completes.
            try {
                disableKeyguard();
            }catch (Exception e){
            }
            updateTime();
            // ACTION_BATTERY_CHANGED is sticky, so registering delivers the current battery state
            // right away.
            registerReceiver();
            view.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
                @Override
                public void onViewAttachedToWindow(View v) {
                }

                @Override
                public void onViewDetachedFromWindow(View v) {
                    // The receiver is removed when the view leaves the window. Exceptions are
                    // ignored, for example when it was never registered.
                    try {
                        LockScreenPresenter.this.view.getContext().unregisterReceiver(receiver);
                    }catch (Exception e){
                    }
                }
            });
            // The cast requires AppHolder to hold this app's AnalyzerApplication.
            AnalyzerApplication application = (AnalyzerApplication)AppHolder.getContext();
            this.view.setAdEntity(application.getAdEntity());
        }
    }

    private void registerReceiver() {
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(Intent.ACTION_TIME_TICK);
        intentFilter.addAction(Intent.ACTION_TIME_CHANGED);
        intentFilter.addAction(Intent.ACTION_BATTERY_CHANGED);
        intentFilter.addAction(Intent.ACTION_BATTERY_OKAY);
        intentFilter.addAction(Intent.ACTION_POWER_CONNECTED);
        intentFilter.addAction(Intent.ACTION_POWER_DISCONNECTED);
        receiver = new LockScreenDataChangedReceiver();
        view.getContext().registerReceiver(receiver, intentFilter);
    }

    private void updateTime(){
        Calendar calendar = Calendar.getInstance();
        String month = calendar.getDisplayName(Calendar.MONTH, Calendar.LONG, Locale.getDefault());
        String day = calendar.getDisplayName(Calendar.DAY_OF_WEEK, Calendar.LONG, Locale.getDefault());
        int date = calendar.get(Calendar.DAY_OF_MONTH);
        int hour = calendar.get(Calendar.HOUR_OF_DAY);
        int minute = calendar.get(Calendar.MINUTE);
        // Minutes are zero-padded and hours are not. For example, 9:05 on the 4th gives "9:05" and
        // "<day> <month>.4", with the names in the default locale.
        String timeString = hour + ":" + (minute < 10 ? "0" + minute : minute + "");
        if(view!=null) {
            view.setTime(timeString, day + " " + month + "." + date);
        }
    }

    /**
     * The shown percentage is level/scale, e.g. level 45 with scale 100 shows 45. Any other
     * status, including discharging, leaves the display unchanged.
     */
    public void updateBattery(Intent batteryIntent, int status){
        int level = batteryIntent.getIntExtra(BatteryManager.EXTRA_LEVEL, -1);
        int scale = batteryIntent.getIntExtra(BatteryManager.EXTRA_SCALE, -1);
        float batteryPct = (float)level / scale;
        if(view!=null) {
            if(status == BatteryManager.BATTERY_STATUS_FULL)
            {
                view.setBatteryState((int)(batteryPct*100));
            }else if(status == BatteryManager.BATTERY_STATUS_CHARGING)
            {
                view.setBatteryState((int)(batteryPct*100));
            }else if(status == BatteryManager.BATTERY_STATUS_NOT_CHARGING)
            {
                view.setBatteryState((int)(batteryPct*100));
            }
        }
    }

    public void disableKeyguard() {
        KeyguardManager keyguardManager = (KeyguardManager) view.getContext().getSystemService(Context.KEYGUARD_SERVICE);
        // "IN" is the tag for this keyguard lock.
        KeyguardManager.KeyguardLock keyguardLock = keyguardManager.newKeyguardLock("IN");
        keyguardLock.disableKeyguard();
    }

    /**
     * Does nothing when no activity can be found from the view. The exit animation is applied
     * right after finish.
     */
    public void finishActivity(){
        Activity activity = ViewUtil.getActivity(view);
        if(activity != null){
            activity.finish();
            activity.overridePendingTransition(0,R.anim.lock_exit_activity);
        }
    }

    public class LockScreenDataChangedReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (action.equals(Intent.ACTION_TIME_TICK) || action.equals(Intent.ACTION_TIME_CHANGED)) {
                updateTime();
            }if (action.equals(Intent.ACTION_BATTERY_CHANGED) || action.equals(Intent.ACTION_POWER_CONNECTED)
                    || action.equals(Intent.ACTION_POWER_DISCONNECTED)) {
                // When the intent carries no status extra, status is -1 and updateBattery changes
                // nothing.
                int status =  intent.getIntExtra(BatteryManager.EXTRA_STATUS, -1);
                updateBattery(intent, status);
            }
        }
    }
}
