package com.camera.function.main.util;

import android.app.Application;
import android.app.KeyguardManager;
import android.content.Context;
import android.util.DisplayMetrics;

/**
 * Screen size facts of the device, read once the application has started.
 */
public class ScreenUtil {
    private static Application application;
    /** True when the screen has a display cutout (notch); the camera screen sets it from its window. */
    public static boolean hasNotch;

    public static void init(Application app) {
        application = app;
    }

    /**
     * True for a build without a channel name (the manifest's CHANNEL meta-data unset or unread): the
     * app start then skips its ad setup.
     */
    public static boolean isSpecialChannel(String channelName) {
        return channelName == null || channelName.isEmpty();
    }

    public static int getScreenWidth() {
        return metrics(application).widthPixels;
    }

    public static int getScreenHeight() {
        return metrics(application).heightPixels;
    }

    /** A full-screen (18:9 or taller) display. */
    public static boolean isFullScreenDevice(Context context) {
        DisplayMetrics metrics = metrics(context);
        int shortSide = Math.min(metrics.widthPixels, metrics.heightPixels);
        int longSide = Math.max(metrics.widthPixels, metrics.heightPixels);
        return longSide >= shortSide * 1.97f;
    }

    /** True while the device shows its lock screen (the camera was started over it). */
    public static boolean isLocked(KeyguardManager keyguardManager) {
        return keyguardManager != null && keyguardManager.isKeyguardLocked();
    }

    private static DisplayMetrics metrics(Context context) {
        return context.getResources().getDisplayMetrics();
    }

    /** True while the device shows its lock screen: taps on the camera screen's pages are ignored then. */
    public static boolean shouldIgnore(Context context) {
        return isLocked((KeyguardManager) context.getSystemService(Context.KEYGUARD_SERVICE));
    }
}
