/*
 * Singleton facade over an ad backend that forwards most calls to a backend chosen once by
 * getIAdSdk. getInstance also publishes the instance through RwAdConstant.iAdSdk. mustFirstInit
 * pre-initialises the analytics library from manifest meta-data, and init2 finishes that setup
 * before delegating to the backend. init installs activity lifecycle callbacks. These prepare ads
 * when the main activity is created, run the start-ad and timed-ad controllers, and attach or
 * detach a floating view. The show methods are gated by the inherited isCanShowAds flag.
 */
package com.renritia.common;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.FrameLayout;

import com.blankj.utilcode.util.LogUtils;
import com.blankj.utilcode.util.Utils;
import com.umeng.analytics.MobclickAgent;
import com.umeng.commonsdk.UMConfigure;
import com.renritia.common.activity.AdsexitDialog;
import com.renritia.common.ads.AdManagerHolder;
import com.renritia.common.base.DefaultAdSdk;
import com.renritia.common.base.IAdSdk;
import com.renritia.common.callback.BannerAdCallback;
import com.renritia.common.callback.CommonAdListener;
import com.renritia.common.callback.DFInitCallback;
import com.renritia.common.callback.SplashCallback;
import com.renritia.common.callback.UserAgreeCallback;
import com.renritia.common.floating.FloatingView;
import com.renritia.common.floating.MoreGameView;
import com.renritia.common.manager.StartAdShowController;
import com.renritia.common.manager.TimeAdShowController;
import com.renritia.common.utils.AppSpUtil;

import java.util.Map;

public class DfGameAdSdk extends IAdSdk {
    /**
     * Created lazily on first getInstance call, with no locking.
     */
    private static DfGameAdSdk instance;

    /**
     * Stays null until getIAdSdk first runs, and is then fixed for the life of the object.
     */
    IAdSdk mIAdSdk = null;

    public static DfGameAdSdk getInstance() {
        if (instance == null) {
            instance = new DfGameAdSdk();
            RwAdConstant.iAdSdk = instance;
        }
        return instance;
    }

    @Override
    public void init2(Context context, Map<String, Object> adParam, DFInitCallback dfInitCallback) {
        initUM(context);
        getIAdSdk().init(context, adParam, dfInitCallback);
    }

    @Override
    public void initUM(Context context) {
        UMConfigure.init(context, UMConfigure.DEVICE_TYPE_PHONE, "");
        MobclickAgent.setPageCollectionMode(MobclickAgent.PageMode.AUTO);
        // Analytics logging follows the configured debug flag.
        UMConfigure.setLogEnabled(getAdSdkConfig().getDebug());
    }

    /**
     * isShowAd false selects DefaultAdSdk. True selects AdManagerHolder's instance, falling back
     * to DefaultAdSdk if obtaining it throws. Reads the inherited adSdkConfig field directly, so
     * that must be set before the first call, and later changes to isShowAd have no effect.
     */
    private IAdSdk getIAdSdk() {
        if (mIAdSdk == null) {
            if (adSdkConfig.isShowAd()) {
                try {
                    mIAdSdk = AdManagerHolder.getInstance();
                } catch (Exception e) {
                    e.printStackTrace();
                    mIAdSdk = new DefaultAdSdk();
                }
            } else {
                mIAdSdk = new DefaultAdSdk();
            }
        }
        return mIAdSdk;
    }

    @Override
    public void mustFirstInit(Context context, DFInitCallback dfInitCallback) {
        RwAdConstant.bNeedAgeImage = true;
        RwAdConstant.bNeedDelayLoginSdk = true;
        // With this set, the lifecycle callbacks attach and detach MoreGameView instead of
        // FloatingView.
        bNeedMoreGame = true;
        // The cast requires an Application context, and any other Context throws
        // ClassCastException.
        String channel = getInstance().getMetaDataString((Application) context, "UMENG_CHANNEL");
        String udAppkey = getInstance().getMetaDataString((Application) context, "UMENG_APPKEY");
        UMConfigure.preInit(context, udAppkey, channel);
        getIAdSdk().mustFirstInit(context, dfInitCallback);
    }

    @Override
    public void init(Context context, Map<String, Object> adParam, DFInitCallback dfInitCallback) {
        this.application = context.getApplicationContext();

        Utils.init((Application) application);

        //初始化广告参数
        AdParam mAdparam = AppSpUtil.getAdParam();
        // Stored ad parameters override the configuration only when present, using the stored SDK
        // type if one exists and the configured type otherwise.
        if (mAdparam != null) {
            AppSpUtil.SDKTYPE sdktype = null;
            if (AppSpUtil.getSdkType() == null) {
                sdktype = getAdSdkConfig().getSDKTYPE();
            } else {
                sdktype = AppSpUtil.getSdkType();
            }
            getInstance().getAdSdkConfig().setAdParam(sdktype, mAdparam);
        }
        LogUtils.getConfig().setGlobalTag("gameads");
        //提早初始化状态回传给主应用
        if (dfInitCallback != null) {
            // Fires before the lifecycle callbacks are registered and before any backend work.
            dfInitCallback.onInitCompleted();
        }
        ((Application) application).registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(Activity activity, Bundle bundle) {
                String mainActivityClassName = activity.getClass().getName();
                // Only the main activity triggers prepareAllAd, while the logo activity just
                // becomes mainActivity.
                if (mainActivityClassName.equals(getMainActivityName())) {
                    getIAdSdk().prepareAllAd(activity, null);
                    mainActivity = activity;
                } else if (mainActivityClassName.equals(logoActivityName)) {
                    mainActivity = activity;
                }
            }

            @Override
            public void onActivityStarted(Activity activity) {
                // Applies to every activity, so each start re-enables the start ad and each resume
                // below asks to show it.
                StartAdShowController.setCanShowStartAd(true);
            }

            @Override
            public void onActivityResumed(Activity activity) {
                StartAdShowController.showStartAd(activity);
                String mainActivityClassName = activity.getClass().getName();
                if (mainActivityClassName.equals(getMainActivityName())) {
                    mainActivityVisible = true;
                    // Timed ads run only while the main activity is resumed, and onActivityPaused
                    // stops them.
                    TimeAdShowController.start();
                    if (bNeedMoreGame) {
                        MoreGameView.get().attach();
                    } else {
                        FloatingView.get().attach();
                    }
                }
            }

            @Override
            public void onActivityPaused(Activity activity) {
                String mainActivityClassName = activity.getClass().getName();
                if (mainActivityClassName.equals(getMainActivityName())) {
                    TimeAdShowController.stop();
                }
            }

            @Override
            public void onActivityStopped(Activity activity) {
                String mainActivityClassName = activity.getClass().getName();
                if (mainActivityClassName.equals(getMainActivityName())) {
                    // The leave time is recorded only when the main activity stops.
                    StartAdShowController.recordLeaveAppTime();
                }
                if (mainActivityClassName.equals(getMainActivityName())) {
                    mainActivityVisible = false;
                }
            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle bundle) {

            }

            @Override
            public void onActivityDestroyed(Activity activity) {
                String mainActivityClassName = activity.getClass().getName();
                if (mainActivityClassName.equals(getMainActivityName())) {
                    if (bNeedMoreGame) {
                        // Uses the same bNeedMoreGame choice as onActivityResumed, so the view
                        // detached is the one attached there.
                        MoreGameView.get().detach();
                    } else {
                        FloatingView.get().detach();
                    }
                }
            }
        });
    }

    @Override
    public void onNewIntent(Activity activity, Intent intent) {

    }

    @Override
    public void onRestart(Activity activity) {

    }

    @Override
    public void onTerminate(Context context) {
        getIAdSdk().onTerminate(context);
    }

    @Override
    public void onUserAgreed(Activity activity) {
        getIAdSdk().onUserAgreed(activity);
    }

    @Override
    public void registerUserAgreedCallBack(UserAgreeCallback userAgreeCallback) {
        getIAdSdk().registerUserAgreedCallBack(userAgreeCallback);
    }

    @Override
    public void onBackPress(Activity activity) {
        // Back press is handled exactly as an exit.
        onExit(activity);
    }

    @Override
    public void requestPermissionIfNecessary(Context context) {
        getIAdSdk().requestPermissionIfNecessary(context);
    }


    public void runMain(Runnable runnable, int delayMillis) {
        // Zero or negative delays post immediately on the inherited mHandler.
        if (delayMillis <= 0) {
            mHandler.post(runnable);
        } else {
            mHandler.postDelayed(runnable, delayMillis);
        }
    }


    @Override
    public void hideBannerAd(Map<String, Object> adParam) {
        getIAdSdk().hideBannerAd(adParam);
    }

    @Override
    public void showBannerAd(Activity activity, Map<String, Object> adParam, FrameLayout frameLayout, BannerAdCallback bannerAdCallback, int width, int height) {
        // When ads are disabled, banner requests are dropped silently with no callback.
        if (!isCanShowAds) {
            return;
        }
        getIAdSdk().showBannerAd(activity, adParam, frameLayout, bannerAdCallback, width, height);
    }

    public void showExitDialog() {
        AdsexitDialog.show();
    }

    @Override
    public void showFullVideoAd(Activity activity, Map<String, Object> adParam, boolean isTime, CommonAdListener commonAdListener) {
        if (!isCanShowAds) {
            return;
        }
        // Full-video requests are served through the backend's insert-ad call.
        getIAdSdk().showInsertAd(activity, adParam, isTime, commonAdListener);
    }

    @Override
    public void showInsertAd(Activity activity, Map<String, Object> adParam, boolean isTime, CommonAdListener commonAdListener) {
        if (!isCanShowAds) {
            return;
        }
        getIAdSdk().showInsertAd(activity, adParam, isTime, commonAdListener);
    }

    @Override
    public void showRewardAd(Activity activity, Map<String, Object> adParam, boolean isTime, CommonAdListener commonAdListener) {
        if (!isCanShowAds) {
            // Only user-initiated requests, where isTime is false, get a tip, and timed ones
            // return silently.
            if (!isTime) {
                showTips("没有广告，无法观看");
            }
            return;
        }
        // Requires the stored ad parameters and their reward code to be non-null. When the reward
        // and interaction codes match, the request is served as an insert ad.
        if (getAdSdkConfig().getAdParam().getReward_video_code().equals(getAdSdkConfig().getAdParam().getInteraction_code())) {
            getIAdSdk().showInsertAd(activity, adParam, isTime, commonAdListener);
        } else {
            getIAdSdk().showRewardAd(activity, adParam, isTime, commonAdListener);
        }
    }

    @Override
    public void showSplashAd(Activity activity, Map<String, Object> adParam, FrameLayout frameLayout, SplashCallback splashCallback) {
        if (!isCanShowAds) {
            // When ads are disabled, the exit dialog is shown in place of the splash, and
            // splashCallback is not called.
            showExitDialog();
            return;
        }
        getIAdSdk().showSplashAd(activity, adParam, frameLayout, splashCallback);
    }

    @Override
    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent intent) {
        getIAdSdk().onActivityResult(activity, requestCode, resultCode, intent);
    }

    @Override
    public void onExit(Activity activity) {
        getIAdSdk().onExit(activity);
    }
}
