package com.renritia.common;

import com.renritia.common.utils.AppSpUtil;

/**
 * The SDK's settings. Ads are on unless the game turns them off before the SDK's first use.
 */
public class AdSdkConfig {
    private boolean debug = false;
    private boolean showAd = true;
    /**
     * Stays vivo until setAdParam changes it, and the isVivo-style checks in IAdSdk read it.
     */
    private AppSpUtil.SDKTYPE sdkType = AppSpUtil.SDKTYPE.vivo;
    private AdParam adParam;
    private int dfgameid;
    /**
     * How many interstitials have shown.
     */
    private int interstitialAdTime = 0;

    public boolean getDebug() {
        return debug;
    }

    public boolean isShowAd() {
        return showAd;
    }

    public void setShowAd(boolean showAd) {
        this.showAd = showAd;
    }

    public AppSpUtil.SDKTYPE getSDKTYPE() {
        return sdkType;
    }

    /**
     * Also saves them, so that DfGameAdSdk.init restores them on the next start.
     */
    public void setAdParam(AppSpUtil.SDKTYPE sdkType, AdParam adParam) {
        // sdkType must not be null, because AppSpUtil.saveAdParam calls its name(). The in-memory
        // values are set before saving.
        this.sdkType = sdkType;
        this.adParam = adParam;
        AppSpUtil.saveAdParam(sdkType, adParam);
    }

    public AdParam getAdParam() {
        return adParam;
    }

    public int getDfgameid() {
        return dfgameid;
    }

    public int getInterstitialAdTime() {
        return interstitialAdTime;
    }

    /**
     * Any int is accepted, with no bound or reset here.
     */
    public void setInterstitialAdTime(int interstitialAdTime) {
        this.interstitialAdTime = interstitialAdTime;
    }
}
