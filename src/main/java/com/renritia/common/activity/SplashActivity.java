/*
 * Hosts the splash ad in a blank full-screen frame. When the SDK calls gotoMain, it finishes
 * itself and then fires, once, the listener stored by startForExitAd.
 */
package com.renritia.common.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.FrameLayout;

import com.renritia.common.DfGameAdSdk;
import com.renritia.common.callback.SplashActivityFinishListener;
import com.renritia.common.callback.SplashCallback;

import java.util.HashMap;

/**
 * A splash screen over the game: it shows the splash ad and closes when the ad goes on to the
 * game.
 */
public class SplashActivity extends Activity {
    /**
     * Static, so only one pending listener exists; a second start before the first one ends
     * replaces it.
     */
    private static SplashActivityFinishListener finishListener;

    public static void startForExitAd(Activity activity, SplashActivityFinishListener listener) {
        finishListener = listener;
        activity.startActivity(new Intent(activity, SplashActivity.class));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        FrameLayout container = new FrameLayout(this);
        setContentView(container);
        DfGameAdSdk.getInstance().showSplashAd(this, new HashMap<String, Object>(), container, new SplashCallback() {
            @Override
            public void gotoMain() {
                finish();
                // Taking the listener and clearing the field before calling it means the listener
                // runs at most once, and a listener stored during onFinish is not wiped.
                SplashActivityFinishListener listener = finishListener;
                finishListener = null;
                if (listener != null) {
                    listener.onFinish();
                }
            }
        });
    }
}
