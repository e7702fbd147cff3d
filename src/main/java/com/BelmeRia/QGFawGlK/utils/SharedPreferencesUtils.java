/*
 * Keeps string settings in one private preferences file named config, and both accessors open it
 * again through getPreferences on every call.
 */
package com.BelmeRia.QGFawGlK.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * 应用的配置存储，其他配置工具都存取这里
 */
public class SharedPreferencesUtils {

    public static SharedPreferences getPreferences(Context context) {
        return context.getSharedPreferences("config", Context.MODE_PRIVATE);
    }

    public static String GetConfig(Context context, String key, String defValue) {
        return getPreferences(context).getString(key, defValue);
    }

    public static void SetConfig(Context context, String key, String value) {
        // apply() updates the in-memory copy at once and writes to disk in the background, so a
        // GetConfig straight after this call already sees the new value.
        getPreferences(context).edit().putString(key, value).apply();
    }
}
