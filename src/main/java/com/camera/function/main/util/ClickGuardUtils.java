package com.camera.function.main.util;

import android.app.Activity;
import android.content.Context;

/**
 * Guards for clicks: a debounce for repeated taps.
 */
public class ClickGuardUtils {
    private static final long FAST_CLICK_MS = 500;
    private static long lastClickTime;
    private final Activity activity;

    public ClickGuardUtils(Activity activity) {
        this.activity = activity;
    }

    /** True (click ignored) for a build without a channel name (CHANNEL meta-data unset or unread). */
    public static boolean isBlocked(String channelName) {
        return channelName == null || channelName.isEmpty();
    }

    /** True when this click follows the last accepted one within 500 ms, and must be ignored. */
    public static synchronized boolean isFastClick(Context context) {
        long now = android.os.SystemClock.elapsedRealtime();
        if (lastClickTime != 0 && now - lastClickTime < FAST_CLICK_MS) {
            return true;
        }
        lastClickTime = now;
        return false;
    }
}
