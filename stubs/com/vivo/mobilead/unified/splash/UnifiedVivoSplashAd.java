/* Stand-in for the vivo ad SDK (not the real SDK): the splash is a plain placeholder view that ends by its countdown, or a tap that skips it. */
package com.vivo.mobilead.unified.splash;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import com.vivo.mobilead.unified.base.AdParams;
import com.vivo.mobilead.unified.base.StandInAd;
import com.vivo.mobilead.unified.base.VivoAdError;

public class UnifiedVivoSplashAd {
    public static final long COUNTDOWN_MILLIS = 3000;
    private final Activity activity;
    private final UnifiedVivoSplashAdListener listener;
    private final AdParams adParams;
    private boolean destroyed = false;
    private final Runnable timeOver = new Runnable() {
        @Override
        public void run() {
            if (!destroyed) {
                listener.onAdTimeOver();
            }
        }
    };

    public UnifiedVivoSplashAd(Activity activity, UnifiedVivoSplashAdListener listener, AdParams adParams) {
        this.activity = activity;
        this.listener = listener;
        this.adParams = adParams;
    }

    public void loadAd() {
        StandInAd.post(new Runnable() {
            @Override
            public void run() {
                if (destroyed) {
                    return;
                }
                VivoAdError error = StandInAd.check(adParams);
                if (error != null) {
                    listener.onAdFailed(error);
                    return;
                }
                TextView splash = StandInAd.placeholder(activity, "开屏广告\n点击跳过", 0xFF2F4858);
                splash.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (!destroyed) {
                            StandInAd.cancel(timeOver);
                            listener.onAdSkip();
                        }
                    }
                });
                listener.onAdReady(splash);
                listener.onAdShow();
                StandInAd.postDelayed(timeOver, COUNTDOWN_MILLIS);
            }
        });
    }

    public void destroy() {
        destroyed = true;
        StandInAd.cancel(timeOver);
    }
}
