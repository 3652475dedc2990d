/* Stand-in for the vivo ad SDK (not the real SDK): a loaded interstitial shows once, as a plain dialog. */
package com.vivo.mobilead.unified.interstitial;

import android.app.Activity;

import com.vivo.mobilead.unified.base.AdParams;
import com.vivo.mobilead.unified.base.StandInAd;
import com.vivo.mobilead.unified.base.VivoAdError;
import com.vivo.mobilead.unified.base.callback.MediaListener;

public class UnifiedVivoInterstitialAd {
    private final Activity activity;
    private final AdParams adParams;
    private final UnifiedVivoInterstitialAdListener listener;
    private boolean loaded = false;

    public UnifiedVivoInterstitialAd(Activity activity, AdParams adParams, UnifiedVivoInterstitialAdListener listener) {
        this.activity = activity;
        this.adParams = adParams;
        this.listener = listener;
    }

    public void setMediaListener(MediaListener mediaListener) {
    }

    public void loadAd() {
        StandInAd.post(new Runnable() {
            @Override
            public void run() {
                VivoAdError error = StandInAd.check(adParams);
                if (error != null) {
                    listener.onAdFailed(error);
                } else {
                    loaded = true;
                    listener.onAdReady();
                }
            }
        });
    }

    public void loadVideoAd() {
        loadAd();
    }

    public void showAd() {
        show(activity, "插屏广告");
    }

    public void showVideoAd(Activity activity) {
        show(activity, "插屏视频广告");
    }

    private void show(Activity activity, String text) {
        if (!loaded) {
            return;
        }
        loaded = false;
        StandInAd.dialog(activity, text, new StandInAd.Events() {
            @Override
            public void onShow() {
                listener.onAdShow();
            }

            @Override
            public void onClick() {
                listener.onAdClick();
            }

            @Override
            public void onClose() {
                listener.onAdClose();
            }
        });
    }
}
