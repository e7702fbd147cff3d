/*
 * Checks a server for a newer app version and offers to download it. show applies a once-per-day
 * gate stored in preferences. check fetches JSON through UrlHttpUtil and parses and compares it on
 * the worker thread. On the main thread it then builds an update dialog whose button passes the
 * Url to Execute.startDownload.
 */
package com.BelmeRia.QGFawGlK.utils;

import android.app.Activity;
import android.content.DialogInterface;

import com.BelmeRia.QGFawGlK.CommonDialog;
import com.BelmeRia.QGFawGlK.urlhttp.CallBackUtil;
import com.BelmeRia.QGFawGlK.urlhttp.RealResponse;
import com.BelmeRia.QGFawGlK.urlhttp.UrlHttpUtil;
import com.BelmeRia.QGFawGlK.urlhttp.WebControl;

import org.json.JSONObject;

/**
 * 检查新版本，有新版本时弹出更新提示
 */
public class CheckVersion {

    /**
     * @param everytime 为 false 时每天最多检查一次
     */
    public static void show(Activity context, String url, boolean everytime) {
        // The key changes every day, being CheckVersion_ followed by the eight-digit date, so
        // yesterday's flag does not block today's check.
        String key = "CheckVersion_" + WebControl.getTodayDate();
        if (!everytime && "true".equals(WebControl.getConfig(context, key, "false")))
            return;
        // The flag is set before the request, so even a failed check counts as today's one check.
        WebControl.setConfig(context, key, "true");
        check(context, url);
    }

    /**
     * 读取版本信息（Id、Title、Url、Version、IsEnable、IsCancel），比本应用新则提示更新
     */
    public static void check(final Activity context, String url) {
        UrlHttpUtil.get(url, new CallBackUtil() {
            @Override
            public Object onParseResponse(RealResponse response) {
                String result = getRetString(response.inputStream);
                // A quick text test that skips JSON parsing for replies with no Id field.
                if (!result.contains("\"Id\""))
                    return null;
                try {
                    JSONObject json = new JSONObject(result);
                    int versionCode = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
                    // Going through toString matches both 1 and "1". An update is offered only
                    // when IsEnable is 1 and Version is greater than this build's versionCode, for
                    // example 13 > 12. Any parse error falls through to null.
                    if ("1".equals(json.get("IsEnable").toString()) && Integer.parseInt(json.get("Version").toString()) > versionCode)
                        return json;
                } catch (Exception e) {
                }
                return null;
            }

            @Override
            public void onFailure(int code, String errorMessage) {
            }

            @Override
            public void onResponse(Object response) {
                if (response == null)
                    return;
                JSONObject json = (JSONObject) response;
                final String url = json.optString("Url");
                // An IsCancel of 0 makes the dialog cancelable and adds a later button. Any other
                // value leaves only the update button and blocks dismissal.
                boolean isCancel = "0".equals(json.optString("IsCancel"));
                CommonDialog dialog = new CommonDialog(context, isCancel)
                        .setTitleEx(json.optString("Title"))
                        .setMessageEx("发现新版本，是否立即更新？")
                        .setPositiveButton("立即更新", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                Execute.startDownload(url, context);
                            }
                        });
                if (isCancel)
                    dialog.setNegativeButton("以后再说", null);
                dialog.show();
            }
        });
    }
}
