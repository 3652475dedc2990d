/*
 * Builds the game screen in code: a full-screen frame whose bottom child is the banner container.
 * It then records the player's agreement and asks the SDK to fill the banner.
 */
package com.evveza.fkdssly;

import android.app.Activity;
import android.os.Bundle;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.renritia.common.DfGameAdSdk;

/**
 * The game's main activity, with a banner at its foot.
 */
public class MainActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        FrameLayout root = new FrameLayout(this);
        FrameLayout banner = new FrameLayout(this);
        root.addView(banner, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM));
        setContentView(root);
        DfGameAdSdk.getInstance().onUserAgreed(this);
        DfGameAdSdk.getInstance().showBannerAd(this, null, banner, null, 0, 0);
    }

    @Override
    public void onBackPressed() {
        // super is not called, so back does not finish the activity here; the SDK's onBackPress
        // decides whether to leave.
        DfGameAdSdk.getInstance().onBackPress(this);
    }
}
