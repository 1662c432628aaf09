/*
 * Runtime permission helpers for API 23 and later. They check one permission, reduce a list to the
 * permissions not yet granted, and request only those from the system. Below API 23, hasPermission
 * always reports true and requestPermissions does nothing. The grant results come back to the
 * activity's onRequestPermissionsResult with the same requestCode.
 */
package com.obdavia.doctor.utils;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.pm.PackageManager;
import android.os.Build;
import android.support.v4.content.ContextCompat;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class PermissionUtils {

    private static PermissionUtils instance = null;

    public static final boolean needCheckPermission() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.M;
    }

    public static final boolean hasPermission(Activity activity, String permission) {
        boolean ok = true;

        try {
            if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                int result = ContextCompat.checkSelfPermission(activity, permission);
                if(result != PackageManager.PERMISSION_GRANTED) {
                    ok = false;
                }
            }
        } catch (Exception ex) {
            // Any exception thrown while checking is reported as not granted.
            ex.printStackTrace();
            ok = false;
        }

        return ok;
    }

    @TargetApi(Build.VERSION_CODES.M)
    public static final List<String> getDeniedPermissions(Activity activity, List<String> permissions) {
        // Null or empty input returns null rather than an empty list, so callers must check for
        // null.
        if(permissions == null || permissions.size() == 0) {
            return null;
        }
        //需要返回的集合
        ArrayList res = new ArrayList();
        Iterator iterator = permissions.iterator();

        while(iterator.hasNext()) {
            String permission = (String)iterator.next();

            try {
                //如果拒绝了就返回
                int result = activity.checkSelfPermission(permission);
                if(result != PackageManager.PERMISSION_GRANTED) {
                    res.add(permission);
                }
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }

        return res;
    }

    @TargetApi(Build.VERSION_CODES.M)
    public static final void requestPermissions(Activity activity, int requestCode, List<String> permissions) {
        if(permissions != null && permissions.size() != 0) {
            if(needCheckPermission()) {
                // Only the permissions not yet granted are requested, so when every permission is
                // already granted no system dialog appears.
                List deniedPermissions = getDeniedPermissions(activity, permissions);
                if(deniedPermissions != null && deniedPermissions.size() > 0) {
                    String[] permissionArray = (String[])deniedPermissions.toArray(new String[deniedPermissions.size()]);
                    activity.requestPermissions(permissionArray, requestCode);
                }
            }

        }
    }

}
