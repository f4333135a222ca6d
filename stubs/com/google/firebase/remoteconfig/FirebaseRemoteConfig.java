/*
 * Stand-in for Firebase Remote Config (com.google.firebase:firebase-config), which is not served here.
 * fetch() reads the values from remote_config.properties beside this class (stubs/) on a background
 * thread and completes through play-services-tasks; activateFetched() makes them the active values.
 */
package com.google.firebase.remoteconfig;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.TaskCompletionSource;

import java.io.InputStream;
import java.util.Properties;

public final class FirebaseRemoteConfig {
    private static FirebaseRemoteConfig instance;
    private Properties fetched;
    private Properties active = new Properties();

    private FirebaseRemoteConfig() {
    }

    public static synchronized FirebaseRemoteConfig getInstance() {
        if (instance == null) {
            instance = new FirebaseRemoteConfig();
        }
        return instance;
    }

    /**
     * The cache expiration is not used: every fetch reads the file again.
     */
    public Task<Void> fetch(long cacheExpirationSeconds) {
        final TaskCompletionSource<Void> source = new TaskCompletionSource<>();
        new Thread(new Runnable() {
            @Override
            public void run() {
                Properties values = new Properties();
                try (InputStream in = FirebaseRemoteConfig.class.getResourceAsStream("remote_config.properties")) {
                    values.load(in);
                    synchronized (FirebaseRemoteConfig.this) {
                        fetched = values;
                    }
                    source.setResult(null);
                } catch (Exception e) {
                    source.setException(e);
                }
            }
        }).start();
        return source.getTask();
    }

    public synchronized boolean activateFetched() {
        if (fetched == null) {
            return false;
        }
        active = fetched;
        fetched = null;
        return true;
    }

    /**
     * A key with no value reads 0.
     */
    public synchronized long getLong(String key) {
        return Long.parseLong(active.getProperty(key, "0").trim());
    }
}
