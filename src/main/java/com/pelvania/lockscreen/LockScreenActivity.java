/*
 * Opened by LockScreenService after a screen-off. It reads the static config once at creation and
 * either shows that config's layout above the keyguard or closes at once.
 */
package com.pelvania.lockscreen;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;

/**
 * Shows the config's lock layout over the keyguard. The config's attach listener is added to the
 * layout's root before it is shown, so attaching it to the window binds it.
 */
public class LockScreenActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Show-when-locked puts the window over the keyguard; fullscreen hides the status bar.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED
                | WindowManager.LayoutParams.FLAG_FULLSCREEN);
        // With no config (for example after the process was restarted) there is nothing to show.
        LockScreenConfig config = LockScreenService.config;
        if (config == null) {
            finish();
            return;
        }
        View root = LayoutInflater.from(this).inflate(config.layoutId, null);
        // The listener is added before setContentView, so it sees the root's first attach to the
        // window.
        root.addOnAttachStateChangeListener(config.attachListener);
        setContentView(root);
    }
}
