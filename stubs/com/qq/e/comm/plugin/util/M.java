/* Small replacement for the plug-in's main-thread helper (outside code, not its original). */
package com.qq.e.comm.plugin.util;

import android.os.Handler;
import android.os.Looper;

public class M {
    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    /**
     * Runs the task on the main thread.
     */
    public static void a(Runnable task) {
        MAIN.post(task);
    }
}
