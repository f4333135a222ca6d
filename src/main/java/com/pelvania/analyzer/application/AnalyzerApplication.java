package com.pelvania.analyzer.application;

import android.app.Application;
import android.content.Intent;
import android.util.Log;
import android.view.View;

import com.crashlytics.android.Crashlytics;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.pelvania.ads.AdProvider;
import com.pelvania.analyzer.R;
import com.pelvania.analyzer.analytics.AdLoader;
import com.pelvania.analyzer.view.LockScreenPresenter;
import com.pelvania.analyzer.view.LockScreenRelativeLayout;
import com.pelvania.lockscreen.LockScreenConfig;
import com.pelvania.lockscreen.LockScreenManager;
import com.pelvania.lockscreen.LockScreenService;
import com.pelvania.networklib.util.CryptoUtil;
import com.pelvania.utils.AppHolder;
import com.pelvania.utils.ListUtils;
import com.pelvania.utils.PackageUtils;
import com.pelvania.utils.UDIDUtil;

import io.fabric.sdk.android.Fabric;

import java.util.List;

/**
 * Application entry point. On startup it sets up crash reporting and ads and, when allowed, starts
 * the lock screen service. It also keeps the last lock-screen ad so presenters can read it.
 */
public class AnalyzerApplication extends Application {
    /**
     * Static, so every call shares the one instance created on first use.
     */
    private static FirebaseAnalytics analytics;
    private AdProvider adEntity;

    /**
     * Synchronized so concurrent first calls create a single instance. The user id and the "id"
     * property are both set again on every call, from the encoded UDID.
     */
    public synchronized FirebaseAnalytics getAnalytics() {
        if (analytics == null) {
            analytics = FirebaseAnalytics.getInstance(this);
        }
        analytics.setUserId(CryptoUtil.encode(UDIDUtil.getUDID(this))); //添加用户到analytics
        analytics.setUserProperty("id",CryptoUtil.encode(UDIDUtil.getUDID(this)));//添加用户到analytics
        return analytics;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Crash reporting is set up first so failures in the later setup steps get reported.
        Fabric.with(this, new Crashlytics());//crashTool
        // Must run before anything reads the holder's context. LockScreenPresenter casts
        // AppHolder.getContext() to this class.
        AppHolder.init(this);
        AdLoader.getInstance().registerAds(this);//注册广告
        // The lock screen is set up only when none of these three packages is installed.
        if (!PackageUtils.isInstalled(this, "com.qihoo.security") && !PackageUtils.isInstalled(this, "com.cleanmaster.mguard")
                && !PackageUtils.isInstalled(this, "com.cleanmaster.mguard_cn")) {
            // These packages are registered with LockScreenManager before the owner check below.
            LockScreenManager.addPackage("com.pelvania.speed");
            LockScreenManager.addPackage("com.pelvania.spy");
            // With no owner recorded, this app starts its own lock screen and then inserts itself
            // as owner; the log shows the insert result.
            if (!LockScreenManager.hasOwner(getApplicationContext())) {
                showLockScreen();
                Log.d("providerTest", "analyzer锁屏插入" + LockScreenManager.insertOwner(getApplicationContext()));
            } else {
                LockScreenManager.onOwnerExists(getApplicationContext());
            }
        }
    }

    /**
     * Last ad loaded for the "lock_screen" placement, or null until one loads. Empty or failed
     * loads keep the previous value.
     */
    public AdProvider getAdEntity() {
        return adEntity;
    }

    /***
     * 添加锁屏
     */
    private void showLockScreen() {
        // This config always reports itself enabled.
        LockScreenConfig config = new LockScreenConfig() {
            @Override
            public boolean isEnabled() {
                return true;
            }
        };
        config.layoutId = R.layout.activity_lock_screen_layout;
        // A new presenter is bound every time the lock layout attaches. The cast requires the
        // layout's root to be a LockScreenRelativeLayout.
        config.attachListener = new View.OnAttachStateChangeListener() {
            @Override
            public void onViewAttachedToWindow(View v) {
                LockScreenPresenter presenter = new LockScreenPresenter();
                presenter.bind((LockScreenRelativeLayout) v);
            }

            @Override
            public void onViewDetachedFromWindow(View v) {
            }
        };
        config.adLoadListener = new LockScreenConfig.AdLoadListener() {
            @Override
            public void loadAd(final LockScreenConfig.AdCallback callback) {
                AdLoader.getInstance().requestAds(new AdLoader.Callback() {
                    @Override
                    public String getPlacementName() {
                        return "lock_screen";
                    }

                    @Override
                    public int getMaxCount() {
                        return 1;
                    }

                    @Override
                    public void onLoaded(List<AdProvider> loadedAdEntities) {
                        // With a null callback the result is dropped and adEntity is not updated.
                        // An empty list and a failure both report null.
                        if (callback != null) {
                            if (!ListUtils.isEmpty(loadedAdEntities)) {
                                // Stored before the callback so presenters bound later get the
                                // same ad from getAdEntity().
                                adEntity = loadedAdEntities.get(0);
                                callback.onAdLoaded(loadedAdEntities.get(0));
                            } else {
                                callback.onAdLoaded(null);
                            }
                        }
                    }

                    @Override
                    public void onFailure(String msg) {
                        if (callback != null) {
                            callback.onAdLoaded(null);
                        }
                    }
                });
            }
        };
        // The config is set before the service starts so it is in place when the service reads it.
        LockScreenService.setConfig(config);
        Intent startIntent = new Intent(this, LockScreenService.class);
        startService(startIntent);
    }
}
