/*
 * Base for a channel's ad SDK. Subclasses implement init, the lifecycle hooks and ad display. This
 * class holds the shared application context, the main activity, a per-instance AdSdkConfig and a
 * main-thread handler. It also supplies defaults for the optional steps, back handling, the
 * more-games dialog and the channel checks, which read that config.
 */
package com.renritia.common.base;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.os.Looper;
import android.widget.FrameLayout;
import android.widget.Toast;

import com.renritia.common.AdSdkConfig;
import com.renritia.common.activity.AdsDialog;
import com.renritia.common.callback.BannerAdCallback;
import com.renritia.common.callback.CommonAdListener;
import com.renritia.common.callback.DFInitCallback;
import com.renritia.common.callback.SplashCallback;
import com.renritia.common.callback.UserAgreeCallback;
import com.renritia.common.utils.AppSpUtil;

import java.util.Map;

/**
 * What every channel's ad SDK answers.
 */
public abstract class IAdSdk {
    /**
     * Must be set before getMainActivityName or showTips, since both dereference it.
     */
    public Context application;
    /**
     * The dialogs and the floating button are built on this activity, so it must be set before
     * they open.
     */
    public Activity mainActivity;
    public boolean mainActivityVisible = false;
    /**
     * A logo activity that stands for the main activity until it opens; none by default.
     */
    public String logoActivityName;
    /**
     * Bound to the main looper, so posted work runs on the UI thread whatever thread posts it.
     */
    public Handler mHandler = new Handler(Looper.getMainLooper());
    /**
     * Each instance owns its own config; a fresh one reports vivo until setAdParam changes it.
     */
    protected AdSdkConfig adSdkConfig = new AdSdkConfig();
    public boolean bNeedMoreGame = false;
    public boolean isCanShowAds = true;
    public boolean versionNoads = false;
    public boolean bOnlySHowFullAD = false;
    /**
     * The player's agreement holds for the whole SDK, whichever instance recorded it.
     */
    public static boolean bIsUserAgreement = false;
    public boolean bIsUseGameOldPrivacyPolicy = false;
    public boolean bNeedExitInsertAd = false;

    public abstract void mustFirstInit(Context context, DFInitCallback dfInitCallback);

    public abstract void init(Context context, Map<String, Object> adParam, DFInitCallback dfInitCallback);

    /**
     * Optional step: the default does nothing and never calls the callback, so a subclass must
     * override it for the callback to fire.
     */
    public void init2(Context context, Map<String, Object> adParam, DFInitCallback dfInitCallback) {

    }

    public void initUM(Context context) {

    }

    public abstract void onNewIntent(Activity activity, Intent intent);

    public abstract void onRestart(Activity activity);

    public abstract void onTerminate(Context context);

    /**
     * A subclass that overrides this must call super to keep the static flag set.
     */
    public void onUserAgreed(Activity activity) {
        bIsUserAgreement = true;
    }

    public abstract void registerUserAgreedCallBack(UserAgreeCallback userAgreeCallback);

    /**
     * By default back means exit; a subclass may override either method.
     */
    public void onBackPress(Activity activity) {
        onExit(activity);
    }

    public abstract void requestPermissionIfNecessary(Context context);

    public abstract void hideBannerAd(Map<String, Object> adParam);

    public abstract void showBannerAd(Activity activity, Map<String, Object> adParam, FrameLayout frameLayout, BannerAdCallback bannerAdCallback, int width, int height);

    public abstract void showFullVideoAd(Activity activity, Map<String, Object> adParam, boolean isTime, CommonAdListener commonAdListener);

    public abstract void showInsertAd(Activity activity, Map<String, Object> adParam, boolean isTime, CommonAdListener commonAdListener);

    public abstract void showRewardAd(Activity activity, Map<String, Object> adParam, boolean isTime, CommonAdListener commonAdListener);

    public abstract void showSplashAd(Activity activity, Map<String, Object> adParam, FrameLayout frameLayout, SplashCallback splashCallback);

    public abstract void onActivityResult(Activity activity, int requestCode, int resultCode, Intent intent);

    public abstract void onExit(Activity activity);

    public void prepareAllAd(Activity mainActivity, Map<String, Object> adExtraMap) {

    }

    public void setJianKangClose() {

    }

    public void setPersonalizedAdEnabled(boolean enabled) {

    }

    /**
     * Opens the other-games dialog as not cancelable, with a listener whose events do nothing.
     */
    public void moreGameClick() {
        AdsDialog.show(new CommonAdListener(), false);
    }

    public AdSdkConfig getAdSdkConfig() {
        return adSdkConfig;
    }

    public Activity getMainActivity() {
        return mainActivity;
    }

    /**
     * The app's launcher activity.
     */
    public String getMainActivityName() {
        // Asks the package manager for the launcher intent. It returns "" if the app has none or
        // the intent lacks a component; otherwise it returns the launcher's class name, such as
        // com.evveza.fkdssly.MainActivity, as AppStartTest expects.
        Intent launch = application.getPackageManager().getLaunchIntentForPackage(application.getPackageName());
        return launch == null || launch.getComponent() == null ? "" : launch.getComponent().getClassName();
    }

    /**
     * Returns null when the package isn't found, when the app has no meta-data, or when the key is
     * missing or its value is not a String.
     */
    public String getMetaDataString(Application application, String key) {
        try {
            ApplicationInfo info = application.getPackageManager()
                    .getApplicationInfo(application.getPackageName(), PackageManager.GET_META_DATA);
            return info.metaData == null ? null : info.metaData.getString(key);
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }

    public void showTips(final String tips) {
        // Posts to the main handler so that callers may be on any thread; the toast uses the
        // application context.
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(application, tips, Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * These four checks read the channel from getAdSdkConfig, so they follow the last setAdParam
     * call.
     */
    public boolean isVivo() {
        return getAdSdkConfig().getSDKTYPE() == AppSpUtil.SDKTYPE.vivo;
    }

    public boolean isOppo() {
        return getAdSdkConfig().getSDKTYPE() == AppSpUtil.SDKTYPE.oppo;
    }

    public boolean isXiaomi() {
        return getAdSdkConfig().getSDKTYPE() == AppSpUtil.SDKTYPE.xiaomi;
    }

    public boolean isYyb() {
        return getAdSdkConfig().getSDKTYPE() == AppSpUtil.SDKTYPE.yyb;
    }
}
