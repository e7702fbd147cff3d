/*
 * Adds a long-press handler to an X5 WebView. A press on an image asks for confirmation, then a
 * pool thread either decodes a data: URL or downloads the image, and writes the bytes into
 * MediaStore as a JPEG. Other long presses are consumed or passed on depending on IS_CAN_COPY.
 */
package com.BelmeRia.QGFawGlK.utils;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.MediaStore;
import android.util.Base64;
import android.view.View;

import com.BelmeRia.QGFawGlK.CommonDialog;
import com.BelmeRia.QGFawGlK.Constants;
import com.BelmeRia.QGFawGlK.R;
import com.tencent.smtt.sdk.WebView;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * 长按网页中的图片，保存到相册
 */
public class SaveWebPic {

    public static void saveBitmap(final Activity activity, final WebView webView) {
        webView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                WebView.HitTestResult result = webView.getHitTestResult();
                // Both a plain image and an image inside a link count. Anything else returns
                // !IS_CAN_COPY, so when copying is off the press is consumed and text selection
                // never starts.
                if (result == null || (result.getType() != WebView.HitTestResult.IMAGE_TYPE
                        && result.getType() != WebView.HitTestResult.SRC_IMAGE_ANCHOR_TYPE))
                    return !Constants.IS_CAN_COPY;
                // For image hits, getExtra holds the image source, which may be an http(s) URL or
                // a data: URI.
                final String url = result.getExtra();
                new CommonDialog(activity)
                        .setTitleEx("提示")
                        .setMessageEx("保存图片")
                        .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                ThreadManager.getThreadProxyPool().execute(new Runnable() {
                                    @Override
                                    public void run() {
                                        ToastUtils.showToast(activity, save(activity, url) ? "图片已保存到相册" : "图片保存失败");
                                    }
                                });
                            }
                        })
                        .setNegativeButton("取消", null)
                        .show();
                return true;
            }
        });
    }

    private static boolean save(Activity activity, String url) {
        Uri uri = null;
        ContentResolver resolver = activity.getContentResolver();
        try {
            byte[] data;
            if (url.startsWith("data:")) {
                // Takes everything after the first comma, so data:image/png;base64,<payload>
                // decodes only <payload>.
                data = Base64.decode(url.substring(url.indexOf(',') + 1), Base64.DEFAULT);
            } else {
                HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
                // A non-200 status returns before any MediaStore row exists, so there is nothing
                // to clean up.
                if (connection.getResponseCode() != HttpURLConnection.HTTP_OK)
                    return false;
                InputStream in = connection.getInputStream();
                ByteArrayOutputStream bytes = new ByteArrayOutputStream();
                byte[] buffer = new byte[8192];
                for (int n; (n = in.read(buffer)) != -1; )
                    bytes.write(buffer, 0, n);
                in.close();
                data = bytes.toByteArray();
            }
            ContentValues values = new ContentValues();
            // The current millisecond time makes each display name unique.
            values.put(MediaStore.Images.Media.DISPLAY_NAME, "IMG_" + System.currentTimeMillis() + ".jpg");
            values.put(MediaStore.Images.Media.MIME_TYPE, "image/jpeg");
            // RELATIVE_PATH exists only from API 29 and places the file under Pictures/<app name>.
            // Older versions use the default images location.
            if (Build.VERSION.SDK_INT >= 29)
                values.put(MediaStore.Images.Media.RELATIVE_PATH, Environment.DIRECTORY_PICTURES + "/" + activity.getString(R.string.app_name));
            uri = resolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
            OutputStream out = resolver.openOutputStream(uri);
            out.write(data);
            out.close();
            return true;
        } catch (Exception e) {
            // If the row was inserted but writing failed, deleting it keeps an empty entry out of
            // the gallery.
            if (uri != null)
                resolver.delete(uri, null, null);
            return false;
        }
    }
}
