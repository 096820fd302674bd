package com.base.common.update;

import android.app.Activity;

import com.mirilor.mix.camera.for_.xiaomi.mi10.mainfactory.Mi1Handler;

/**
 * The share screen's start counter for its every-20th-start full-screen ad; shown and disabled keep
 * the ad from firing.
 */
public class AdTrigger {
    public static int sessionCount;
    public static boolean shown;
    public static boolean disabled;

    public static void showAd(Activity activity) {
        Mi1Handler.showFullAds(activity, "FULL_SHARE");
    }
}
