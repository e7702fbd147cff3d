/*
 * The object returned by onParseResponse is exactly what onResponse later receives. This splits
 * parsing from UI work.
 */
package com.BelmeRia.QGFawGlK.urlhttp;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * 请求回调：onParseResponse 在网络线程中解析，onResponse、onFailure 在主线程中执行
 */
public abstract class CallBackUtil {

    public abstract Object onParseResponse(RealResponse response);

    public abstract void onFailure(int code, String errorMessage);

    public abstract void onResponse(Object response);

    /**
     * Reads the whole stream into memory in 4 KB chunks and decodes it as UTF-8. Any read error
     * yields an empty string rather than an exception.
     */
    public String getRetString(InputStream inputStream) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        try {
            for (int n; (n = inputStream.read(buffer)) != -1; )
                out.write(buffer, 0, n);
            inputStream.close();
            return out.toString("UTF-8");
        } catch (IOException e) {
            return "";
        }
    }
}
