/*
 * Runs an HTTP GET on the shared thread pool and reports back through a CallBackUtil. A 200 reply
 * is parsed off the main thread, and the parsed object is delivered to onResponse on the main
 * thread. Any other status, or any exception, goes to onFailure instead.
 */
package com.BelmeRia.QGFawGlK.urlhttp;

import com.BelmeRia.QGFawGlK.utils.ThreadManager;
import com.BelmeRia.QGFawGlK.utils.UIUtils;

import java.net.HttpURLConnection;
import java.net.URL;

public class UrlHttpUtil {

    public static void get(final String url, final CallBackUtil callBack) {
        ThreadManager.getThreadProxyPool().execute(new Runnable() {
            @Override
            public void run() {
                // Stays -1 when the connection fails before a status arrives, so onFailure then
                // receives -1 together with the exception text.
                int code = -1;
                String message;
                HttpURLConnection connection = null;
                try {
                    connection = (HttpURLConnection) new URL(url).openConnection();
                    connection.setConnectTimeout(10000);
                    connection.setReadTimeout(10000);
                    code = connection.getResponseCode();
                    message = connection.getResponseMessage();
                    if (code == HttpURLConnection.HTTP_OK) {
                        RealResponse response = new RealResponse();
                        response.code = code;
                        response.inputStream = connection.getInputStream();
                        final Object result = callBack.onParseResponse(response);
                        UIUtils.runInMainThread(new Runnable() {
                            @Override
                            public void run() {
                                callBack.onResponse(result);
                            }
                        });
                        // Returning here skips the failure post below. The finally block still
                        // disconnects.
                        return;
                    }
                } catch (Exception e) {
                    message = e.toString();
                } finally {
                    if (connection != null)
                        connection.disconnect();
                }
                // Copied into finals so the anonymous Runnable can capture them. For a 404 this
                // passes 404 and the server's reason phrase.
                final int failCode = code;
                final String failMessage = message;
                UIUtils.runInMainThread(new Runnable() {
                    @Override
                    public void run() {
                        callBack.onFailure(failCode, failMessage);
                    }
                });
            }
        });
    }
}
