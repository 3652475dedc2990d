package com.renritia.common.callback;

/**
 * Hears an ad's events; override the ones needed.
 */
public class CommonAdListener {
    /**
     * Every method is empty, so any event left unoverridden is ignored.
     */
    public void onAdLoaded() {
    }

    public void onAdFailedToLoad(int code, String message) {
    }

    public void onAdClicked() {
    }

    public void onAdOpened() {
    }

    public void onAdClosed() {
    }

    public void onRewardVerify() {
    }

    public void onRewardedCompleted() {
    }

    /**
     * The last interstitial showed less than RwAdConstant.showAdTimeInterval seconds ago.
     */
    public void onTimetooShort() {
    }
}
