/*
 * Keeps one floating button per process and places it on the current main activity's content
 * frame, where a click calls iAdSdk.moreGameClick. attach reuses the button while it is still
 * there, and detach removes it.
 */
package com.renritia.common.floating;

import android.app.Activity;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.renritia.common.RwAdConstant;

/**
 * A floating "more games" button on the main activity, used instead of MoreGameView when
 * bNeedMoreGame is off.
 */
public class FloatingView {
    /**
     * volatile with double-checked locking, so get creates only one instance even across threads.
     */
    private static volatile FloatingView mInstance;
    private FloatingMagnetView mEnFloatingView;

    private FloatingView() {
    }

    public static FloatingView get() {
        if (mInstance == null) {
            synchronized (FloatingView.class) {
                if (mInstance == null) {
                    mInstance = new FloatingView();
                }
            }
        }
        return mInstance;
    }

    public FloatingView attach() {
        Activity mainActivity = RwAdConstant.iAdSdk.getMainActivity();
        FrameLayout content = mainActivity.findViewById(android.R.id.content);
        // The button is already in this activity's content frame, so there is nothing to do and
        // repeated attach calls add no duplicates.
        if (mEnFloatingView != null && mEnFloatingView.getParent() == content) {
            return this;
        }
        // Removes a button still held by an earlier main activity before building a new one for
        // this activity.
        detach();
        mEnFloatingView = new FloatingMagnetView(mainActivity);
        mEnFloatingView.setText("更多\n精彩");
        mEnFloatingView.setMagnetViewListener(new MagnetViewListener() {
            @Override
            public void onClick(FloatingMagnetView magnetView) {
                RwAdConstant.iAdSdk.moreGameClick();
            }
        });
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.END | Gravity.CENTER_VERTICAL);
        content.addView(mEnFloatingView, params);
        return this;
    }

    /**
     * Works when no button is attached; it always clears the field.
     */
    public FloatingView detach() {
        if (mEnFloatingView != null && mEnFloatingView.getParent() != null) {
            ((ViewGroup) mEnFloatingView.getParent()).removeView(mEnFloatingView);
        }
        mEnFloatingView = null;
        return this;
    }
}
