/*
 * Sends debug and error messages to the Android log under one shared tag.
 */
package com.valvilin.glDisplay;

import android.util.Log;

/**
 * Utils for printing loggings
 *
 */
public class UtilsGL {
    /**
     * Not final, so reassigning it retags every later LOGD and LOGE call.
     */
    static String TAG = "DONG_YUV";

    public static void LOGD(String msg) {
        Log.d(TAG, msg);
    }

    public static void LOGE(String msg) {
        Log.e(TAG, msg);
    }
}
