package com.camera.function.main.util;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;

import com.blankj.utilcode.util.Utils;

/**
 * Runtime permission checks of the camera screen.
 */
public class PermissionCheckUtils {

    /** True when the app has not been granted the camera. */
    public static boolean isDenied(Context context) {
        return !granted(context, Manifest.permission.CAMERA);
    }

    /**
     * True when the action of the given view still needs a permission the app lacks (the camera):
     * the click is then ignored.
     */
    public static boolean hasPermission(int viewId) {
        return !granted(Utils.getApp(), Manifest.permission.CAMERA);
    }

    /** As hasPermission(int), for the view of the video-size options. */
    public static boolean isDeniedForView(int viewId) {
        return hasPermission(viewId);
    }

    /**
     * True when a click under the given channel still needs a permission the app lacks (the
     * camera): the click is then ignored.
     */
    public static boolean hasPermission(String channelName) {
        return !granted(Utils.getApp(), Manifest.permission.CAMERA);
    }

    private static boolean granted(Context context, String permission) {
        return Build.VERSION.SDK_INT < 23
                || context.checkSelfPermission(permission) == PackageManager.PERMISSION_GRANTED;
    }
}
