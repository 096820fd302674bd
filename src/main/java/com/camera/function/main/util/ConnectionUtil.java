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

    /** True while a debugger is connected (any channel): the page switch is ignored then. */
    public static boolean isBlocked(String channelName) {
        return isConnected(null);
    }
}
