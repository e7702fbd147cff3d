/*
 * Scans QR codes from the camera preview, posts the decoded text as a NavigateUrlEvent and closes.
 * The camera is opened in onResume and released in onPause, and the preview starts once the
 * surface exists. Every frame is decoded in full; frames without a code are ignored and scanning
 * continues.
 */
package com.BelmeRia.QGFawGlK.zxing.activity;

import android.app.Activity;
import android.hardware.Camera;
import android.os.Bundle;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import com.BelmeRia.QGFawGlK.BaseApplication;
import com.BelmeRia.QGFawGlK.utils.EventBusUtil;
import com.BelmeRia.QGFawGlK.utils.MessageEvent;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.PlanarYUVLuminanceSource;
import com.google.zxing.Result;
import com.google.zxing.common.HybridBinarizer;

/**
 * 扫描二维码：识别相机预览中的二维码，在浏览器中打开其内容
 */
public class CaptureActivity extends Activity implements SurfaceHolder.Callback, Camera.PreviewCallback {

    private Camera camera;
    /**
     * One reader is shared by every frame, which is why onPreviewFrame resets it after each
     * decode.
     */
    private final MultiFormatReader reader = new MultiFormatReader();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle("扫一扫");
        SurfaceView preview = new SurfaceView(this);
        preview.getHolder().addCallback(this);
        setContentView(preview);
    }

    @Override
    protected void onResume() {
        super.onResume();
        try {
            // A device with no back-facing camera gets null here, the next line then throws, and
            // the catch finishes the activity.
            camera = Camera.open();
            camera.setPreviewCallback(this);
        } catch (Exception e) {
            finish();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (camera != null) {
            // The callback is cleared before the camera is stopped and released, so no frame
            // arrives on a released camera. Setting the field to null tells surfaceCreated that no
            // camera is held.
            camera.setPreviewCallback(null);
            camera.stopPreview();
            camera.release();
            camera = null;
        }
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        try {
            // When onResume failed to get a camera, the preview is skipped. Errors from attaching
            // the surface are dropped.
            if (camera != null) {
                camera.setPreviewDisplay(holder);
                camera.startPreview();
            }
        } catch (Exception e) {
        }
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
    }

    @Override
    public void onPreviewFrame(byte[] data, Camera camera) {
        // The whole preview size is decoded, with no crop. With the default NV21 format the bytes
        // begin with the luminance plane that PlanarYUVLuminanceSource reads.
        Camera.Size size = camera.getParameters().getPreviewSize();
        try {
            Result result = reader.decodeWithState(new BinaryBitmap(new HybridBinarizer(
                    new PlanarYUVLuminanceSource(data, size.width, size.height, 0, 0, size.width, size.height, false))));
            // Only a successful decode reaches this line. The text is posted unchanged and the
            // activity finishes.
            EventBusUtil.sendEvent(new MessageEvent<>(BaseApplication.NavigateUrlEvent, result.getText()));
            finish();
        } catch (Exception e) {
            // 本帧没有二维码，继续扫描
        } finally {
            // Runs whether or not a code was found, so the next frame starts with a fresh reader
            // state.
            reader.reset();
        }
    }
}
