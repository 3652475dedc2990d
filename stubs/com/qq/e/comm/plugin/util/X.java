/* Small replacement for the plug-in's storage helper (outside code, not its original). */
package com.qq.e.comm.plugin.util;

import com.blankj.utilcode.util.Utils;

import java.io.File;

public class X {

    /**
     * The image cache folder, in the app's cache.
     */
    public static File b() {
        File folder = new File(Utils.getApp().getCacheDir(), "image");
        folder.mkdirs();
        return folder;
    }
}
