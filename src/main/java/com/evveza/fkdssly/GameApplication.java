/*
 * Configures the ad SDK once per process start. It stores the vivo channel's seven ad codes, read
 * from string resources, and then runs the three init steps in order. Each step gets a callback
 * that logs its outcome under the tag gameads, and AppStartTest reads those logs back.
 */
package com.evveza.fkdssly;

import android.app.Application;
import android.util.Log;

import com.renritia.common.AdParam;
import com.renritia.common.DfGameAdSdk;
import com.renritia.common.callback.DFInitCallback;
import com.renritia.common.utils.AppSpUtil;

/**
 * Hands the SDK the game's vivo ad parameters and initialises it.
 */
public class GameApplication extends Application {
    private static final String TAG = "gameads";

    @Override
    public void onCreate() {
        super.onCreate();
        DfGameAdSdk sdk = DfGameAdSdk.getInstance();
        // The resource strings must follow AdParam's constructor order: all seven are plain
        // Strings, so a swap still compiles.
        sdk.getAdSdkConfig().setAdParam(AppSpUtil.SDKTYPE.vivo, new AdParam(getString(R.string.vivo_app_id),
                getString(R.string.vivo_app_key), getString(R.string.vivo_splash_code), getString(R.string.vivo_banner_code),
                getString(R.string.vivo_interaction_code), getString(R.string.vivo_full_video_code),
                getString(R.string.vivo_reward_video_code)));
        sdk.mustFirstInit(this, new LogInitCallback("mustFirstInit"));
        sdk.init(this, null, new LogInitCallback("init"));
        sdk.init2(this, null, new LogInitCallback("init2"));
    }

    private static class LogInitCallback implements DFInitCallback {
        private final String step;

        LogInitCallback(String step) {
            this.step = step;
        }

        @Override
        public void onInitCompleted() {
            // AppStartTest matches this exact "<step> completed" text, so changing the format
            // breaks that test.
            Log.i(TAG, step + " completed");
        }

        @Override
        public void onInitFail(String message) {
            Log.e(TAG, step + " failed: " + message);
        }
    }
}
