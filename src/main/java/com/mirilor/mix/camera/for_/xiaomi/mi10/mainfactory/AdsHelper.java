package com.mirilor.mix.camera.for_.xiaomi.mi10.mainfactory;

import android.app.Activity;
import android.view.ViewGroup;

import com.mix.ad.AdListener;
import com.mix.ad.NativeAd;

/**
 * Places native ads into their slots.
 */
public class AdsHelper {

    /** Loads the native ad of the placement into the container, unless the user pays. */
    public static void showNativeExit(Activity activity, String placement, final ViewGroup container) {
        if (container == null || Mi1Handler.isPaidUser(activity)) {
            return;
        }
        NativeAd.load(activity, placement, new AdListener() {
            @Override
            public void onAdLoaded(NativeAd ad) {
                container.removeAllViews();
                container.addView(ad.getView(), new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
                container.setVisibility(android.view.View.VISIBLE);
            }
        });
    }
}
