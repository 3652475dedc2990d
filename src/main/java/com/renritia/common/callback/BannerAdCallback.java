package com.renritia.common.callback;

import android.view.View;

/**
 * Places the banner itself, instead of the SDK adding it to the container.
 */
public interface BannerAdCallback {
    /**
     * Gets the banner view to place. The SDK then does not add it to the container.
     */
    void showView(View view);

    void removeAllView();
}
