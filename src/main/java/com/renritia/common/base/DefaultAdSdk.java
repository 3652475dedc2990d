/*
 * Answers every IAdSdk call without any ad network. Init steps report success at once, show calls
 * do nothing, the splash hands straight back to the game, and exit asks through AdsexitDialog.
 */
package com.renritia.common.base;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.widget.FrameLayout;

import com.renritia.common.activity.AdsexitDialog;
import com.renritia.common.callback.BannerAdCallback;
import com.renritia.common.callback.CommonAdListener;
import com.renritia.common.callback.DFInitCallback;
import com.renritia.common.callback.SplashCallback;
import com.renritia.common.callback.UserAgreeCallback;

import java.util.Map;

/**
 * The SDK without ads: no ad shows, and every flow still ends.
 */
public class DefaultAdSdk extends IAdSdk {
    /**
     * Only one callback is kept; registering again replaces it.
     */
    UserAgreeCallback userAgreeCallback = null;

    @Override
    public void mustFirstInit(Context context, DFInitCallback dfInitCallback) {
        // Completes synchronously inside the call, so the callback runs before mustFirstInit
        // returns.
        dfInitCallback.onInitCompleted();
    }

    @Override
    public void init(Context context, Map<String, Object> adParam, DFInitCallback dfInitCallback) {
        dfInitCallback.onInitCompleted();
    }

    @Override
    public void onNewIntent(Activity activity, Intent intent) {

    }

    @Override
    public void onRestart(Activity activity) {

    }

    @Override
    public void onTerminate(Context context) {

    }

    @Override
    public void onUserAgreed(Activity activity) {
        // The callback runs before super records the agreement, so inside onSessionReady
        // IAdSdk.bIsUserAgreement can still read false.
        if (userAgreeCallback != null)
            userAgreeCallback.onSessionReady();
        super.onUserAgreed(activity);
    }

    @Override
    public void registerUserAgreedCallBack(UserAgreeCallback userAgreeCallback) {
        this.userAgreeCallback = userAgreeCallback;
    }

    @Override
    public void requestPermissionIfNecessary(Context context) {

    }

    @Override
    public void hideBannerAd(Map<String, Object> adParam) {

    }

    /**
     * Adds nothing to frameLayout, so the container stays empty.
     */
    @Override
    public void showBannerAd(Activity activity, Map<String, Object> adParam, FrameLayout frameLayout, BannerAdCallback bannerAdCallback, int width, int height) {

    }

    /**
     * None of the three show calls invokes its listener, so a caller waiting for onAdClosed or a
     * reward gets no event.
     */
    @Override
    public void showFullVideoAd(Activity activity, Map<String, Object> adParam, boolean isTime, CommonAdListener commonAdListener) {

    }

    @Override
    public void showInsertAd(Activity activity, Map<String, Object> adParam, boolean isTime, CommonAdListener commonAdListener) {

    }

    @Override
    public void showRewardAd(Activity activity, Map<String, Object> adParam, boolean isTime, CommonAdListener commonAdListener) {

    }

    @Override
    public void showSplashAd(Activity activity, Map<String, Object> adParam, FrameLayout frameLayout, SplashCallback splashCallback) {
        // Because gotoMain is called synchronously, SplashActivity finishes during its own
        // onCreate.
        splashCallback.gotoMain();
    }

    @Override
    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent intent) {

    }

    @Override
    public void onExit(Activity activity) {
        // IAdSdk.onBackPress routes here, so the back button shows this confirm dialog.
        AdsexitDialog.show();
    }
}
