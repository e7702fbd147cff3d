/*
 * Download helpers. File names taken from Content-Disposition headers are remembered per URL, and
 * startDownload enqueues a DownloadManager request into the public Downloads folder under that
 * name.
 */
package com.BelmeRia.QGFawGlK.utils;

import android.app.DownloadManager;
import android.content.Context;
import android.net.Uri;
import android.os.Environment;

import java.util.HashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class Execute {

    // 语音识别由系统的 SpeechRecognizer 提供
    public static boolean isSurportMSC = true;

    // 下载地址 -> Content-Disposition 给出的文件名
    private static final Map<String, String> localNames = new HashMap<>();
    /**
     * Captures the name after filename= or filename*=, skipping an optional UTF-8'' prefix and
     * opening quote. The capture stops at a quote, a semicolon or ].
     */
    private static final Pattern FILENAME = Pattern.compile("filename\\*?=(?:UTF-8'')?\"?([^\";\\]]+)", Pattern.CASE_INSENSITIVE);

    public static void showToast(Context context, String text) {
        ToastUtils.showToast(context, text);
    }

    public static void putEndLocalName(String url, String contentDisposition) {
        Matcher m = FILENAME.matcher(contentDisposition);
        if (m.find())
            localNames.put(url, Uri.decode(m.group(1).trim()));
    }

    public static String getLocalName(String url) {
        String name = localNames.get(url);
        // With no stored name, falls back to the URL's last path segment, for example app.apk for
        // a path ending in /files/app.apk.
        return name != null ? name : Uri.parse(url).getLastPathSegment();
    }

    public static void startDownload(String url, Context context) {
        String name = getLocalName(url);
        DownloadManager.Request request = new DownloadManager.Request(Uri.parse(url));
        request.setTitle(name);
        request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);
        request.setDestinationInExternalPublicDir(Environment.DIRECTORY_DOWNLOADS, name);
        ((DownloadManager) context.getSystemService(Context.DOWNLOAD_SERVICE)).enqueue(request);
        showToast(context, "开始下载：" + name);
    }
}
