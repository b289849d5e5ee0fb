/*
 * Sends Android log output only while one static DEBUG switch is on; each level has an overload
 * taking a caller tag and one using defaultTag.
 */
package com.Player.Core.Utils;

import android.util.Log;

public class LogUtil {
    /**
     * Public and mutable: setting it to false at run time silences every method here.
     */
    public static boolean DEBUG = true;
    public static String defaultTag = "PlayClient";

    public static void LOGI(String tag, String msg) {
        if (DEBUG) {
            // The tag gets "->" appended, so tag "Net" logs as "Net->".
            Log.i(tag + "->", msg);
        }
    }

    public static void LOGD(String tag, String msg) {
        if (DEBUG) {
            Log.d(tag + "->", msg);
        }
    }

    public static void LOGE(String tag, String msg) {
        if (DEBUG) {
            Log.e(tag + "->", msg);
        }
    }

    public static void LOGV(String tag, String msg) {
        if (DEBUG) {
            Log.v(tag + "->", msg);
        }
    }

    public static void LOGI(String msg) {
        if (DEBUG) {
            // defaultTag is read on each call, so changing it affects later one-argument calls.
            Log.i(defaultTag + "->", msg);
        }
    }

    public static void LOGD(String msg) {
        if (DEBUG) {
            Log.d(defaultTag + "->", msg);
        }
    }

    public static void LOGE(String msg) {
        if (DEBUG) {
            Log.e(defaultTag + "->", msg);
        }
    }

    public static void LOGV(String msg) {
        if (DEBUG) {
            Log.v(defaultTag + "->", msg);
        }
    }
}
