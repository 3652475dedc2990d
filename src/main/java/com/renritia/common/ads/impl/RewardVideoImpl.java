/*
 * Wraps one rewarded video ad. show() either preloads the ad or shows it, and a show asked for
 * before the ad is ready is remembered in mIsNeedShow and carried out from onAdReady through
 * handlerBidding(). The flags mIsLoaded, mIsLoading and mIsNeedShow are shared between the
 * caller's show() calls and the ad callbacks. Each ad event is passed on to the CommonAdListener.
 */
package com.renritia.common.ads.impl;

import android.app.Activity;

import com.vivo.mobilead.unified.base.AdParams;
import com.vivo.mobilead.unified.base.VivoAdError;
import com.vivo.mobilead.unified.base.callback.MediaListener;
import com.vivo.mobilead.unified.reward.UnifiedVivoRewardVideoAd;
import com.vivo.mobilead.unified.reward.UnifiedVivoRewardVideoAdListener;
import com.renritia.common.DfGameAdSdk;
import com.renritia.common.callback.CommonAdListener;

import java.util.Map;

public class RewardVideoImpl {

    private static final String TAG = "RewardVideoActivity";

    //activity
    private Activity mActivity;
    //回调
    private CommonAdListener mCommonAdListener;
    /**
     * Set by showad() when no ad is loaded yet, and consumed by handlerBidding() once the ad is
     * ready. Failure or close clears it, so no later load shows the ad by itself.
     */
    private boolean mIsNeedShow = false; //广告加载需要等一定时间,所以有个bool来标记
    //广告是否已经加载
    private boolean mIsLoaded = false;
    /**
     * Keeps loadad() from starting a second request while one is pending; onAdReady and onAdFailed
     * clear it.
     */
    private boolean mIsLoading = false;
    private int otherAdPrice = 3000;
    private UnifiedVivoRewardVideoAd mRewardVideoAd = null;
    //广告事件监听

    private UnifiedVivoRewardVideoAdListener rewardVideoAdListener = new UnifiedVivoRewardVideoAdListener() {
        @Override
        public void onAdReady() {
            // mIsLoaded must be true before handlerBidding() runs, or its call to showad() would
            // start another load instead of showing this ad.
            mIsLoaded = true;
            mIsLoading = false;
            handlerBidding();
            mCommonAdListener.onAdLoaded();
        }

        @Override
        public void onAdFailed(VivoAdError vivoAdError) {
            mCommonAdListener.onAdFailedToLoad(vivoAdError.getCode(),vivoAdError.getMsg());
            mIsNeedShow = false;
            mIsLoaded = false;
            mIsLoading = false;
        }

        @Override
        public void onAdClick() {
            mCommonAdListener.onAdClicked();
        }

        /**
         * 广告展示
         */
        @Override
        public void onAdShow() {
            mCommonAdListener.onAdOpened();
        }

        /**
         * 广告关闭
         */
        @Override
        public void onAdClose() {
            // Clearing mIsLoaded makes the next show() request a new ad rather than show the
            // closed one again.
            mIsLoaded = false;
            mIsNeedShow = false;
            mCommonAdListener.onAdClosed();
        }

        @Override
        public void onRewardVerify() {
            mCommonAdListener.onRewardVerify();
        }
    };

    //激励回调
    private MediaListener mediaListener = new MediaListener () {
        // Opening is told once, by onAdShow.
        @Override
        public void onVideoPlay() {
        }

        @Override
        public void onVideoPause() {

        }

        @Override
        public void onVideoStart() {

        }

        @Override
        public void onVideoCached() {

        }

        @Override
        public void onVideoError(VivoAdError vivoAdError) {
            // Only mIsLoaded is cleared, so the next show() loads again; mIsLoading keeps its
            // value.
            mIsLoaded = false;
        }

        @Override
        public void onVideoCompletion() {
            mCommonAdListener.onRewardedCompleted();
        }
    };

    /**
     * With justLoad true the ad is only preloaded; otherwise it is shown now, or loaded and then
     * shown. A null listener keeps the one from an earlier call.
     */
    public void show(Activity activity, Map<String, Object> extras,boolean justLoad, CommonAdListener commonAdListener) {
        mActivity = activity;
        if(commonAdListener!=null) {
            mCommonAdListener = commonAdListener;
        }

        if(!justLoad) {
            showad();
            return;
        }

        loadad();
    }

    private void showad() {
        if ( mIsLoaded ) {
            mRewardVideoAd.showAd(mActivity);
        } else {
            mIsNeedShow = true;
            loadad();
        }
    }

    // 加载广告
    private void loadad() {
        // Example: show(justLoad=false) during a preload sets mIsNeedShow and returns here, and
        // the pending onAdReady then shows the ad.
        if(mIsLoading) {
            return;
        }
        mIsLoading = true;
        String posId = DfGameAdSdk.getInstance().getAdSdkConfig().getAdParam().getReward_video_code();
        AdParams.Builder builder = new AdParams.Builder(posId);
        // Each load builds a new ad object that replaces mRewardVideoAd. The media listener is set
        // before loadAd() so this ad's video events are received.
        mRewardVideoAd = new UnifiedVivoRewardVideoAd(mActivity, builder.build(), rewardVideoAdListener);
        mRewardVideoAd.setMediaListener(mediaListener);
        mRewardVideoAd.loadAd();
    }

    private void handlerBidding() {
        if (mRewardVideoAd != null) {
            //有广告填充时调用
            if (mIsNeedShow) {
                // Cleared before showad() so the pending show runs once.
                mIsNeedShow = false;
                showad();
            }
        }
    }
}
