/*
 * Persists the ad parameters as JSON, and the channel by enum name, in SharedPreferences, and
 * reads them back.
 */
package com.renritia.common.utils;

import com.blankj.utilcode.util.GsonUtils;
import com.blankj.utilcode.util.SPUtils;
import com.renritia.common.AdParam;

/**
 * The ad parameters and the channel, kept in SharedPreferences across starts.
 */
public class AppSpUtil {
    private static final String KEY_AD_PARAM = "ad_param";
    private static final String KEY_SDK_TYPE = "sdk_type";

    public enum SDKTYPE {
        vivo, oppo, xiaomi, yyb
    }

    /**
     * Returns null when nothing has been saved.
     */
    public static AdParam getAdParam() {
        String json = SPUtils.getInstance().getString(KEY_AD_PARAM, null);
        return json == null ? null : GsonUtils.fromJson(json, AdParam.class);
    }

    public static SDKTYPE getSdkType() {
        String name = SPUtils.getInstance().getString(KEY_SDK_TYPE, null);
        // A stored name that is not among the enum constants makes valueOf throw
        // IllegalArgumentException.
        return name == null ? null : SDKTYPE.valueOf(name);
    }

    /**
     * Two separate writes: the channel first, then the parameters.
     */
    public static void saveAdParam(SDKTYPE sdkType, AdParam adParam) {
        SPUtils.getInstance().put(KEY_SDK_TYPE, sdkType.name());
        SPUtils.getInstance().put(KEY_AD_PARAM, GsonUtils.toJson(adParam));
    }
}
