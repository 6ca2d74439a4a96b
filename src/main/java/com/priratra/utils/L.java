/*
 * Sends info and error messages to the Android log, always under the single fixed tag priratra.
 */
package com.priratra.utils;

import android.util.Log;

/**
 * 日志工具类
 */
public class L {

    private static final String TAG = "priratra";

    public static void info(String msg) {
        Log.i(TAG, msg);
    }

    public static void error(String msg) {
        Log.e(TAG, msg);
    }
}
