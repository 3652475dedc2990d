/* Plain stand-in for the plug-in's event reports (outside code, not its original): it logs them. */
package com.qq.e.comm.plugin.D;

import android.util.Log;

public class v {
    private static final String TAG = "report";

    public static void a(int eventId, Object info) {
        Log.d(TAG, "event " + eventId);
    }

    public static void b(int eventId, Object info, int code, f params) {
        Log.d(TAG, "event " + eventId + " code " + code + " " + params);
    }
}
