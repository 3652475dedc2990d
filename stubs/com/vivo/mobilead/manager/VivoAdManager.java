/* Stand-in for the vivo ad SDK (not the real SDK): init succeeds for any media id that is not empty. */
package com.vivo.mobilead.manager;

import android.app.Application;

import com.vivo.mobilead.model.VAdConfig;
import com.vivo.mobilead.unified.base.StandInAd;
import com.vivo.mobilead.unified.base.VivoAdError;

public class VivoAdManager {
    private static final VivoAdManager INSTANCE = new VivoAdManager();
    private boolean initialised = false;

    public static VivoAdManager getInstance() {
        return INSTANCE;
    }

    public boolean isInitialised() {
        return initialised;
    }

    public void init(Application application, final VAdConfig config, final VInitCallback callback) {
        StandInAd.post(new Runnable() {
            @Override
            public void run() {
                String mediaId = config.getMediaId();
                if (mediaId == null || mediaId.isEmpty()) {
                    callback.failed(new VivoAdError(402101, "media id is empty"));
                } else {
                    initialised = true;
                    callback.suceess();
                }
            }
        });
    }
}
