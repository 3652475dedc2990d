/* Stand-in for the vivo ad SDK (not the real SDK): the banner is a plain placeholder view. */
package com.vivo.mobilead.unified.banner;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import com.vivo.mobilead.unified.base.AdParams;
import com.vivo.mobilead.unified.base.StandInAd;
import com.vivo.mobilead.unified.base.VivoAdError;

public class UnifiedVivoBannerAd {
    private final Activity activity;
    private final AdParams adParams;
    private final UnifiedVivoBannerAdListener listener;
    private boolean destroyed = false;

    public UnifiedVivoBannerAd(Activity activity, AdParams adParams, UnifiedVivoBannerAdListener listener) {
        this.activity = activity;
        this.adParams = adParams;
        this.listener = listener;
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
                TextView banner = StandInAd.placeholder(activity, "横幅广告", 0xFF3A6EA5);
                banner.setMinHeight(150);
                banner.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        listener.onAdClick();
                    }
                });
                listener.onAdReady(banner);
                listener.onAdShow();
            }
        });
    }

    public void destroy() {
        destroyed = true;
    }
}
