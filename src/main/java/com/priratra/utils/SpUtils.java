/*
 * Reads and writes string values in one private SharedPreferences file named config, so every key
 * used through this class shares that single store.
 */
package com.priratra.utils;

import android.content.Context;

/**
 * SharedPreferences 工具类（键见 Constants：SESSION_KEY、EXPIRE_TIME 等）
 */
public class SpUtils {

    private static final String NAME = "config";

    public static String getString(Context context, String key, String defValue) {
        return context.getSharedPreferences(NAME, Context.MODE_PRIVATE).getString(key, defValue);
    }

    public static void putString(Context context, String key, String value) {
        // apply() updates the in-memory values at once and writes to disk in the background, so a
        // read right after already sees the new value.
        context.getSharedPreferences(NAME, Context.MODE_PRIVATE).edit().putString(key, value).apply();
    }
}
