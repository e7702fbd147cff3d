/*
 * An exit-confirmation CommonDialog with a fixed title and message that can host a native express
 * ad's view. setAd first detaches that view from any previous parent, because a view can have only
 * one parent.
 */
package com.BelmeRia.QGFawGlK;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import com.bytedance.sdk.openadsdk.TTNativeExpressAd;

/**
 * 带信息流广告的退出框
 */
public class ExitDialog extends CommonDialog {

    public ExitDialog(Activity activity) {
        super(activity);
        setTitleEx("提示");
        setMessageEx("确定要退出吗？");
    }

    public void setAd(TTNativeExpressAd ad) {
        View adView = ad.getExpressAdView();
        if (adView.getParent() != null)
            ((ViewGroup) adView.getParent()).removeView(adView);
        setView(adView);
    }
}
