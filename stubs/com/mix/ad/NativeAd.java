/*
 * Stand-in for the maker's ad SDK (com.mix.ad), which no registry serves. A native or banner ad is a
 * plain placeholder view labelled "Ad"; a full-screen ad is a short "Ad" toast, reported closed at once.
 */
package com.mix.ad;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

public class NativeAd {
    public final String placement;
    private final Context context;

    private NativeAd(Context context, String placement) {
        this.context = context;
        this.placement = placement;
    }

    /** Loads a native (or banner) ad for the placement; the listener gets it at once. */
    public static void load(Context context, String placement, AdListener listener) {
        NativeAd ad = new NativeAd(context, placement);
        listener.onAdLoaded(ad);
        listener.onEvent(new AdEvent(placement, "loaded"));
    }

    /** Shows a full-screen ad for the placement: the stand-in's is a toast, so it is closed at once. */
    public static void showInterstitial(Activity activity, String placement, AdListener listener) {
        Toast.makeText(activity, "Ad", Toast.LENGTH_SHORT).show();
        listener.onEvent(new AdEvent(placement, "closed"));
        listener.onAdClosed();
    }

    /** The placeholder view of this ad. */
    public View getView() {
        TextView view = new TextView(context);
        view.setText("Ad");
        view.setGravity(Gravity.CENTER);
        view.setTextColor(Color.BLACK);
        view.setBackgroundColor(Color.LTGRAY);
        view.setMinimumHeight((int) (50 * context.getResources().getDisplayMetrics().density));
        return view;
    }
}
