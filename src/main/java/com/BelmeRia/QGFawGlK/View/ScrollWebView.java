/*
 * An X5WebView subclass that only adds a setter storing a BrowserActivity reference. Its
 * constructors pass straight through to the parent.
 */
package com.BelmeRia.QGFawGlK.View;

import android.content.Context;
import android.util.AttributeSet;

import com.BelmeRia.QGFawGlK.BrowserActivity;

public class ScrollWebView extends X5WebView {

    private BrowserActivity webViewPage;

    public ScrollWebView(Context context) {
        super(context);
    }

    public ScrollWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setWebViewPage(BrowserActivity webViewPage) {
        this.webViewPage = webViewPage;
    }
}
