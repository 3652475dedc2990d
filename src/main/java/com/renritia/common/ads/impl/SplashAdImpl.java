/*
 * Shows a splash ad in a given container and, when the splash ends, calls
 * SplashCallback.gotoMain() through notifySplashFinish(), which isNotifyed limits to once per
 * show(). The splash ends on skip, countdown end, load failure, two seconds after a click, or when
 * the splash activity resumes after a pause. While paused, skip and the click delay leave the end
 * to that resume. Application lifecycle callbacks registered in show() track paused and run
 * onDestroy() when the splash activity is destroyed.
 */
package com.renritia.common.ads.impl;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.widget.FrameLayout;

import com.vivo.mobilead.unified.base.AdParams;
import com.vivo.mobilead.unified.base.VivoAdError;
import com.vivo.mobilead.unified.splash.UnifiedVivoSplashAd;
import com.vivo.mobilead.unified.splash.UnifiedVivoSplashAdListener;
import com.renritia.common.DfGameAdSdk;
import com.renritia.common.RwAdConstant;
import com.renritia.common.callback.SplashCallback;

import java.util.Map;

public class SplashAdImpl {

    private static final String TAG = "SplashAdImpl";

    private UnifiedVivoSplashAd mSplashAd;
    private SplashCallback mSplashCallback;
    private AdParams.Builder builder;
    private View adView;
    /**
     * Static, so it is shared by every instance; set when a load fails.
     */
    private static boolean isFaildAgainShow;
    private FrameLayout mContainerView;
    //广告加载超时时间
    private int AD_TIME_OUT = 5 * 1000;
    /**
     * Reset by show() and set by the first notifySplashFinish(), so gotoMain() runs at most once
     * per show().
     */
    boolean isNotifyed = false;
    Handler mHandler = new Handler();
    private Activity mActivity;
    private boolean mIsShow = false;
    /**
     * Runs the delayed finish after a click. It and mHandler are bound to the looper of the thread
     * that builds this object.
     */
    private Handler handler = new Handler();
    private Application.ActivityLifecycleCallbacks lifecycleCallbacks;
    /**
     * True while the splash activity is paused. The lifecycle callbacks set and clear it, and
     * show() resets it.
     */
    public boolean paused = false;
    private int mReqAdTimes = 0;
    private int otherAdPrice = 5000;

    //开屏事件监听
    private UnifiedVivoSplashAdListener splashAdListener = new UnifiedVivoSplashAdListener() {

        /**
         * 广告展示
         */
        @Override
        public void onAdShow() {
            mIsShow = true;
            RwAdConstant.isShowSplashADSuccess = true;
        }

        /**
         * 广告点击
         */
        @Override
        public void onAdClick() {
            // If the click opened another page, the activity is paused when this runs two seconds
            // later, and the finish is left to onActivityResumed.
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if(!paused) {
                        notifySplashFinish();
                    }
                }
            }, 2000);
        }

        /** 广告被跳过 */
        @Override
        public void onAdSkip() {
            mIsShow = false;
            if(!paused) {
                notifySplashFinish();
            }
        }

        /** 广告倒计时结束 */
        @Override
        public void onAdTimeOver() {
            mIsShow = false;
            // Unlike skip, countdown end finishes even while paused.
            notifySplashFinish();
        }

        @Override
        public void onAdFailed(VivoAdError vivoAdError) {
            Log.d(TAG, "onNoAD:" + vivoAdError.getCode() + " " + vivoAdError.getMsg());
            // With mReqAdTimes at 0 this branch runs: the splash ends, then the ad is released.
            // The other branch counts a retry and builds a new ad through showSplashAD().
            if (mReqAdTimes >= 0) {
                isFaildAgainShow = true;
                mIsShow = false;
                notifySplashFinish();
                // When notifySplashFinish() called gotoMain() it already destroyed and cleared
                // mSplashAd, so this only releases an ad it left in place.
                if (mSplashAd != null) {
                    mSplashAd.destroy();
                }
            } else {
                mReqAdTimes += 1;
                showSplashAD();
            }
        }

        @Override
        public void onAdReady(View view) {
            adView = view;
            handlerBidding();

        }
    };

    private void notifySplashFinish() {
        // The ad is destroyed and dropped before gotoMain(). isNotifyed is set even with no
        // callback, so only the first end of a show counts until show() resets the flag.
        if (mSplashCallback != null && !isNotifyed) {
            if (mSplashAd != null) {
                mSplashAd.destroy(); //clear cache 清除缓存
                mSplashAd = null;
            }
            mSplashCallback.gotoMain();
        }
        isNotifyed = true;
    }

    /**
     * Clears both handlers, so a delayed click runnable cannot end a later splash.
     */
    protected void onDestroy() {
        // Drops the activity and the callback, so notifySplashFinish() calls nothing until the
        // next show(). It also unregisters the lifecycle callbacks so they stop tracking the
        // activity.
        mHandler.removeCallbacksAndMessages(null);
        handler.removeCallbacksAndMessages(null);
        mActivity.getApplication().unregisterActivityLifecycleCallbacks(lifecycleCallbacks);
        mActivity = null;
        mSplashCallback = null;
        if (mSplashAd != null) {
            mSplashAd.destroy();
        }
    }

    public void show(Activity activity, Map<String, Object> extras, FrameLayout containerView,
                     SplashCallback splashCallback) {
        // Per-show state is reset first so a finished earlier show does not block this one.
        isNotifyed = false;
        mActivity = activity;
        mSplashCallback = splashCallback;
        mContainerView = containerView;
        paused = false;

        // The callback of an earlier call is unregistered first, so only one stays registered.
        registerActivityLifecycleCallbacks();

        String posId = DfGameAdSdk.getInstance().getAdSdkConfig().getAdParam().getSplash_code();
        // The builder is kept in a field so showSplashAD() can build fresh AdParams for a retry.
        builder = new AdParams.Builder(posId);
        builder.setFetchTimeout(AD_TIME_OUT); //设置广告超时时间
        showSplashAD();
    }

    // 开屏
    private void showSplashAD() {
        // Any earlier ad is destroyed before a new one replaces it.
        if (mSplashAd != null) {
            mSplashAd.destroy();
            mSplashAd = null;
        }
        mSplashAd = new UnifiedVivoSplashAd(mActivity, splashAdListener, builder.build());
        // loadAd() is posted to the UI thread, and the runnable reads mSplashAd when it runs, so
        // it loads whatever ad the field holds at that moment.
        mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                mSplashAd.loadAd(); //load ad
            }
        });
    }

    private void handlerBidding() {
        // mSplashAd is null once notifySplashFinish() has run, so a view that becomes ready after
        // the splash has ended is not added.
        if (mSplashAd != null) {
            mContainerView.addView(adView);
        }
    }

    private void registerActivityLifecycleCallbacks() {
        mActivity.getApplication().unregisterActivityLifecycleCallbacks(lifecycleCallbacks);
        mActivity.getApplication().registerActivityLifecycleCallbacks(lifecycleCallbacks =
                new Application.ActivityLifecycleCallbacks() {
                    @Override
                    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
                    }

                    @Override
                    public void onActivityStarted(Activity activity) {
                    }

                    @Override
                    public void onActivityResumed(Activity activity) {
                        // Returning to the splash activity after a pause, for example from a
                        // clicked ad page, ends the splash; its first resume does not.
                        if(mActivity == activity && paused) {
                            paused = false;
                            mIsShow = false;
                            notifySplashFinish();
                        }
                    }

                    @Override
                    public void onActivityPaused(Activity activity) {
                        // Only the splash activity's pause is recorded; other activities are
                        // ignored.
                        if(mActivity == activity) {
                            paused = true;
                        }
                    }

                    @Override
                    public void onActivityStopped(Activity activity) {
                    }

                    @Override
                    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
                    }

                    @Override
                    public void onActivityDestroyed(Activity activity) {
                        // Destroying the splash activity runs onDestroy(), which also unregisters
                        // these callbacks.
                        if(mActivity == activity) {
                            onDestroy();
                        }
                    }
                });
    }
}
