package com.renritia.common.manager;

import android.os.Handler;
import android.os.Looper;

import com.renritia.common.RwAdConstant;

import java.util.HashMap;

/**
 * While the main activity is visible, shows an interstitial every RwAdConstant.showAdTimeInterval
 * seconds.
 */
public class TimeAdShowController {
    /**
     * Seconds since the last interstitial; a shown interstitial zeroes it.
     */
    public static int loopTime = 0;
    private static final Handler mHandler = new Handler(Looper.getMainLooper());
    private static final Runnable tick = new Runnable() {
        @Override
        public void run() {
            loopTime++;
            // The interval is read on every tick, so a change applies at once. With 30, an ad is
            // asked for every 30 ticks.
            if (loopTime >= RwAdConstant.showAdTimeInterval) {
                loopTime = 0;
                // The count restarts before the call, with a null listener and isTime false.
                RwAdConstant.iAdSdk.showInsertAd(RwAdConstant.iAdSdk.getMainActivity(), new HashMap<String, Object>(), false, null);
            }
            // Reschedules itself each second on the main looper until stop().
            mHandler.postDelayed(this, 1000);
        }
    };

    public static void start() {
        // Removed first, so repeated start calls keep a single loop.
        mHandler.removeCallbacks(tick);
        mHandler.postDelayed(tick, 1000);
    }

    public static void stop() {
        mHandler.removeCallbacks(tick);
    }
}
