package com.BelmeRia.QGFawGlK;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.DownloadManager;
import android.content.Context;
import android.view.ViewGroup;
import android.widget.EditText;

import com.BelmeRia.QGFawGlK.urlhttp.WebControl;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import java.net.ServerSocket;

import pluginserver.PluginServer;

/** The plugins against the plugin server's stand-in, and the start-up dialogs without plugins. */
public class PluginTest extends AppTestBase {
    private PluginServer server;

    @Before
    public void startServer() throws Exception {
        server = new PluginServer(0);
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", String.valueOf(server.getPort()));
    }

    @After
    public void stopServer() {
        server.stop();
        System.clearProperty("http.proxyHost");
        System.clearProperty("http.proxyPort");
    }

    private static AlertDialog awaitDialog() {
        waitFor(() -> dialog() != null);
        return dialog();
    }

    @Test
    public void adPluginOverlaysPageWithCloseButtonAndLinksOpenInBrowser() {
        Constants.AD_PLUGIN_ID = "1";
        BrowserActivity a = start();
        ViewGroup decor = (ViewGroup) a.getWindow().getDecorView();
        waitFor(() -> find(decor, WebControl.class) != null);
        WebControl ad = find(decor, WebControl.class);
        assertEquals("https://www.example.com/ad.html", shadowOf(ad).getLastLoadedUrl());
        assertTrue(shadowOf(ad).getWebViewClient().shouldOverrideUrlLoading(ad, "https://example.org/deal"));
        assertEquals("https://example.org/deal", url(a));
        ((ViewGroup) ad.getParent()).getChildAt(1).performClick();
        assertNull(find(decor, WebControl.class));
    }

    @Test
    public void popPluginShowsOncePerDay() {
        Constants.IS_SHOW_TIPSDIALOG = true;
        Constants.POP_PLUGIN_ID = "1";
        start();
        AlertDialog d = awaitDialog();
        assertEquals("公告", String.valueOf(shadowOf(d).getTitle()));
        assertNotNull(find(d.getWindow().getDecorView(), WebControl.class));
        d.dismiss();
        start();
        settle();
        assertNull(dialog());
    }

    private static void answerTask(String code) {
        AlertDialog d = awaitDialog();
        find(d.getWindow().getDecorView(), EditText.class).setText(code);
        click(d, AlertDialog.BUTTON_POSITIVE);
    }

    @Test
    public void taskPluginAcceptsOnlyItsCode() {
        Constants.TASK_PLUGIN_ID = "1";
        start();
        answerTask("0000");
        AlertDialog tips = awaitDialog();
        assertEquals("任务码输入错误，请重试", message(tips));
        assertThrows(ExitTrapped.class, () -> click(tips, AlertDialog.BUTTON_POSITIVE));

        start();
        answerTask("8866");
        waitFor(() -> "任务码输入正确，请继续使用本软件".equals(toast()));
        start();
        settle();
        assertNull(dialog());
    }

    @Test
    public void payPluginTrialEndsTheAppAndRefusalCloses() {
        Constants.IS_SHOW_REGMACHINE = true;
        Constants.PAY_PLUGIN_ID = "1";
        start();
        AlertDialog pay = awaitDialog();
        assertEquals("购买正式版", String.valueOf(shadowOf(pay).getTitle()));
        click(pay, AlertDialog.BUTTON_NEGATIVE);
        AlertDialog tips = awaitDialog();
        assertEquals("您拒绝了支付请求，应用即将关闭", message(tips));
        assertThrows(ExitTrapped.class, () -> click(tips, AlertDialog.BUTTON_POSITIVE));

        start();
        click(awaitDialog(), AlertDialog.BUTTON_POSITIVE);
        AlertDialog trial = dialog();
        assertTrue(message(trial).contains("5分钟"));
        click(trial, AlertDialog.BUTTON_POSITIVE);
        idle(4 * 60 * 1000);
        assertThrows(ExitTrapped.class, () -> idle(60 * 1000));
    }

    @Test
    public void payPluginPaidShowsNoDialogAndNetworkErrorCloses() throws Exception {
        Constants.IS_SHOW_REGMACHINE = true;
        Constants.PAY_PLUGIN_ID = "1";
        server.setPaid("1");
        start();
        waitFor(() -> "支付成功，感谢您的支持，请重新打开应用".equals(toast()));
        assertNull(dialog());

        ServerSocket closed = new ServerSocket(0);
        closed.close();
        System.setProperty("http.proxyPort", String.valueOf(closed.getLocalPort()));
        start();
        assertEquals("本应用需要网络支持，请先确保网络连接正常后继续", message(awaitDialog()));
    }

    private static void assertUpdateDownloads(BrowserActivity a) {
        AlertDialog d = awaitDialog();
        assertEquals("发现新版本", String.valueOf(shadowOf(d).getTitle()));
        click(d, AlertDialog.BUTTON_POSITIVE);
        assertEquals(1, shadowOf((DownloadManager) a.getSystemService(Context.DOWNLOAD_SERVICE)).getRequestCount());
    }

    @Test
    public void versionPluginOffersNewerVersion() {
        Constants.IS_SHOW_CHECKVERSION = true;
        Constants.VERSION_PLUGIN_ID = "1";
        assertUpdateDownloads(start());
    }

    @Test
    public void versionFileIsCheckedOnceADay() throws Exception {
        ServerSocket file = serve("200 OK", "Content-Type: application/json\r\n",
                "{\"Id\":\"1\",\"Title\":\"发现新版本\",\"Url\":\"http://127.0.0.1/app.apk\",\"Version\":\"9\",\"IsEnable\":\"1\",\"IsCancel\":\"0\"}".getBytes("UTF-8"));
        try {
            Constants.IS_SHOW_CHECKVERSION = true;
            Constants.CHECKVERSION_URL = base(file) + "/version.json";
            assertUpdateDownloads(start());
            start();
            settle();
            assertNull(dialog());
        } finally {
            file.close();
        }
    }

    @Test
    public void tipsDialogOpensItsUrl() {
        Constants.IS_SHOW_TIPSDIALOG = true;
        Constants.TIPS_DIALOG_INFO = "欢迎使用";
        Constants.TIPS_DIALOG_URL = "https://example.org/notice";
        BrowserActivity a = start();
        assertEquals("欢迎使用", message(dialog()));
        click(dialog(), AlertDialog.BUTTON_POSITIVE);
        assertEquals("https://example.org/notice", url(a));
    }

    @Test
    public void registrationRefusesWrongCodeEveryStart() {
        Constants.IS_SHOW_REGMACHINE = true;
        BrowserActivity a = start();
        AlertDialog d = dialog();
        assertTrue(message(d).contains(WebControl.getMachineCode(a)));
        assertFalse(shadowOf(d).isCancelable());
        find(d.getWindow().getDecorView(), EditText.class).setText("12345678");
        click(d, AlertDialog.BUTTON_POSITIVE);
        assertThrows(ExitTrapped.class, () -> click(dialog(), AlertDialog.BUTTON_POSITIVE));
        start();
        assertTrue(message(dialog()).contains("机器码"));
    }
}
