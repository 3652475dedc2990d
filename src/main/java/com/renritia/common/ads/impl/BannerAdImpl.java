/*
 * Shows one banner at a time in a container. show sizes the container, destroys any previous
 * banner, then builds and loads a new one for the configured banner position with a 15-second
 * refresh. When the banner is ready, its view goes to the caller's BannerAdCallback if one was
 * given, otherwise straight into the container. hideBannerAd, a close from the SDK, or destruction
 * of the showing activity tears the banner down. The activity, callback and container from the
 * latest show are kept in fields, so every later event acts on them.
 */
package com.renritia.common.ads.impl;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.blankj.utilcode.util.ScreenUtils;
import com.vivo.mobilead.unified.banner.UnifiedVivoBannerAd;
import com.vivo.mobilead.unified.banner.UnifiedVivoBannerAdListener;
import com.vivo.mobilead.unified.base.AdParams;
import com.vivo.mobilead.unified.base.VivoAdError;
import com.renritia.common.DfGameAdSdk;
import com.renritia.common.callback.BannerAdCallback;

import java.util.Map;

public class BannerAdImpl {
    private static String TAG = "BannerAdImpl";
    private Activity mActivity;
    private BannerAdCallback mBannerAdCallback;
    private FrameLayout mContainerView;
    private UnifiedVivoBannerAd mBannerAd;
    private Application.ActivityLifecycleCallbacks lifecycleCallbacks;

    public void show(Activity activity, Map<String, Object> extras, FrameLayout containerView, BannerAdCallback listener, int adWidth, int adHeight) {
        mActivity = activity;
        mBannerAdCallback = listener;
        mContainerView = containerView;

        // Landscape means the screen is wider than it is tall, as reported by ScreenUtils.
        boolean bLandscape = false;
        if (ScreenUtils.getScreenHeight() < ScreenUtils.getScreenWidth())
            bLandscape = true;

        if (mContainerView != null) {
            //未指定宽度时，横屏取屏幕高度，竖屏取屏幕宽度
            if (adWidth == 0) {
                // In landscape the height is the shorter side and in portrait the width is, so
                // either way the banner takes the short edge; for example a 2400x1080 screen gives
                // 1080 in both orientations.
                if (bLandscape) {
                    adWidth = ScreenUtils.getScreenHeight();
                } else {
                    adWidth = ScreenUtils.getScreenWidth();
                }
            }
            // A zero height becomes WRAP_CONTENT, which is -2, so the container fits the banner.
            if (adHeight == 0) {
                adHeight = ViewGroup.LayoutParams.WRAP_CONTENT;
            }
            // The cast requires the container's existing layout params to be
            // FrameLayout.LayoutParams, which means it sits in a FrameLayout. The new size is
            // applied on the UI thread because show may be called from another thread.
            final FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) mContainerView.getLayoutParams();
            layoutParams.width = adWidth;
            layoutParams.height = adHeight;
            mActivity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    mContainerView.setLayoutParams(layoutParams);
                }});
        }

        // The callback of an earlier show is unregistered first, so only one stays registered.
        registerActivityLifecycleCallbacks();

        // The old banner is destroyed before a new one is built, so only one banner is alive and
        // loading.
        if(mBannerAd!=null) {
            mBannerAd.destroy();
            mBannerAd=null;
        }

        String posid = DfGameAdSdk.getInstance().getAdSdkConfig().getAdParam().getBanner_code();

        AdParams.Builder builder = new AdParams.Builder(posid);
        // The SDK reloads the banner every 15 seconds while it is shown.
        builder.setRefreshIntervalSeconds(15);
        AdParams adParams = builder.build();
        mBannerAd = new UnifiedVivoBannerAd(activity, adParams, new UnifiedVivoBannerAdListener() {
            @Override
            public void onAdReady(View view) {
                // The ad view fills its parent, so the container size set above decides the banner
                // size.
                view.setLayoutParams(new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
                if (mBannerAdCallback != null) {
                    mBannerAdCallback.showView(view);
                } else {
                    mContainerView.addView(view);
                }
            }
            @Override
            public void onAdShow() {
            }
            @Override
            public void onAdFailed(VivoAdError vivoAdError) {
                // On failure only the callback path clears views; a container that received the
                // view directly is left unchanged.
                if (mBannerAdCallback!=null){
                    mBannerAdCallback.removeAllView();
                }
            }
            @Override
            public void onAdClick() {
            }
            @Override
            public void onAdClose() {
                // Close clears whichever target received the view and destroys the banner, so the
                // next show starts from scratch.
                if (mBannerAdCallback != null) {
                    mBannerAdCallback.removeAllView();
                    mBannerAd.destroy();
                    mBannerAd = null;
                } else if (mContainerView != null) {
                    mContainerView.removeAllViews();
                    mBannerAd.destroy();
                    mBannerAd = null;
                }
            }
        });
        mBannerAd.loadAd();
    }

    /**
     * Same as hideBannerAd; the extras argument is not read there.
     */
    public void hide() {
        hideBannerAd(null);
    }


    protected void onDestroy() {
        if(mBannerAd!=null)
            mBannerAd.destroy();
    }


    /**
     * Runs on the UI thread of the main activity held by DfGameAdSdk, so it can be called from any
     * thread once that activity is set. It clears the same target that onAdReady chose, then
     * destroys the banner.
     */
    public void hideBannerAd( Map<String, Object> extras) {
        DfGameAdSdk.getInstance().getMainActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (mBannerAdCallback != null) {
                    mBannerAdCallback.removeAllView();
                } else if (mContainerView != null) {
                    mContainerView.removeAllViews();
                }
                if(mBannerAd!=null) {
                    mBannerAd.destroy();
                    mBannerAd=null;
                }
            }
        });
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
                // Only the activity from the latest show ends the banner; the destruction of any
                // other activity is ignored.
                if (mActivity == activity) {
                    if (mBannerAd != null)
                        mBannerAd.destroy();
                    onDestroy();
                }
            }
        });
    }
}
