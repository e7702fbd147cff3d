/*
 * Static helpers for the context and handler held by BaseApplication, for running code on the main
 * thread, for the status bar colour, and for the page text size.
 */
package com.BelmeRia.QGFawGlK.utils;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.BelmeRia.QGFawGlK.BaseApplication;

public class UIUtils {

    public static final int NORMAL = 100;
    // 网页文字大小（百分比）
    public static int TEXTSIZE = NORMAL;

    public static Context getContext() {
        return BaseApplication.getContext();
    }

    public static Handler getHandler() {
        return BaseApplication.getHandler();
    }

    public static void runInMainThread(Runnable runnable) {
        // On the main looper the runnable runs at once, inside the caller. From any other thread
        // it is posted to BaseApplication's handler and runs later.
        if (Looper.myLooper() == Looper.getMainLooper())
            runnable.run();
        else
            getHandler().post(runnable);
    }

    public static void setStatusBarColor(Activity activity, int color) {
        // Window.setStatusBarColor exists only from API level 21 onward.
        activity.getWindow().setStatusBarColor(color);
    }
}
