/*
 * Keeps the application context and a main-thread Handler in static fields, set once in onCreate
 * so other code can reach them without an Activity. It also defines integer event codes and two
 * mutable flags shared across screens.
 */
package com.BelmeRia.QGFawGlK;

import android.app.Application;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class BaseApplication extends Application {

    // EventBus 消息代码
    public static final int NavigateUrlEvent = 1;
    public static final int ShowRepeatAd = 2;
    public static final int CheckVertical = 3;

    public static boolean isFullScreenMode = false;
    public static boolean isVerticalVideo = false;

    private static Context mContext;
    private static Handler mHandler;

    @Override
    public void onCreate() {
        super.onCreate();
        mContext = getApplicationContext();
        // Bound to the main looper, so anything posted through getHandler runs on the UI thread.
        mHandler = new Handler(Looper.getMainLooper());
    }

    public static Context getContext() {
        return mContext;
    }

    public static Handler getHandler() {
        return mHandler;
    }
}
