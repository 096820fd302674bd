package com.camera.function.main.util;

import android.content.Context;

import com.flurry.android.FlurryAgent;

import java.util.Collections;

/**
 * Usage events of the camera screen, logged to Flurry with the picked value.
 */
public class EventUtil {

    public static void logEvent(Context context, String event, String value) {
        FlurryAgent.logEvent(event, Collections.singletonMap("value", value));
    }
}
