/*
 * Tests the camera by opening it and releasing it straight away. An exception or a null result
 * counts as unusable.
 */
package com.BelmeRia.QGFawGlK.zxing.activity;

import android.hardware.Camera;

public class CommonUtil {

    /**
     * 摄像头能否打开
     */
    public static boolean isCameraCanUse() {
        Camera camera = null;
        try {
            camera = Camera.open();
            return camera != null;
        } catch (Exception e) {
            return false;
        } finally {
            if (camera != null)
                camera.release();
        }
    }
}
