/*
 * Connectivity checks built on the active network's NetworkInfo. A missing ConnectivityManager or
 * no active network counts as not connected.
 */
package com.BelmeRia.QGFawGlK.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public class NetworkUtils {

    // 最近一次检测到的 WiFi 状态
    public static boolean isWifiAvailable = false;

    private static NetworkInfo getActiveNetwork(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        return cm == null ? null : cm.getActiveNetworkInfo();
    }

    public static boolean isNetworkAvailable(Context context) {
        NetworkInfo info = getActiveNetwork(context);
        return info != null && info.isConnected();
    }

    public static boolean isWifiAvailable(Context context) {
        NetworkInfo info = getActiveNetwork(context);
        // Also updates the static isWifiAvailable field, so other code can read the last result
        // without a Context.
        isWifiAvailable = info != null && info.isConnected() && info.getType() == ConnectivityManager.TYPE_WIFI;
        return isWifiAvailable;
    }
}
