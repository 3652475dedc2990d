/*
 * Loads and shows interstitial ads in two forms, static through load and showAd and video through
 * loadVideo and showVideoAd, using one UnifiedVivoInterstitialAd at a time. show picks the form
 * and position from config and enforces the minimum interval between shows. It then either only
 * preloads, shows an ad that is already loaded, or loads one to be shown when it arrives. The
 * flags mLoading, mLoadOk, mVideoLoad and mIsShowAD are shared between show and the SDK listener.
 * onAdReady marks the ad loaded and, when a display is pending, shows it through handlerBidding;
 * onAdShow and onAdClose reset the flags.
 */
package com.renritia.common.ads.impl;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;
import android.util.Log;

import com.vivo.mobilead.model.BackUrlInfo;
import com.vivo.mobilead.unified.base.AdParams;
import com.vivo.mobilead.unified.base.VivoAdError;
import com.vivo.mobilead.unified.base.callback.MediaListener;
import com.vivo.mobilead.unified.interstitial.UnifiedVivoInterstitialAd;
import com.vivo.mobilead.unified.interstitial.UnifiedVivoInterstitialAdListener;
import com.renritia.common.DfGameAdSdk;
import com.renritia.common.RwAdConstant;
import com.renritia.common.callback.CommonAdListener;
import com.renritia.common.manager.TimeAdShowController;

import java.util.Map;

public class InteractionExpressAdImpl {
    public static int InterstitialAdTime = 1;
    public static String TAG = "InteractionExpressAdImpl";
    private Activity mActivity;
    private CommonAdListener mCommonAdListener;
    private UnifiedVivoInterstitialAd mInterstitialAd;
    /**
     * True while a requested display is pending or on screen; set by show and cleared on display,
     * failure or close.
     */
    private boolean mIsShowAD = false;
    /**
     * An ad for posId is loaded and has not been shown yet.
     */
    private boolean mLoadOk = false;
    /**
     * Blocks a second load while one is still in flight.
     */
    private boolean mLoading=false;
    /**
     * Records which load call produced the current ad, so the matching show call is used.
     */
    private boolean mVideoLoad = false;
    private Application.ActivityLifecycleCallbacks lifecycleCallbacks;
    /**
     * Time in ms of the last showAd or showVideoAd call; the initial 0 lets the first show pass
     * the interval check.
     */
    private long adShowtime = 0;

    /**
     * Position of the current or last load, compared with the configured ids to tell whether a
     * loaded ad still matches.
     */
    private String posId = "";
    private int otherAdPrice = 2000;
    public void show( Activity activity, Map<String, Object> extras, boolean prepareOnly, CommonAdListener listener) {
        // With no listener, a call is dropped whenever a display is pending; with a listener, only
        // a preload is dropped then, so a real show request still goes through.
        if (null == listener) {
            if (mIsShowAD) return;
        }else{
            if(mIsShowAD && prepareOnly)
                return;
        }

        mActivity = activity;
        mCommonAdListener = listener;

        /*
        间隔时间判断
         */
        long lTimeNow = System.currentTimeMillis();
        // The interval is in seconds: showAdTimeInterval normally, 60 in the no-ads version. For
        // example, with 30 a show 20000 ms after the last one is refused through onTimetooShort.
        // Preloads skip this check.
        int showTime = RwAdConstant.showAdTimeInterval;
        if (DfGameAdSdk.getInstance().versionNoads) {
            showTime = 60;
        }
        if ((lTimeNow - adShowtime) < showTime * 1000 && !prepareOnly) {
            if (mCommonAdListener != null) mCommonAdListener.onTimetooShort();
            return;
        }
        // A preload leaves mIsShowAD false, so onAdReady only reports onAdLoaded and does not
        // display the ad.
        mIsShowAD=!prepareOnly;
        String interactionId = DfGameAdSdk.getInstance().getAdSdkConfig().getAdParam().getInteraction_code();

        String fullVideoId = DfGameAdSdk.getInstance().getAdSdkConfig().getAdParam().getFull_video_code();
        int interactNum = DfGameAdSdk.getInstance().getAdSdkConfig().getInterstitialAdTime();

        // The video form needs a listener, and then either bOnlySHowFullAD or two different ids
        // with the shown count modulo showFullAdForTimes equal to 4; for example with 5, counts 4,
        // 9 and 14 choose video.
        if ( null !=mCommonAdListener &&
                ( DfGameAdSdk.getInstance().bOnlySHowFullAD ||
                        (
                                !interactionId.equals(fullVideoId)
                                        && (interactNum % RwAdConstant.showFullAdForTimes == 4)
                        )
                )
        ) {
            // Switching position or load type discards any ad loaded for the other one.
            if(!posId.equals(fullVideoId) || !mVideoLoad)
                mLoadOk=false;

            posId = fullVideoId;
            // A preload starts a load, which loadVideo skips if one is already running; a show
            // uses a loaded ad, or else loads one that onAdReady will display.
            if(prepareOnly) {

                loadVideo(activity);
            }else {
                if (mLoadOk) {
                    showVideoAd();
                } else {
                    loadVideo(activity);
                }
            }
        }else{
            // In the static form, a loaded ad is kept only if it came from a static load for this
            // same interaction id.
            if(!posId.equals(interactionId) || mVideoLoad)
                mLoadOk=false;
            posId = interactionId;
            if(prepareOnly)
            {
                load(mActivity);

            }else{
                if(mLoadOk){
                    showAd();
                } else{
                    load(mActivity);
                }
            }
        }
    }

    private UnifiedVivoInterstitialAdListener interstitialAdListener=new UnifiedVivoInterstitialAdListener(){
        @Override
        public void onAdReady() {
            //vivo广告拉取成功
            mLoadOk=true;
            mLoading=false;
            // If a show was requested, handlerBidding displays the ad now; a prepared ad waits
            // for the next show.
            handlerBidding();
            if(null!=mCommonAdListener)
            {
                if(!mIsShowAD)
                    mCommonAdListener.onAdLoaded();
            }
        }

        @Override
        public void onAdShow() {
            // A successful display resets TimeAdShowController.loopTime and clears mLoadOk, so the
            // next show needs a fresh load.
            TimeAdShowController.loopTime = 0;
            mLoadOk=false;
            mIsShowAD=false;
            if(null!=mCommonAdListener)
            {
                // The count is raised only when a listener exists, and it feeds the video-form
                // choice in show. The listener receives opened, reward verified and reward
                // completed together at display time.
                int nTime = DfGameAdSdk.getInstance().getAdSdkConfig().getInterstitialAdTime();
                DfGameAdSdk.getInstance().getAdSdkConfig().setInterstitialAdTime(nTime + 1);
                mCommonAdListener.onAdOpened();
                mCommonAdListener.onRewardVerify();
                mCommonAdListener.onRewardedCompleted();
            }

        }

        @Override
        public void onAdFailed(VivoAdError vivoAdError) {
            // Failure ends both the pending display and the load, so a later call can load again;
            // mLoadOk keeps its previous value.
            mIsShowAD = false;
            mLoading=false;
            if(null!=mCommonAdListener)
            {
                mCommonAdListener.onAdFailedToLoad(vivoAdError.getCode(),vivoAdError.getMsg());
            }

        }

        @Override
        public void onAdClick() {
            if(null!=mCommonAdListener)
            {
                mCommonAdListener.onAdClicked();
            }

        }

        @Override
        public void onAdClose() {
            mIsShowAD = false;
            if(null!=mCommonAdListener) {
                mCommonAdListener.onAdClosed();
            }
        }
    };

    /**
     * Logs the video form's playback events and nothing more.
     */
    private MediaListener mediaListener = new MediaListener() {
        @Override
        public void onVideoStart() {
            Log.d(TAG, "onVideoStart");
        }

        @Override
        public void onVideoPause() {
            Log.d(TAG, "onVideoPause");
        }

        @Override
        public void onVideoPlay() {
            Log.d(TAG, "onVideoPlay");
        }

        @Override
        public void onVideoError(VivoAdError vivoAdError) {
            Log.d(TAG, "onVideoError: " + vivoAdError.toString());
        }

        @Override
        public void onVideoCompletion() {
            Log.d(TAG, "onVideoCompletion");
        }

        @Override
        public void onVideoCached() {
            Log.d(TAG, "onVideoCached");
        }
    };


    // 插屏静态图
    public void load(final Activity activity) {
        // mVideoLoad is set when the load starts, so handlerBidding and the checks in show treat
        // this ad as static. The lifecycle callback is registered again for the current mActivity.
        if(!mLoading) {
            mLoading = true;
            mVideoLoad = false;
            registerActivityLifecycleCallbacks();
            AdParams.Builder builder = new AdParams.Builder(posId);
            builder.setBackUrlInfo(new BackUrlInfo("vivobrowser://browser.vivo.com", "testabcdteststststststtsst"));
            AdParams adParams = builder.build();
            mInterstitialAd = new UnifiedVivoInterstitialAd(activity, adParams, interstitialAdListener);
            mInterstitialAd.loadAd();
        }
    }
    public void showAd(){
        // The time is recorded when the display is requested, not when the SDK reports the ad
        // shown; the SDK call runs on the UI thread of the activity from the latest show.
        adShowtime = System.currentTimeMillis();
        this.mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                mInterstitialAd.showAd();
            }
        });

    }

    //插屏动态

    public void loadVideo(final Activity activity) {
        if(!mLoading) {
            mLoading = true;
            mVideoLoad = true;
            registerActivityLifecycleCallbacks();
            AdParams.Builder builder = new AdParams.Builder(posId);
            builder.setBackUrlInfo(new BackUrlInfo("vivobrowser://browser.vivo.com", "testabcdteststststststtsst"));
            AdParams adParams = builder.build();
            mInterstitialAd = new UnifiedVivoInterstitialAd(activity, adParams, interstitialAdListener);
            // The media listener is attached before loadVideoAd, so it is in place for the video's
            // playback events.
            mInterstitialAd.setMediaListener(mediaListener);
            mInterstitialAd.loadVideoAd();
        }
    }
    public void showVideoAd(){
        adShowtime = System.currentTimeMillis();
        this.mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // The video form is shown against mActivity, the activity from the latest show
                // call.
                mInterstitialAd.showVideoAd(mActivity);
            }
        });
    }

    private void handlerBidding()
    {
        // This shows only when a display was requested, with the call that matches how the ad
        // was loaded: the static call for load(), the video call for loadVideo().
        if(null!=mInterstitialAd  && mIsShowAD)
        {
            if(!mVideoLoad)
                showAd();
            else
                showVideoAd();
        }
    }

    protected void onDestroy(){
        // Removes the lifecycle callback registered by the most recent load.
        mActivity.getApplication().unregisterActivityLifecycleCallbacks(lifecycleCallbacks);
    }

    private void registerActivityLifecycleCallbacks() {
        mActivity.getApplication().unregisterActivityLifecycleCallbacks(lifecycleCallbacks);
        mActivity.getApplication().registerActivityLifecycleCallbacks(lifecycleCallbacks = new Application.ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
            }
            @Override
            public void onActivityStarted(Activity activity) {
            }
            @Override
            public void onActivityResumed(Activity activity) {
            }
            @Override
            public void onActivityPaused(Activity activity) {
            }
            @Override
            public void onActivityStopped(Activity activity) {
            }
            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
            }
            @Override
            public void onActivityDestroyed(Activity activity) {
                // Only the activity from the latest show is matched; onDestroy unregisters this.
                if (mActivity == activity) {
                    onDestroy();
                }
            }
        });
    }

}
