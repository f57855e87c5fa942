package com.torrora.android.sdk.utils.log;

import android.util.Log;

/**
 * The SDK's log: writes to Log only while debug mode is on.
 */
public class QGLog {

    /**
     * Off by default, so nothing is logged, not even errors, until setDebugMod(true) is called.
     */
    private static boolean debugMod = false;

    public static void setDebugMod(boolean debug) {
        debugMod = debug;
    }

    public static void d(String tag, String msg) {
        if (debugMod) {
            Log.d(tag, msg);
        }
    }

    public static void i(String tag, String msg) {
        if (debugMod) {
            Log.i(tag, msg);
        }
    }

    public static void e(String tag, String msg) {
        if (debugMod) {
            Log.e(tag, msg);
        }
    }
}
