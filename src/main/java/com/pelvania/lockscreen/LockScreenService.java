/*
 * Runs as a sticky started service that holds a screen-off receiver for its whole lifetime,
 * registered in onCreate and removed in onDestroy. On each screen-off it reads the static config
 * and asks its ad listener for an ad. When that call answers, it posts the start of
 * LockScreenActivity to the main thread. Because the config is static, setConfig has to run in the
 * same process before the service is useful.
 */
package com.pelvania.lockscreen;

import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.IBinder;

import com.pelvania.ads.AdProvider;
import com.pelvania.utils.ThreadUtils;

/**
 * Watches for the screen turning off while it runs. Each time, when the config is enabled, it
 * asks the config for an ad and, once answered, opens the lock activity.
 */
public class LockScreenService extends Service {
    /**
     * The config last set; static so the lock activity can read it.
     */
    static LockScreenConfig config;
    private BroadcastReceiver screenOffReceiver;

    /**
     * Set before the service starts; the service and the activity read it when they need it.
     */
    public static void setConfig(LockScreenConfig config) {
        LockScreenService.config = config;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        screenOffReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                onScreenOff();
            }
        };
        // Screen-off is registered at runtime here because the system does not deliver it to
        // receivers declared in the manifest.
        registerReceiver(screenOffReceiver, new IntentFilter(Intent.ACTION_SCREEN_OFF));
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // START_STICKY has the system recreate the service after it is killed. In a new process
        // config stays null until setConfig runs again, so screen-offs do nothing until then.
        return START_STICKY;
    }

    @Override
    public void onDestroy() {
        unregisterReceiver(screenOffReceiver);
        super.onDestroy();
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    /**
     * The ad answer may come on any thread, so the activity is opened from the main thread. The
     * ad itself is not passed on: the app keeps it for the lock layout to read.
     */
    private void onScreenOff() {
        // Read once into a local, so one screen-off uses one config even if setConfig replaces it
        // before the ad answers.
        LockScreenConfig current = config;
        if (current != null && current.isEnabled()) {
            current.adLoadListener.loadAd(new LockScreenConfig.AdCallback() {
                @Override
                public void onAdLoaded(AdProvider ad) {
                    ThreadUtils.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // The activity opens whether the ad is null or not.
                            Intent intent = new Intent(LockScreenService.this, LockScreenActivity.class);
                            // NEW_TASK is required when an activity is started from a service
                            // context.
                            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            startActivity(intent);
                        }
                    });
                }
            });
        }
    }
}
