package com.BelmeRia.QGFawGlK;

import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.widget.EditText;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.time.Duration;

/**
 * Starts the app under Robolectric as Android starts it (BaseApplication, then BrowserActivity) and
 * prints what the screen holds. Constants fields may be set by system properties of the same name;
 * -Durl=http(s)://… is the launching intent's data. Run: mvn -q test -Dtest=Launcher
 */
@RunWith(RobolectricTestRunner.class)
public class Launcher {
    @Test
    public void run() throws Exception {
        for (Field field : Constants.class.getFields()) {
            String value = System.getProperty(field.getName());
            if (value != null)
                field.set(null, field.getType() == boolean.class ? (Object) Boolean.parseBoolean(value) : value);
        }
        String url = System.getProperty("url");
        Intent intent = url == null ? new Intent(Intent.ACTION_MAIN) : new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        BrowserActivity activity = Robolectric.buildActivity(BrowserActivity.class, intent).setup().get();
        for (int i = 0; i < 50; i++) {   // past the welcome countdown, and lets plugin answers arrive
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(20);
        }
        android.webkit.WebView web = (android.webkit.WebView) activity.mWebViewManager.mWebView.getView();
        System.out.println("web view:    " + shadowOf(web).getLastLoadedUrl());
        System.out.println("address bar: " + ((EditText) activity.findViewById(R.id.search_text)).getText());
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog instanceof AlertDialog && dialog.isShowing())
            System.out.println("dialog:      " + shadowOf((AlertDialog) dialog).getTitle() + " / " + shadowOf((AlertDialog) dialog).getMessage());
        if (ShadowToast.getTextOfLatestToast() != null)
            System.out.println("toast:       " + ShadowToast.getTextOfLatestToast());
    }
}
