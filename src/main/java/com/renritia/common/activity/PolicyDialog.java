/*
 * Shows the privacy notice on the SDK's main activity, titled according to the channel, and passes
 * the caller's dismiss listener through.
 */
package com.renritia.common.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;

import com.renritia.common.RwAdConstant;

/**
 * The privacy policy.
 */
public class PolicyDialog {

    /**
     * onDismiss may be null.
     */
    public static void show(DialogInterface.OnDismissListener onDismiss) {
        // The yyb channel gets a title that names both the user agreement and the privacy policy.
        new AlertDialog.Builder(RwAdConstant.iAdSdk.getMainActivity())
                .setTitle(RwAdConstant.iAdSdk.isYyb() ? "用户协议/隐私政策" : "隐私协议")
                .setMessage("本游戏使用广告SDK展示广告，使用友盟统计SDK统计游戏的使用情况。"
                        + "它们只在您同意本协议后收集设备信息，不收集您的位置和电话状态。")
                .setPositiveButton("我知道了", null)
                .setOnDismissListener(onDismiss)
                .show();
    }
}
