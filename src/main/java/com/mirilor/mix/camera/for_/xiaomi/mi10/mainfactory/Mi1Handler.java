package com.mirilor.mix.camera.for_.xiaomi.mi10.mainfactory;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.preference.PreferenceManager;
import android.view.View;
import android.view.ViewGroup;

import com.mirilor.mix.camera.for_.xiaomi.mi10.utility.UtilityApp;
import com.mix.ad.AdListener;
import com.mix.ad.NativeAd;

/**
 * The screens' entry to ads and the app's config/update check. A paying user (prefs is_remove_ad or
 * is_prime_month) gets no ads.
 */
public class Mi1Handler {

    static boolean isPaidUser(Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context).getBoolean("is_remove_ad", false)
                || PreferenceManager.getDefaultSharedPreferences(context).getBoolean("is_prime_month", false);
    }

    public static void showFullAds(Activity activity, String placement) {
        if (!isPaidUser(activity)) {
            NativeAd.showInterstitial(activity, placement, new AdListener());
        }
    }

    /** Shows the full-screen ad of the placement, then starts the named activity once it is closed. */
    public static void showFullAdsAndNext(final Activity activity, String placement, final String activityClassName, final int flags) {
        final Runnable next = new Runnable() {
            @Override
            public void run() {
                try {
                    Intent intent = new Intent(activity, Class.forName(activityClassName));
                    intent.addFlags(flags);
                    activity.startActivity(intent);
                } catch (ClassNotFoundException e) {
                    e.printStackTrace();
                }
            }
        };
        if (isPaidUser(activity)) {
            next.run();
            return;
        }
        NativeAd.showInterstitial(activity, placement, new AdListener() {
            @Override
            public void onAdClosed() {
                next.run();
            }
        });
    }

    /** Fills the container view named containerViewName with the native ad of the placement. */
    public static void showNative(Activity activity, String placement, String containerViewName) {
        View container = activity.findViewById(UtilityApp.getIdView(activity, containerViewName));
        if (container instanceof ViewGroup) {
            AdsHelper.showNativeExit(activity, placement, (ViewGroup) container);
        }
    }

    public static void showBanner(Activity activity, String placement, String containerViewName) {
        showNative(activity, placement, containerViewName);
    }

    /** The exit ad: shown when the user confirms leaving, then the activity finishes. */
    public static void showExitAds(final Activity activity, String placement, String viewName) {
        if (isPaidUser(activity)) {
            activity.finish();
            return;
        }
        NativeAd.showInterstitial(activity, placement, new AdListener() {
            @Override
            public void onAdClosed() {
                activity.finish();
            }
        });
    }

    public static void checkUpdate(Activity activity) {
    }
}
