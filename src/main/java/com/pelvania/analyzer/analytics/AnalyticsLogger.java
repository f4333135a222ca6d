/*
 * Queues analytics events on a background HandlerThread and forwards them to the application's
 * analytics object. logEvent packs the action into a Message, and ensureLogThread makes sure the
 * shared thread and its Handler exist. The Handler then calls sendEvent on that thread.
 */
package com.pelvania.analyzer.analytics;

import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;
import android.text.TextUtils;

import com.pelvania.analyzer.application.AnalyzerApplication;
import com.pelvania.utils.AppHolder;

import java.util.Map;

/**
 * @desc 统计打点
 */

public class AnalyticsLogger {


    /**
     * Bound to logThread's looper; the two are replaced together whenever the thread is missing or
     * has died.
     */
    private static Handler logHandler;
    private static HandlerThread logThread;

    private static AnalyticsLogger instance;


    public static synchronized AnalyticsLogger getInstance() {
        if (instance == null) {
            instance = new AnalyticsLogger();
        }
        return instance;
    }

    public void logEvent(String action) {
        // Null or empty actions are dropped without starting the thread.
        if (!TextUtils.isEmpty(action)) {
            ensureLogThread();
            if (logHandler != null) {
                Message msg = Message.obtain();
                Bundle data = new Bundle();
                data.putString("action", action);
                msg.setData(data);
                logHandler.sendMessage(msg);
            }
        }
    }

    /**
     * Copies params into a Bundle and logs the event with it. logEvent never sets "params", so the
     * value arrives null and the Bundle stays empty. Any exception, including a failed cast of the
     * application, is swallowed.
     */
    private static void sendEvent(String action, Map<String, String> params) {
        try {
            AnalyzerApplication app = (AnalyzerApplication) AppHolder.getApplication();
            Bundle bundle = new Bundle();
            if (params != null) {
                for (String key : params.keySet()) {
                    bundle.putString(key, params.get(key));
                }
            }
            app.getAnalytics().logEvent(action, bundle);
        } catch (Exception e) {

        }
    }


    private static synchronized void ensureLogThread() {
        if (logThread == null || !logThread.isAlive()) {
            synchronized (AnalyticsLogger.class) {
                logThread = new HandlerThread("LogThread");
                logThread.start();
                logHandler = new Handler(logThread.getLooper()) {
                    @Override
                    public void handleMessage(Message msg) {
                        super.handleMessage(msg);
                        sendEvent(msg.getData().getString("action"),
                                (Map<String, String>) msg.getData().getSerializable("params"));
                    }
                };
            }
        }
    }
}
