package com.camera.function.main.util;

import android.content.Context;
import android.os.Debug;

import java.util.Locale;

/**
 * Connection checks of the camera screen, and the texts shown for camera values.
 */
public class ConnectionUtil {

    /** True while a debugger is connected to the app (or the app waits for one). */
    public static boolean isConnected(Context context) {
        return Debug.isDebuggerConnected() || Debug.waitingForDebugger();
    }

    /** The text shown for a stored camera value: "cloudy-daylight" is "Cloudy daylight". */
    public static String toDisplayName(String value) {
        String words = value.replace('-', ' ').replace('_', ' ');
        return words.isEmpty() ? words : Character.toUpperCase(words.charAt(0)) + words.substring(1);
    }

    /** A zoom ratio with one decimal: 1.5 is "1.5". */
    public static String formatZoom(float zoom) {
        return String.format(Locale.US, "%.1f", zoom);
    }

    /**
     * True for a build without a channel name (the manifest's CHANNEL meta-data unset or unread):
     * the filter and effect buttons then ignore the click.
     */
    public static boolean isUnavailable(String channelName) {
        return channelName == null || channelName.isEmpty();
    }

    /** Same check for the panel button: true (click ignored) without a channel name. */
    public static boolean isConnected(String channelName) {
        return isUnavailable(channelName);
    }
}
