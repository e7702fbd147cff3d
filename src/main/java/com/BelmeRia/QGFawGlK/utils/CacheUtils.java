/*
 * Typed reads and writes on the SharedPreferences exposed by SharedPreferencesUtils. putInt uses
 * apply, so the in-memory value changes at once and the disk write happens asynchronously.
 */
package com.BelmeRia.QGFawGlK.utils;

import android.content.Context;

public class CacheUtils {

    public static boolean getBoolean(Context context, String key, boolean defValue) {
        return SharedPreferencesUtils.getPreferences(context).getBoolean(key, defValue);
    }

    public static int getInt(Context context, String key, int defValue) {
        return SharedPreferencesUtils.getPreferences(context).getInt(key, defValue);
    }

    public static void putInt(Context context, String key, int value) {
        SharedPreferencesUtils.getPreferences(context).edit().putInt(key, value).apply();
    }
}
