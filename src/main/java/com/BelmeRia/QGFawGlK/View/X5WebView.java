/*
 * A WebView from the Tencent X5 SDK whose setSetting applies common defaults. The constructors do
 * not call it, so it must be called explicitly.
 */
package com.BelmeRia.QGFawGlK.View;

import android.content.Context;
import android.util.AttributeSet;

import com.tencent.smtt.sdk.WebSettings;
import com.tencent.smtt.sdk.WebView;

public class X5WebView extends WebView {

    public X5WebView(Context context) {
        super(context);
    }

    public X5WebView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * 网页设置
     */
    public void setSetting() {
        WebSettings settings = getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setJavaScriptCanOpenWindowsAutomatically(true);
        settings.setDomStorageEnabled(true);
        settings.setAllowFileAccess(true);
        // LOAD_DEFAULT lets the cache follow the normal HTTP caching headers.
        settings.setCacheMode(WebSettings.LOAD_DEFAULT);
    }
}
