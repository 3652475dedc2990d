/*
 * Told once, when the splash screen started by startForExitAd closes.
 */
package com.renritia.common.callback;

public interface SplashActivityFinishListener {
    void onFinish();
}
