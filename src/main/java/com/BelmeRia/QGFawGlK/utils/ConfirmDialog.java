/*
 * Shows a startup notice dialog. With a non-empty url, the positive button posts a
 * NavigateUrlEvent to open it. When the dialog is cancelable, a cancel button is also added.
 */
package com.BelmeRia.QGFawGlK.utils;

import android.app.Activity;
import android.content.DialogInterface;

import com.BelmeRia.QGFawGlK.BaseApplication;
import com.BelmeRia.QGFawGlK.CommonDialog;

/**
 * 启动时的提示框，有网址时可在浏览器中打开
 */
public class ConfirmDialog {

    public static void show(Activity context, String info, final String url, boolean canCancel) {
        CommonDialog dialog = new CommonDialog(context, canCancel).setTitleEx("提示").setMessageEx(info);
        // An empty url gives a plain confirm button that only closes the dialog.
        if ("".equals(url)) {
            dialog.setPositiveButton("确定", null);
        } else {
            dialog.setPositiveButton("查看", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    EventBusUtil.sendEvent(new MessageEvent<>(BaseApplication.NavigateUrlEvent, url));
                }
            });
        }
        if (canCancel)
            dialog.setNegativeButton("取消", null);
        dialog.show();
    }
}
