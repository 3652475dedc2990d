/*
 * Shows a two-button confirm dialog on the SDK's main activity; the positive button finishes that
 * activity and the negative one only dismisses the dialog.
 */
package com.renritia.common.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;

import com.renritia.common.RwAdConstant;

/**
 * Asks whether to leave the game; yes finishes the main activity.
 */
public class AdsexitDialog {

    /**
     * Needs RwAdConstant.iAdSdk and its main activity to be set before this call.
     */
    public static void show() {
        new AlertDialog.Builder(RwAdConstant.iAdSdk.getMainActivity())
                .setMessage("确定要退出游戏吗？")
                .setPositiveButton("退出", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        RwAdConstant.iAdSdk.getMainActivity().finish();
                    }
                })
                .setNegativeButton("继续游戏", null)
                .show();
    }
}
