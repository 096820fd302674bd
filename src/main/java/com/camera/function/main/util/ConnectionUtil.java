package com.camera.function.main.util;

import android.content.Context;
import android.os.Debug;

/**
 * Connection checks of the camera screen.
 */
public class ConnectionUtil {

    /** True while a debugger is connected to the app (or the app waits for one). */
    public static boolean isConnected(Context context) {
        return Debug.isDebuggerConnected() || Debug.waitingForDebugger();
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
