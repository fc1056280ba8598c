/*
 * Builds the list of runtime permissions to request: every permission the app's manifest declares,
 * then the three media-read permissions on API 33 and later, then CAMERA. askPermissions sends the
 * whole list to the activity in one request when checkPermissions finds any of them not granted.
 * Results come back to the activity's permission callback with request code 1, the value of
 * PERMISSION_ALL.
 */
package com.jalterix.attendemployee.util;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

public class PermissionsManager {
    public static final int PERMISSION_ALL = 1;

    public PermissionsManager() {
    }

    public static String[] getPermissions(Context context) throws PackageManager.NameNotFoundException {
        return context.getPackageManager().getPackageInfo(context.getPackageName(), PackageManager.GET_PERMISSIONS).requestedPermissions;
    }

    public static void askPermissions(Activity context) {
        if (doesAppNeedPermissions()) {
            try {
                String[] permissions = getPermissions(context);
                String[] allpermissions;

                // READ_MEDIA_IMAGES, READ_MEDIA_VIDEO and READ_MEDIA_AUDIO exist only from API 33.
                if (Build.VERSION.SDK_INT >= 33) {
                    String[] mediaPermissions = {
                            Manifest.permission.READ_MEDIA_IMAGES,
                            Manifest.permission.READ_MEDIA_VIDEO,
                            Manifest.permission.READ_MEDIA_AUDIO
                    };

                    // For example, 5 manifest permissions give 9 slots: 0 to 4 manifest, 5 to 7
                    // media, 8 CAMERA.
                    allpermissions = new String[mediaPermissions.length + permissions.length + 1];

                    System.arraycopy(permissions, 0, allpermissions, 0, permissions.length);
                    System.arraycopy(mediaPermissions, 0, allpermissions, permissions.length, mediaPermissions.length);
                    allpermissions[permissions.length + mediaPermissions.length] = Manifest.permission.CAMERA;
                } else {
                    // For example, 5 manifest permissions give 6 slots, with CAMERA at index 5.
                    allpermissions = new String[permissions.length + 1];
                    System.arraycopy(permissions, 0, allpermissions, 0, permissions.length);
                    allpermissions[permissions.length] = Manifest.permission.CAMERA;
                }

                if (!checkPermissions(context, allpermissions)) {
                    ActivityCompat.requestPermissions(context, allpermissions, 1);
                }
            } catch (Exception e) {
                // Any exception, such as NameNotFoundException from getPermissions, is printed and
                // no request is made.
                e.printStackTrace();
            }
        }

    }

    /**
     * Returns false at the first permission not granted, since checkSelfPermission returns 0 only
     * for a granted permission. A null context, a null array or an empty array gives true.
     */
    public static boolean checkPermissions(Context context, String... permissions) {
        if (context != null && permissions != null) {
            String[] permissionArray = permissions;
            int count = permissions.length;

            for (int i = 0; i < count; ++i) {
                String permission = permissionArray[i];
                if (ContextCompat.checkSelfPermission(context, permission) != 0) {
                    return false;
                }
            }
        }

        return true;
    }

    public static boolean doesAppNeedPermissions() {
        return true;
    }
}
