/*
 * Holds one channel's app id, app key and five ad-slot codes. It has no setters; values come from
 * the constructor or from the JSON that AppSpUtil reads back.
 */
package com.renritia.common;

/**
 * The ad codes of one channel.
 */
public class AdParam {
    /**
     * AppSpUtil saves this object as JSON through GsonUtils, so these field names are the stored
     * keys; renaming one loses that value from parameters saved earlier.
     */
    private String app_id;
    private String app_key;
    private String splash_code;
    private String banner_code;
    private String interaction_code;
    private String full_video_code;
    private String reward_video_code;

    /**
     * All seven are Strings, so callers must keep this order; a swap compiles but sends a code to
     * the wrong slot.
     */
    public AdParam(String app_id, String app_key, String splash_code, String banner_code,
                   String interaction_code, String full_video_code, String reward_video_code) {
        this.app_id = app_id;
        this.app_key = app_key;
        this.splash_code = splash_code;
        this.banner_code = banner_code;
        this.interaction_code = interaction_code;
        this.full_video_code = full_video_code;
        this.reward_video_code = reward_video_code;
    }

    public String getApp_id() {
        return app_id;
    }

    public String getApp_key() {
        return app_key;
    }

    public String getSplash_code() {
        return splash_code;
    }

    public String getBanner_code() {
        return banner_code;
    }

    public String getInteraction_code() {
        return interaction_code;
    }

    public String getFull_video_code() {
        return full_video_code;
    }

    public String getReward_video_code() {
        return reward_video_code;
    }
}
