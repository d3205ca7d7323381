/*
 * Writes debug lines to Logcat, all under one fixed tag.
 */
package com.dorrobex.imagetools.utils;

import android.util.Log;

public class LogUtil {

    private static final String TAG = "imageTools";

    public static void logd(String msg) {
        Log.d(TAG, msg);
    }
}
