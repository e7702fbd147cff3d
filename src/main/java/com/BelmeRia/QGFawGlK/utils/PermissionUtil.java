/*
 * Forwards permission checks to PermissionsUtil and requests to Activity.requestPermissions. The
 * result arrives in that activity's onRequestPermissionsResult with the given request code.
 */
package com.BelmeRia.QGFawGlK.utils;

import android.app.Activity;

public class PermissionUtil {

    public static boolean isHasPermisssions(Activity activity, String[] permissions) {
        return PermissionsUtil.hasPermission(activity, permissions);
    }

    public static void requestPermisssions(Activity activity, String[] permissions, int requestCode) {
        activity.requestPermissions(permissions, requestCode);
    }
}
