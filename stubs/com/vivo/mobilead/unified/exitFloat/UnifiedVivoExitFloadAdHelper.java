/* Stand-in for the vivo ad SDK (not the real SDK): the exit float ad is a plain dialog, and closing it leaves the game. */
package com.vivo.mobilead.unified.exitFloat;

import android.app.Activity;

import com.vivo.mobilead.manager.VivoAdManager;
import com.vivo.mobilead.unified.base.StandInAd;

public class UnifiedVivoExitFloadAdHelper {

    public static boolean hasAd() {
        return VivoAdManager.getInstance().isInitialised();
    }

    public static void showAd(final Activity activity, final UnifiedVivoExitFloatExtraAdListener listener) {
        StandInAd.dialog(activity, "退出推荐", new StandInAd.Events() {
            @Override
            public void onShow() {
                listener.onAdShow();
            }

            @Override
            public void onClick() {
                listener.onAdClick(0);
            }

            @Override
            public void onClose() {
                listener.onAdClose();
                activity.finish();
            }
        });
    }
}
