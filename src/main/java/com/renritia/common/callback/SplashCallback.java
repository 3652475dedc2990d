package com.renritia.common.callback;

/**
 * DefaultAdSdk calls gotoMain at once, because it shows no splash.
 */
public interface SplashCallback {
    /**
     * The splash is over: go on to the game.
     */
    void gotoMain();
}
