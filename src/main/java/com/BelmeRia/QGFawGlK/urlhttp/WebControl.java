/*
 * A platform WebView for plugin pages, plus static helpers the plugins share: app and device
 * parameters for server calls, a machine code, MD5 hashing, a date stamp, preference access, tip
 * dialogs, toasts, dp conversion and view lookup by resource name. Depending on the constructor
 * flag, link clicks either stay in this view or are posted as a NavigateUrlEvent.
 */
package com.BelmeRia.QGFawGlK.urlhttp;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Build;
import android.provider.Settings;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.BelmeRia.QGFawGlK.BaseApplication;
import com.BelmeRia.QGFawGlK.utils.EventBusUtil;
import com.BelmeRia.QGFawGlK.utils.MessageEvent;
import com.BelmeRia.QGFawGlK.utils.SharedPreferencesUtils;
import com.BelmeRia.QGFawGlK.utils.ToastUtils;
import com.BelmeRia.QGFawGlK.utils.UIUtils;

import java.security.MessageDigest;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 显示插件页面的网页控件，以及插件共用的工具方法
 */
public class WebControl extends WebView {

    // 配置键
    public static final String TEXTSIZE = "textsize";
    public static final String NOHISTORY_TOGGLE = "nohistory_toggle";
    // 0：加载图片，1：仅 WiFi 下加载，其他：不加载
    public static int isNoPicture = 0;

    /**
     * @param targetSelf 为 true 时链接在本控件内打开，否则交给浏览器打开
     */
    public WebControl(Activity context, final boolean targetSelf) {
        super(context);
        getSettings().setJavaScriptEnabled(true);
        setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Returning false lets this WebView load the URL itself. Returning true after
                // posting the event cancels the load here.
                if (targetSelf)
                    return false;
                EventBusUtil.sendEvent(new MessageEvent<>(BaseApplication.NavigateUrlEvent, url));
                return true;
            }
        });
    }

    /**
     * 插件服务器需要的本应用与本机信息
     */
    public static String getParas(Context context, String id) {
        // Stays 0 if the package lookup fails, so the server sees version=0 rather than an error.
        int versionCode = 0;
        try {
            versionCode = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
        } catch (Exception e) {
        }
        // The result starts with &, so it is appended after existing query parameters, for example
        // &package=<name>&version=12&machine=<16 hex chars>.
        return "&package=" + context.getPackageName() + "&version=" + versionCode + "&machine=" + getMachineCode(context);
    }

    /**
     * 本机的机器码
     */
    public static String getMachineCode(Context context) {
        String androidId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        // Keeps the first 16 of the 32 hex digits, so the code stays the same for a given
        // ANDROID_ID and model.
        return md5(androidId + Build.MODEL).substring(0, 16);
    }

    public static String md5(String text) {
        try {
            StringBuilder sb = new StringBuilder();
            // Each byte becomes two uppercase hex digits, giving 32 characters for the 16-byte
            // digest. A missing algorithm or charset is rethrown as an unchecked exception.
            for (byte b : MessageDigest.getInstance("MD5").digest(text.getBytes("UTF-8")))
                sb.append(String.format("%02X", b));
            return sb.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    public static String getTodayDate() {
        // Eight digits for year, month and day in the default time zone. CheckVersion builds its
        // per-day keys from this.
        return new SimpleDateFormat("yyyyMMdd").format(new Date());
    }

    public static String getConfig(Context context, String key, String defValue) {
        return SharedPreferencesUtils.GetConfig(context, key, defValue);
    }

    public static void setConfig(Context context, String key, String value) {
        SharedPreferencesUtils.SetConfig(context, key, value);
    }

    /**
     * 提示框，exit 为 true 时确定后关闭应用
     */
    public static void showTips(final Activity context, final String message, final boolean exit) {
        // Posted to the main thread so callers on worker threads can use it.
        UIUtils.runInMainThread(new Runnable() {
            @Override
            public void run() {
                new AlertDialog.Builder(context).setTitle("提示").setMessage(message).setCancelable(false)
                        .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                if (exit) {
                                    // finish alone would leave the process running; System.exit
                                    // ends it right after.
                                    context.finish();
                                    System.exit(0);
                                }
                            }
                        }).show();
            }
        });
    }

    public static void showToast(Context context, String text) {
        ToastUtils.showToast(context, text);
    }

    public static int dp2px(Context context, float dp) {
        // Adding 0.5 before truncating rounds to the nearest pixel: 10dp at density 2.75 gives
        // 27.5 + 0.5 = 28.
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    public static View findViewByName(Activity activity, String name) {
        int id = activity.getResources().getIdentifier(name, "id", activity.getPackageName());
        // getIdentifier returns 0 when no id of that name exists, so the method returns null
        // instead of searching.
        return id == 0 ? null : activity.findViewById(id);
    }
}
