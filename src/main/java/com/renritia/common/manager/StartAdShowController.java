package com.renritia.common.manager;

import android.app.Activity;
import android.os.SystemClock;

import com.renritia.common.RwAdConstant;
import com.renritia.common.activity.SplashActivity;

/**
 * Shows the start (splash) ad when the player comes back to the main activity after being away
 * for at least RwAdConstant.showAdTimeInterval seconds.
 */
public class StartAdShowController {
    private static boolean canShowStartAd = false;
    /**
     * When the main activity last went to the background; 0 while the player has not left.
     */
    private static long leaveAppTime = 0;

    public static void setCanShowStartAd(boolean canShow) {
        canShowStartAd = canShow;
    }

    public static void recordLeaveAppTime() {
        // elapsedRealtime keeps counting through sleep and ignores wall-clock changes.
        leaveAppTime = SystemClock.elapsedRealtime();
    }

    public static void showStartAd(Activity activity) {
        if (!canShowStartAd) {
            return;
        }
        // Cleared first, so each permission allows one check, whether or not an ad shows.
        canShowStartAd = false;
        // The SDK's own splash screen covers the main activity without the player leaving.
        if (activity instanceof SplashActivity) {
            leaveAppTime = 0;
            return;
        }
        // Only the launcher activity counts as coming back. Any other activity uses up the check
        // without showing.
        if (leaveAppTime == 0 || !activity.getClass().getName().equals(RwAdConstant.iAdSdk.getMainActivityName())) {
            return;
        }
        long away = SystemClock.elapsedRealtime() - leaveAppTime;
        // Reset so that one absence is measured only once.
        leaveAppTime = 0;
        // With 30 seconds the threshold is 30000 ms. The L keeps the product a long.
        if (away >= RwAdConstant.showAdTimeInterval * 1000L) {
            SplashActivity.startForExitAd(activity, null);
        }
    }
}
