/*
 * Shows short toasts from any thread by sending the call through UIUtils.runInMainThread.
 */
package com.BelmeRia.QGFawGlK.utils;

import android.content.Context;
import android.widget.Toast;

/**
 * 可在任意线程调用的提示
 */
public class ToastUtils {

    public static void showToast(Context context, int resId) {
        // The string resource is looked up on the calling thread, before the switch to the main
        // thread.
        showToast(context, context.getString(resId));
    }

    public static void showToast(final Context context, final String text) {
        UIUtils.runInMainThread(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(context.getApplicationContext(), text, Toast.LENGTH_SHORT).show();
            }
        });
    }
}
