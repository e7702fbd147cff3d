package com.BelmeRia.QGFawGlK;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.content.ContentUris;
import android.content.Intent;
import android.hardware.Camera;
import android.os.Bundle;
import android.provider.MediaStore;
import android.speech.SpeechRecognizer;

import com.BelmeRia.QGFawGlK.zxing.activity.CaptureActivity;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSpeechRecognizer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWebView;

import java.io.ByteArrayOutputStream;
import java.lang.reflect.Field;
import java.net.ServerSocket;
import java.util.ArrayList;
import java.util.Arrays;

/** QR scan, voice search and saving a picture from the page. */
public class DeviceInputTest extends AppTestBase {

    private static void acceptAdPrompt(BrowserActivity a, int button) {
        a.findViewById(button).performClick();
        click(dialog(), AlertDialog.BUTTON_POSITIVE);
    }

    /** A camera preview frame (Y plane, then chroma) holding a QR code of the text, or blank. */
    private static byte[] frame(String text, int size) throws Exception {
        byte[] frame = new byte[size * size * 3 / 2];
        Arrays.fill(frame, (byte) 128);
        BitMatrix code = text == null ? new BitMatrix(size) : new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, size, size);
        for (int y = 0; y < size; y++)
            for (int x = 0; x < size; x++)
                frame[y * size + x] = (byte) (code.get(x, y) ? 0 : 255);
        return frame;
    }

    @Test
    public void qrCodeInPreviewOpensInBrowser() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        BrowserActivity a = start();
        acceptAdPrompt(a, R.id.QR_code_icon);
        Intent scan = shadowOf(a).getNextStartedActivity();
        assertEquals(CaptureActivity.class.getName(), scan.getComponent().getClassName());

        CaptureActivity capture = Robolectric.buildActivity(CaptureActivity.class, scan).setup().get();
        Field field = CaptureActivity.class.getDeclaredField("camera");
        field.setAccessible(true);
        Camera camera = (Camera) field.get(capture);
        Camera.Parameters parameters = camera.getParameters();
        parameters.setPreviewSize(240, 240);
        camera.setParameters(parameters);
        shadowOf(camera).invokePreviewCallback(frame(null, 240));
        assertFalse(capture.isFinishing());
        assertEquals(Constants.mHomeUrl, url(a));
        shadowOf(camera).invokePreviewCallback(frame("https://example.org/qr", 240));
        assertTrue(capture.isFinishing());
        assertEquals("https://example.org/qr", url(a));
    }

    @Test
    public void voiceSearchLoadsRecognisedWordsOrToastsError() {
        BrowserActivity a = start();
        acceptAdPrompt(a, R.id.iv_voice);
        VoiceDialog voice = (VoiceDialog) ShadowDialog.getLatestDialog();
        SpeechRecognizer recognizer = ShadowSpeechRecognizer.getLatestSpeechRecognizer();
        assertEquals("zh-CN", shadowOf(recognizer).getLastRecognizerIntent().getStringExtra("android.speech.extra.LANGUAGE"));
        Bundle results = new Bundle();
        results.putStringArrayList(SpeechRecognizer.RESULTS_RECOGNITION, new ArrayList<>(Arrays.asList("今天天气")));
        shadowOf(recognizer).triggerOnResults(results);
        assertFalse(voice.isShowing());
        assertEquals(Constants.search_engine_baidu + "今天天气", url(a));

        acceptAdPrompt(a, R.id.iv_voice);
        voice = (VoiceDialog) ShadowDialog.getLatestDialog();
        shadowOf(ShadowSpeechRecognizer.getLatestSpeechRecognizer()).triggerOnError(SpeechRecognizer.ERROR_NO_MATCH);
        assertFalse(voice.isShowing());
        idle(10);
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("语音识别失败"));
        assertEquals(Constants.search_engine_baidu + "今天天气", url(a));
    }

    @Test
    public void longPressOnPictureSavesItToGallery() throws Exception {
        byte[] picture = {(byte) 0xFF, (byte) 0xD8, 1, 2, 3, (byte) 0xFF, (byte) 0xD9};
        ServerSocket ok = serve("200 OK", "Content-Type: image/jpeg\r\n", picture);
        ServerSocket missing = serve("404 Not Found", "", new byte[0]);
        try {
            BrowserActivity a = start();
            ByteArrayOutputStream stored = new ByteArrayOutputStream();
            shadowOf(a.getContentResolver()).registerOutputStream(
                    ContentUris.withAppendedId(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, 1), stored);

            shadowOf(web(a)).setHitTestResult(ShadowWebView.createHitTestResult(
                    android.webkit.WebView.HitTestResult.IMAGE_TYPE, base(ok) + "/p.jpg"));
            assertTrue(longPress(web(a)));
            assertEquals("保存图片", message(dialog()));
            click(dialog(), AlertDialog.BUTTON_POSITIVE);
            waitFor(() -> "图片已保存到相册".equals(toast()));
            assertArrayEquals(picture, stored.toByteArray());
            assertEquals(1, shadowOf(a.getContentResolver()).getInsertStatements().size());

            shadowOf(web(a)).setHitTestResult(ShadowWebView.createHitTestResult(
                    android.webkit.WebView.HitTestResult.IMAGE_TYPE, base(missing) + "/gone.jpg"));
            longPress(web(a));
            click(dialog(), AlertDialog.BUTTON_POSITIVE);
            waitFor(() -> "图片保存失败".equals(toast()));
            assertEquals(1, shadowOf(a.getContentResolver()).getInsertStatements().size());
        } finally {
            ok.close();
            missing.close();
        }
    }
}
