/*
 * Requests permissions through a headless Fragment so the result goes to a CallBack rather than to
 * the activity. If everything is already granted, the callback runs at once with true. Otherwise a
 * fragment is added, asks for the permissions, reports the result and removes itself.
 */
package com.BelmeRia.QGFawGlK.utils;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.content.pm.PackageManager;

/**
 * 权限检查与申请，申请结果通过回调返回
 */
public class PermissionsUtil {

    /**
     * An empty permission list counts as all granted.
     */
    public static boolean hasPermission(Context context, String... permissions) {
        for (String permission : permissions) {
            if (context.checkSelfPermission(permission) != PackageManager.PERMISSION_GRANTED)
                return false;
        }
        return true;
    }

    public static void requestPermissions(Activity activity, CallBack callBack, String... permissions) {
        if (hasPermission(activity, permissions)) {
            callBack.CallBack(true);
            return;
        }
        PermissionFragment fragment = new PermissionFragment();
        fragment.callBack = callBack;
        // commitNow attaches the fragment synchronously, and requestPermissions on the next line
        // needs it attached.
        activity.getFragmentManager().beginTransaction().add(fragment, "permissions").commitNow();
        fragment.requestPermissions(permissions, 1);
    }

    public static class PermissionFragment extends Fragment {
        CallBack callBack;

        @Override
        public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
            // Starts false for an empty result, which the system delivers when the request is
            // interrupted. Each grant is then ANDed in, so a single denial gives false.
            boolean granted = grantResults.length > 0;
            for (int result : grantResults)
                granted &= result == PackageManager.PERMISSION_GRANTED;
            getFragmentManager().beginTransaction().remove(this).commitAllowingStateLoss();
            if (callBack != null)
                callBack.CallBack(granted);
        }
    }
}
