package com.renritia.common.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;

import com.renritia.common.RwAdConstant;
import com.renritia.common.callback.CommonAdListener;

/**
 * A dialog over the game: the farewell on exit, "rate us", or "other games". The listener hears it
 * open and close.
 */
public class AdsDialog {

    /**
     * The other games dialog.
     */
    public static void show(CommonAdListener listener, boolean cancelable) {
        // Same as the full form with isExit and isRate false: the other games message, with a
        // close button.
        show(listener, cancelable, false, false);
    }

    /**
     * isRate asks for a rating, else it shows the other games; isExit closes with the game.
     */
    public static void show(final CommonAdListener listener, boolean cancelable, boolean isExit, boolean isRate) {
        // Needs iAdSdk and its main activity set, because the dialog is built on that activity.
        AlertDialog dialog = new AlertDialog.Builder(RwAdConstant.iAdSdk.getMainActivity())
                .setTitle(isRate ? "给我评价" : "更多精彩")
                .setMessage(isRate ? "喜欢这款游戏吗？给我们一个好评吧！" : "更多精彩游戏，敬请期待！")
                .setPositiveButton(isExit ? "退出游戏" : "关闭", null)
                .setCancelable(cancelable)
                .create();
        // Fires on any dismissal: the button, back when cancelable, or dismiss(). The button has
        // no listener of its own.
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialogInterface) {
                listener.onAdClosed();
            }
        });
        dialog.show();
        // listener must not be null. It hears onAdOpened right after show(), before any close.
        listener.onAdOpened();
    }
}
