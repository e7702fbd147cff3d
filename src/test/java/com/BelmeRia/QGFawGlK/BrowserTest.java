/*
 * Drives BrowserActivity through start-up URLs, welcome and terms, the address bar, history
 * buttons, exit, pull-to-refresh, JavaScript dialogs, app links, downloads, file choosing,
 * full-screen video and window settings. Each test sets Constants switches before start() and
 * calls the web view's clients directly through Robolectric shadows. It then checks views,
 * dialogs, toasts and the last loaded URL. Downloads get real HTTP answers from AppTestBase.serve,
 * and any BaseApplication statics a test sets are reset by that test itself.
 */
package com.BelmeRia.QGFawGlK;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.DownloadManager;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import java.net.ServerSocket;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.webkit.WebChromeClient;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;

import com.tencent.smtt.export.external.interfaces.JsResult;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;

public class BrowserTest extends AppTestBase {

    @Test
    public void startLoadsHomeThenIntentUrls() {
        BrowserActivity home = start();
        // A MAIN intent loads Constants.mHomeUrl.
        assertEquals(Constants.mHomeUrl, url(home));
        assertEquals(View.VISIBLE, home.findViewById(R.id.divWebsite).getVisibility());

        ActivityController<BrowserActivity> c = Robolectric.buildActivity(BrowserActivity.class,
                new Intent(Intent.ACTION_VIEW, Uri.parse("https://example.org/a"))).setup();
        idle(50);
        assertEquals("https://example.org/a", url(c.get()));
        // newIntent reaches the running activity, which loads the new intent's data without being
        // rebuilt.
        c.newIntent(new Intent(Intent.ACTION_VIEW, Uri.parse("http://example.org/b")));
        assertEquals("http://example.org/b", url(c.get()));
    }

    @Test
    public void welcomeCountsDownOrHidesOnTap() {
        Constants.IS_SHOW_WELCOME = true;
        // Terms are off, so the countdown alone closes the welcome.
        Constants.IS_SHOW_REGLAWS = false;
        BrowserActivity a = start();
        View welcome = a.findViewById(R.id.divWelcome);
        assertEquals(View.VISIBLE, welcome.getVisibility());
        // About 1.15 s in, the counter reads 1S; by about 3.15 s the welcome is gone.
        idle(1100);
        assertEquals("1S", ((TextView) a.findViewById(R.id.counterDown)).getText().toString());
        idle(2000);
        assertEquals(View.GONE, welcome.getVisibility());

        // IS_SHOW_WELCOME is still true, so b shows the welcome as well, and a tap on the image
        // closes it before any countdown.
        BrowserActivity b = start();
        b.findViewById(R.id.iv_welcome).performClick();
        assertEquals(View.GONE, b.findViewById(R.id.divWelcome).getVisibility());
    }

    @Test
    public void termsMustBeAgreedOnce() {
        Constants.IS_SHOW_WELCOME = true;
        BrowserActivity a = start();
        View welcome = a.findViewById(R.id.divWelcome);
        // With the terms switch at its saved value, the iv_Law block is shown.
        assertEquals(View.VISIBLE, a.findViewById(R.id.iv_Law).getVisibility());
        idle(4000);
        // Even after the countdown, a tap leaves the welcome up while the terms are unanswered.
        // Disagreeing only brings a toast asking for agreement.
        a.findViewById(R.id.iv_welcome).performClick();
        assertEquals(View.VISIBLE, welcome.getVisibility());
        a.findViewById(R.id.tv_disagree).performClick();
        assertTrue(toast().contains("同意"));

        android.webkit.WebView inner = a.findViewById(R.id.webview);
        // Both links load bundled asset pages into the inner webview inside frmWebsite, and
        // btnCloseWeb hides that view again.
        a.findViewById(R.id.linkLaws).performClick();
        assertEquals("file:///android_asset/laws.htm", shadowOf(inner).getLastLoadedUrl());
        a.findViewById(R.id.linkPrivate).performClick();
        assertEquals("file:///android_asset/private.htm", shadowOf(inner).getLastLoadedUrl());
        assertEquals(View.VISIBLE, a.findViewById(R.id.frmWebsite).getVisibility());
        a.findViewById(R.id.btnCloseWeb).performClick();
        assertEquals(View.GONE, a.findViewById(R.id.frmWebsite).getVisibility());

        a.findViewById(R.id.tv_agree).performClick();
        assertEquals(View.GONE, welcome.getVisibility());
        // The agreement outlives the activity: a freshly started one no longer shows iv_Law.
        assertEquals(View.GONE, start().findViewById(R.id.iv_Law).getVisibility());
    }

    private static void enter(BrowserActivity a, String text) {
        EditText bar = a.findViewById(R.id.search_text);
        bar.setText(text);
        // Only the key-down event is sent, so the address bar must act on ACTION_DOWN of Enter.
        bar.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
    }

    @Test
    public void addressBarLoadsAddressesAndSearchesText() {
        BrowserActivity a = start();
        enter(a, "www.example.com");
        assertEquals("http://www.example.com", url(a));
        enter(a, "https://http://example.com/x");
        assertEquals("http://example.com/x", url(a));
        enter(a, "天气");
        assertEquals(Constants.search_engine_baidu + "天气", url(a));
        enter(a, "");
        assertEquals(Constants.search_engine_baidu, url(a));
    }

    @Test
    public void titleFillsAddressBarAnd404ShowsErrorPage() {
        BrowserActivity a = start();
        WebChromeClient chrome = shadowOf(web(a)).getWebChromeClient();
        // The page title, not the URL, is written into the address bar.
        chrome.onReceivedTitle(web(a), "示例网站");
        EditText bar = a.findViewById(R.id.search_text);
        assertEquals("示例网站", bar.getText().toString());
        // A title reading 404 Not Found makes the activity load the bundled 404 page.
        chrome.onReceivedTitle(web(a), "404 Not Found");
        assertEquals("file:///android_asset/404.html", url(a));
    }

    @Test
    public void navigationBarFollowsHistory() {
        BrowserActivity a = start();
        WebViewClient client = shadowOf(web(a)).getWebViewClient();
        ImageButton back = a.findViewById(R.id.btnBack1), forward = a.findViewById(R.id.btnForward1);
        // History is filled by hand and onPageFinished is called directly, because nothing really
        // loads. An alpha of 120 marks a disabled button and 255 an enabled one.
        shadowOf(web(a)).pushEntryToHistory(Constants.mHomeUrl);
        client.onPageFinished(web(a), Constants.mHomeUrl);
        assertEquals(120, back.getImageAlpha());
        shadowOf(web(a)).pushEntryToHistory("https://example.org/2");
        client.onPageFinished(web(a), "https://example.org/2");
        assertEquals(255, back.getImageAlpha());
        assertEquals(120, forward.getImageAlpha());
        // Clicking back moves the shadow history back one step. After the next onPageFinished,
        // back is disabled and forward is enabled.
        back.performClick();
        client.onPageFinished(web(a), Constants.mHomeUrl);
        assertEquals(120, back.getImageAlpha());
        assertEquals(255, forward.getImageAlpha());
        forward.performClick();
        assertEquals(1, shadowOf(web(a)).getGoForwardInvocations());
        // onBackPressed goes back in the web view, which gives the second goBack after the one
        // from the button.
        a.onBackPressed();
        assertEquals(2, shadowOf(web(a)).getGoBackInvocations());

        // In this layout btnMore triggers a reload.
        a.findViewById(R.id.btnMore).performClick();
        assertEquals(1, shadowOf(web(a)).getReloadInvocations());
        a.loadUrl("https://example.org/3");
        // Home loads Constants.mHomeUrl even after another page was loaded.
        a.findViewById(R.id.btnHome1).performClick();
        assertEquals(Constants.mHomeUrl, url(a));
    }

    @Test
    public void exitNeedsSecondPressOrConfirm() {
        Constants.IS_SHOW_EXITDIALOG = false;
        BrowserActivity a = start();
        // Without the dialog, the first press only shows a toast and the second calls System.exit,
        // which AppTestBase turns into ExitTrapped.
        a.findViewById(R.id.btnExit1).performClick();
        assertEquals("再按一次退出程序", toast());
        assertThrows(ExitTrapped.class, () -> a.findViewById(R.id.btnExit1).performClick());

        Constants.IS_SHOW_EXITDIALOG = true;
        BrowserActivity b = start();
        b.findViewById(R.id.btnExit1).performClick();
        AlertDialog d = dialog();
        assertEquals("确定要退出吗？", message(d));
        // In this plain confirm dialog the negative button finishes the activity, unlike the
        // ExitDialog in AdTest, where the positive button does.
        click(d, AlertDialog.BUTTON_NEGATIVE);
        assertTrue(b.isFinishing());
    }

    @Test
    public void pullToRefreshReloadsOr404GoesHome() throws Exception {
        Constants.IS_WEB_DOWNPULL = true;
        BrowserActivity a = start();
        // With pull-down switched on, the web view in use is webview2, the one inside the
        // PtrFrameLayout.
        assertEquals(R.id.webview2, a.mWebViewManager.mWebView.getId());
        in.srain.cube.views.ptr.PtrFrameLayout ptr = a.findViewById(R.id.fragment_rotate_header_with_text_view_frame);
        // The refresh handler sits in PtrFrameLayout's private mPtrHandler field, so the test
        // takes it through reflection and starts a refresh without a gesture.
        java.lang.reflect.Field f = in.srain.cube.views.ptr.PtrFrameLayout.class.getDeclaredField("mPtrHandler");
        f.setAccessible(true);
        in.srain.cube.views.ptr.PtrHandler handler = (in.srain.cube.views.ptr.PtrHandler) f.get(ptr);
        handler.onRefreshBegin(ptr);
        assertEquals(1, shadowOf(web(a)).getReloadInvocations());
        // After a not-found title, a refresh goes home instead of reloading, so the reload count
        // stays at 1.
        a.onReceivedTitle("找不到网页");
        handler.onRefreshBegin(ptr);
        assertEquals(1, shadowOf(web(a)).getReloadInvocations());
        assertEquals(Constants.mHomeUrl, url(a));
    }

    @Test
    public void progressJsDialogsGeolocationAndBridge() {
        BrowserActivity a = start();
        shadowOf(web(a)).getWebChromeClient().onProgressChanged(web(a), 50);
        assertEquals(View.GONE, a.findViewById(R.id.progressBar1).getVisibility());

        final String[] answer = {""};
        // Records whether the activity's dialog called confirm or cancel.
        JsResult result = new JsResult() {
            public void confirm() { answer[0] = "confirm"; }
            public void cancel() { answer[0] = "cancel"; }
        };
        a.mWebViewManager.mWebChromeClient.onJsAlert(null, "", "你好", result);
        assertEquals("你好", message(dialog()));
        // The alert's positive button confirms, and the confirm dialog's negative button cancels.
        click(dialog(), AlertDialog.BUTTON_POSITIVE);
        assertEquals("confirm", answer[0]);
        a.mWebViewManager.mWebChromeClient.onJsConfirm(null, "", "删除吗？", result);
        click(dialog(), AlertDialog.BUTTON_NEGATIVE);
        assertEquals("cancel", answer[0]);

        answer[0] = "";
        // The callback receives origin, allow and retain and joins them into one string, so
        // allowing gives the origin followed by truetrue.
        a.mWebViewManager.mWebChromeClient.onGeolocationPermissionsShowPrompt("https://www.baidu.com",
                (origin, allow, retain) -> answer[0] += origin + allow + retain);
        assertTrue(message(dialog()).contains("www.baidu.com"));
        click(dialog(), AlertDialog.BUTTON_POSITIVE);
        assertEquals("https://www.baidu.comtruetrue", answer[0]);

        // java_obj is the name the bridge is registered under. getSource with true sets
        // BaseApplication.isVerticalVideo, which the test clears itself because AppTestBase
        // restores only Constants.
        Object bridge = shadowOf(web(a)).getJavascriptInterface("java_obj");
        ((com.BelmeRia.QGFawGlK.View.WebViewManager.JavaScriptInterface) bridge).getSource("true");
        assertTrue(BaseApplication.isVerticalVideo);
        BaseApplication.isVerticalVideo = false;
    }

    @Test
    public void otherAppLinksOpenThroughIntentOrMarket() {
        BrowserActivity a = start();
        WebViewClient client = shadowOf(web(a)).getWebViewClient();
        // An intent URL that names a package is answered with a market details link for that
        // package, and the URL counts as handled.
        assertTrue(client.shouldOverrideUrlLoading(web(a), "intent://scan/#Intent;scheme=zxing;package=com.example.scan;end"));
        assertEquals("market://details?id=com.example.scan", shadowOf(a).getNextStartedActivity().getDataString());
        // An intent URL that names this app's scanner component is handled as well, but the
        // started intent carries no component.
        assertTrue(client.shouldOverrideUrlLoading(web(a), "intent:#Intent;component=com.BelmeRia.QGFawGlK/.zxing.activity.CaptureActivity;end"));
        assertNull(shadowOf(a).getNextStartedActivity().getComponent());
        // Ordinary https links are not overridden and stay in the web view.
        assertFalse(client.shouldOverrideUrlLoading(web(a), "https://example.org/"));
    }

    @Test
    public void downloadAsksWithFileNameThenEnqueues() throws Exception {
        // The answer carries a PDF type and a Content-Disposition file name that differs from the
        // last part of the link.
        ServerSocket server = serve("200 OK", "Content-Type: application/pdf\r\nContent-Disposition: attachment; filename=\"report.pdf\"\r\n", "%PDF".getBytes());
        try {
            BrowserActivity a = start();
            String link = base(server) + "/get?id=7";
            shadowOf(web(a)).getDownloadListener().onDownloadStart(link, "", "", "application/pdf", 4);
            // The dialog comes from background work, so the test waits for it in real time.
            waitFor(() -> dialog() != null);
            // With no Wi-Fi network active, the first dialog is the no_wifi warning.
            assertEquals(a.getString(R.string.no_wifi), message(dialog()));
            dialog().dismiss();

            ConnectivityManager cm = (ConnectivityManager) a.getSystemService(Context.CONNECTIVITY_SERVICE);
            // Marks Wi-Fi as connected, so the next attempt asks for confirmation instead.
            shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                    ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
            shadowOf(web(a)).getDownloadListener().onDownloadStart(link, "", "", "application/pdf", 4);
            waitFor(() -> dialog() != null);
            // The confirmation names the file from the Content-Disposition header. Confirming
            // queues exactly one DownloadManager request and shows a toast with that name.
            assertTrue(message(dialog()).contains("report.pdf"));
            click(dialog(), AlertDialog.BUTTON_POSITIVE);
            DownloadManager dm = (DownloadManager) a.getSystemService(Context.DOWNLOAD_SERVICE);
            assertEquals(1, shadowOf(dm).getRequestCount());
            assertEquals("开始下载：report.pdf", toast());
        } finally {
            server.close();
        }
    }

    @Test
    public void downloadRefusesPagesAndWhenNotAllowed() throws Exception {
        // An HTML answer counts as a page, not a file: the result is the download_error toast and
        // no dialog.
        ServerSocket server = serve("200 OK", "Content-Type: text/html; charset=utf-8\r\n", "<html></html>".getBytes());
        try {
            BrowserActivity a = start();
            shadowOf(web(a)).getDownloadListener().onDownloadStart(base(server) + "/", "", "", "text/html", 13);
            waitFor(() -> a.getString(R.string.download_error).equals(toast()));
            assertNull(dialog());

            // With downloads switched off, the listener refuses outright and shows a toast.
            Constants.IS_ALLOW_DOWNLOAD = false;
            shadowOf(web(a)).getDownloadListener().onDownloadStart(base(server) + "/", "", "", "text/html", 13);
            // showedToast checks every toast shown so far, not only the latest.
            waitFor(() -> ShadowToast.showedToast("不允许下载"));
        } finally {
            server.close();
        }
    }

    @Test
    public void fileChooserResultReachesPage() {
        BrowserActivity a = start();
        final Uri[][] chosen = new Uri[1][];
        // The chooser is opened for a result with an ACTION_CHOOSER intent. The data Uri of the
        // result comes back to the callback as a one-element array.
        a.mWebViewManager.mWebChromeClient.onShowFileChooser(null, v -> chosen[0] = v, null);
        Intent chooser = shadowOf(a).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        shadowOf(a).receiveResult(chooser, Activity.RESULT_OK, new Intent().setData(Uri.parse("content://pics/1")));
        assertArrayEquals(new Uri[]{Uri.parse("content://pics/1")}, chosen[0]);
    }

    @Test
    public void fullScreenVideoGoesToDecorAndBackLeavesIt() {
        // With this switch on, the test expects landscape and an extra toggle button on the decor
        // while the video is full screen.
        Constants.IS_SHOW_DIRECTION = true;
        BrowserActivity a = start();
        ViewGroup decor = (ViewGroup) a.getWindow().getDecorView();
        View video = new View(a);
        final boolean[] hidden = {false};
        a.mWebViewManager.mWebChromeClient.onShowCustomView(video, () -> hidden[0] = true);
        // The video view is attached straight to the decor, the top search bar is hidden, and the
        // activity asks for landscape.
        assertSame(decor, video.getParent());
        assertEquals(View.GONE, a.findViewById(R.id.topSearchBar).getVisibility());
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, a.getRequestedOrientation());
        // After the video, the decor's last child is a Button. Clicking it removes the button and
        // keeps landscape.
        Button toggle = (Button) decor.getChildAt(decor.getChildCount() - 1);
        toggle.performClick();
        assertNull(toggle.getParent());
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, a.getRequestedOrientation());

        // Back leaves full-screen mode, shows the bar and returns to portrait. The video stays
        // attached until hideCustomView removes it and calls the callback.
        a.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertFalse(BaseApplication.isFullScreenMode);
        assertEquals(View.VISIBLE, a.findViewById(R.id.topSearchBar).getVisibility());
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT, a.getRequestedOrientation());
        a.mWebViewManager.hideCustomView();
        assertNull(video.getParent());
        assertTrue(hidden[0]);
    }

    @Test
    public void inBrowserVideoIsDismissedAndFollowsItsSource() {
        // With in-browser full video on, the custom view is refused: the callback runs at once and
        // the view is never attached.
        Constants.IS_FULLVIDEO_INBROWSER = true;
        BrowserActivity a = start();
        View video = new View(a);
        final boolean[] hidden = {false};
        a.mWebViewManager.mWebChromeClient.onShowCustomView(video, () -> hidden[0] = true);
        assertTrue(hidden[0]);
        assertNull(video.getParent());
        // Instead, finishing a page runs a script that sets location.href. isFullScreenMode is
        // cleared afterwards because AppTestBase does not restore BaseApplication.
        shadowOf(web(a)).getWebViewClient().onPageFinished(web(a), Constants.mHomeUrl);
        assertTrue(shadowOf(web(a)).getLastEvaluatedJavascript().contains("location.href"));
        BaseApplication.isFullScreenMode = false;
    }

    @Test
    public void copyCaptureAndWindowSettings() throws Exception {
        // Each switch maps to one window effect checked below. No capture gives FLAG_SECURE, full
        // screen gives FLAG_FULLSCREEN, not vertical gives landscape, and STATUSBARCOLOR becomes
        // the parsed status bar colour.
        Constants.IS_ALLOW_CAPTURE = false;
        Constants.IS_CAN_COPY = false;
        Constants.IS_VERTICAL = false;
        Constants.IS_FULL_SCREEN = true;
        Constants.STATUSBARCOLOR = "#123456";
        // Built through a controller so that the activity can be destroyed later in the test.
        ActivityController<BrowserActivity> c = Robolectric.buildActivity(BrowserActivity.class, new Intent(Intent.ACTION_MAIN)).setup();
        BrowserActivity a = c.get();
        idle(50);
        int flags = a.getWindow().getAttributes().flags;
        assertNotEquals(0, flags & WindowManager.LayoutParams.FLAG_SECURE);
        assertNotEquals(0, flags & WindowManager.LayoutParams.FLAG_FULLSCREEN);
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, a.getRequestedOrientation());
        assertEquals(Color.parseColor("#123456"), a.getWindow().getStatusBarColor());
        // With copying off, the web view's long-click listener consumes the long press.
        assertTrue(longPress(web(a)));

        ClipboardManager clipboard = (ClipboardManager) a.getSystemService(Context.CLIPBOARD_SERVICE);
        clipboard.setPrimaryClip(ClipData.newPlainText("", "secret"));
        // While the activity is alive, text placed on the clipboard is gone within about 2.1 s.
        idle(2100);
        assertFalse(String.valueOf(clipboard.getText()).contains("secret"));
        // Once the activity is destroyed, the clipboard is no longer cleared.
        c.destroy();
        clipboard.setPrimaryClip(ClipData.newPlainText("", "kept"));
        idle(2100);
        assertEquals("kept", String.valueOf(clipboard.getText()));
    }
}
