/* Stand-in for the vivo ad SDK (not the real SDK): the exit float ad's events. */
package com.vivo.mobilead.unified.exitFloat;

import com.vivo.mobilead.unified.base.VivoAdError;

public interface UnifiedVivoExitFloatExtraAdListener {
    void onAdShow();

    void onAdFailed(VivoAdError vivoAdError);

    void onAdClick(int position);

    void onAdClose();
}
