/*
 * Gates the app behind a registration code. show returns at once if the saved code matches this
 * device. Otherwise it opens a non-cancelable dialog with the machine code and an input field. A
 * matching entry is saved; a wrong one shows a tip that closes the app.
 */
package com.BelmeRia.QGFawGlK.utils;

import android.app.Activity;
import android.content.DialogInterface;
import android.widget.EditText;

import com.BelmeRia.QGFawGlK.CommonDialog;
import com.BelmeRia.QGFawGlK.Constants;
import com.BelmeRia.QGFawGlK.urlhttp.WebControl;

/**
 * 机器注册：本机未注册时要求输入注册码，注册码错误则关闭应用
 */
public class RegistMachine {

    private static final String KEY = "RegistCode";

    public static void show(final Activity context) {
        final String machineCode = WebControl.getMachineCode(context);
        if (isValid(machineCode, SharedPreferencesUtils.GetConfig(context, KEY, "")))
            return;
        final EditText input = new EditText(context);
        CommonDialog dialog = new CommonDialog(context, false)
                .setTitleEx("注册")
                .setMessageEx("本机机器码：" + machineCode + "<br>请输入注册码：")
                .setPositiveButton("注册", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Trimmed, then compared case-sensitively against uppercase hex, so
                        // lowercase input does not match.
                        String code = input.getText().toString().trim();
                        if (isValid(machineCode, code)) {
                            SharedPreferencesUtils.SetConfig(context, KEY, code);
                            ToastUtils.showToast(context, "注册成功");
                        } else {
                            WebControl.showTips(context, "注册码错误，应用即将关闭", true);
                        }
                    }
                });
        dialog.setView(input);
        dialog.show();
    }

    private static boolean isValid(String machineCode, String code) {
        // The expected code is the first 8 hex digits of MD5(machine code + REGIST_SECRET), so it
        // depends on both the device and the configured secret. An empty entry is always rejected.
        return !"".equals(code) && WebControl.md5(machineCode + Constants.REGIST_SECRET).substring(0, 8).equals(code);
    }
}
