package com.qq.e.comm.plugin.v;

import android.widget.ImageView;

/**
 * 图片加载回调，在主线程回调
 */
public interface b {
    /**
     * 加载失败：code为网络请求的返回码，或101（内存不足）、102（解码失败）
     */
    void a(String url, int code, Exception error);

    /**
     * 加载成功
     */
    void a(String url, ImageView view, f result);
}
