/*
 * A centred, white-on-dark-blue text button that forwards its own clicks to a single replaceable
 * listener.
 */
package com.renritia.common.floating;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

/**
 * A floating button; its listener hears the clicks.
 */
public class FloatingMagnetView extends TextView {
    private MagnetViewListener mMagnetViewListener;

    public FloatingMagnetView(Context context) {
        super(context);
        setGravity(Gravity.CENTER);
        setTextColor(Color.WHITE);
        // In this ARGB value, alpha 0xCC leaves the background about 80% opaque.
        setBackgroundColor(0xCC1E3A5F);
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clicks that arrive before a listener is set, or after it is set to null, are
                // ignored.
                if (mMagnetViewListener != null) {
                    mMagnetViewListener.onClick(FloatingMagnetView.this);
                }
            }
        });
    }

    public void setMagnetViewListener(MagnetViewListener magnetViewListener) {
        mMagnetViewListener = magnetViewListener;
    }
}
