/*
 * An AlertDialog whose setters return the same dialog so calls can be chained. Title and message
 * accept either a string or a string resource id, and the message is parsed as HTML before it is
 * shown.
 */
package com.BelmeRia.QGFawGlK;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.Html;

/**
 * 通用对话框，消息以 HTML 显示
 */
public class CommonDialog extends AlertDialog {

    public CommonDialog(Context context) {
        this(context, true);
    }

    /**
     * The one-argument constructor passes true, so dialogs are cancelable unless a caller asks
     * otherwise. False blocks dismissal by the back key and by touching outside.
     */
    public CommonDialog(Context context, boolean cancelable) {
        super(context);
        setCancelable(cancelable);
    }

    public CommonDialog setTitleEx(String title) {
        setTitle(title);
        return this;
    }

    public CommonDialog setTitleEx(int title) {
        return setTitleEx(getContext().getString(title));
    }

    public CommonDialog setMessageEx(String message) {
        // Html.fromHtml turns tags such as <br> into formatting, so plain text that contains < or
        // & can render differently from its raw form.
        setMessage(Html.fromHtml(message));
        return this;
    }

    public CommonDialog setMessageEx(int message) {
        return setMessageEx(getContext().getString(message));
    }

    public CommonDialog setTitleIcon(int icon) {
        setIcon(icon);
        return this;
    }

    public CommonDialog setPositiveButton(String text, DialogInterface.OnClickListener listener) {
        setButton(BUTTON_POSITIVE, text, listener);
        return this;
    }

    public CommonDialog setNegativeButton(String text, DialogInterface.OnClickListener listener) {
        setButton(BUTTON_NEGATIVE, text, listener);
        return this;
    }
}
