package com.renritia.common;

import com.renritia.common.base.IAdSdk;

/**
 * Switches and timings shared by the whole SDK.
 */
public class RwAdConstant {
    /**
     * The SDK in use, published by DfGameAdSdk.getInstance.
     */
    public static IAdSdk iAdSdk;
    /**
     * Off by default. Like every switch here, a change applies to all later reads across the SDK,
     * but not to decisions already made.
     */
    public static boolean bNeedAgeImage = false;
    public static boolean bNeedDelayLoginSdk = false;
    /**
     * Set once a splash ad has shown, so login does not wait for another splash.
     */
    public static boolean isShowSplashADSuccess = false;
    /**
     * The floating panel's more games button asks for a rating instead.
     */
    public static boolean bNeedChangeMoreToRate = false;
    /**
     * The floating panel shows its more games button when it opens.
     */
    public static boolean bNeedMoreGameButton = true;
    /**
     * Milliseconds, for example 4000; login waits half of it.
     */
    public static int jiankangAfterGameDelaytime = 4000;
    /**
     * Seconds between two interstitials, for example 30.
     */
    public static int showAdTimeInterval = 30;
    /**
     * Every this many interstitials one is a video, for example 5.
     */
    public static int showFullAdForTimes = 5;
}
