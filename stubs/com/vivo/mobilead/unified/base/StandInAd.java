/* Stand-in for the vivo ad SDK (not the real SDK): what its placeholder ads share. */
package com.vivo.mobilead.unified.base;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.widget.TextView;

public class StandInAd {
    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    /**
     * Answers on the main looper, as the SDK does.
     */
    public static void post(Runnable answer) {
        MAIN.post(answer);
    }

    public static void postDelayed(Runnable answer, long millis) {
        MAIN.postDelayed(answer, millis);
    }

    public static void cancel(Runnable answer) {
        MAIN.removeCallbacks(answer);
    }

    /**
     * The error for a request without a position id, or null when it has one.
     */
    public static VivoAdError check(AdParams params) {
        String positionId = params == null ? null : params.getPositionId();
        return positionId == null || positionId.isEmpty() ? new VivoAdError(402111, "position id is empty") : null;
    }

    public static TextView placeholder(Context context, String text, int background) {
        TextView view = new TextView(context);
        view.setText(text);
        view.setTextColor(Color.WHITE);
        view.setBackgroundColor(background);
        view.setGravity(Gravity.CENTER);
        return view;
    }

    /**
     * A placeholder ad's events.
     */
    public interface Events {
        void onShow();

        void onClick();

        void onClose();
    }

    /**
     * Shows a placeholder ad as a dialog, on the main looper: its button is the click, and closing
     * it is the close.
     */
    public static void dialog(final Activity activity, final String text, final Events events) {
        post(new Runnable() {
            @Override
            public void run() {
                AlertDialog dialog = new AlertDialog.Builder(activity)
                        .setTitle("广告")
                        .setMessage(text)
                        .setPositiveButton("查看详情", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialogInterface, int i) {
                                events.onClick();
                            }
                        })
                        .setNegativeButton("关闭", null)
                        .create();
                dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                    @Override
                    public void onDismiss(DialogInterface dialogInterface) {
                        events.onClose();
                    }
                });
                dialog.show();
                events.onShow();
            }
        });
    }
}
