package com.mirilor.mix.camera.for_.xiaomi.mi10.mainfactory;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.preference.PreferenceManager;
import android.view.View;
import android.view.ViewGroup;

import com.base.common.update.AppUpdater;
import com.camera.function.main.billing.PrimeDialogActivity;
import com.mirilor.mix.camera.for_.xiaomi.mi10.datahandler.Mi1ConfigHandler;
import com.mirilor.mix.camera.for_.xiaomi.mi10.updateapp.UpdateApp;
import com.mirilor.mix.camera.for_.xiaomi.mi10.utility.SharedPreferencesApp;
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

    /** Opens the prime dialog (its occasion: other_show_prime_dialog_when_close_ad) for a user who doesn't pay and hasn't ticked "don't show again". */
    static void showPrimeDialog(Activity activity) {
        if (!isPaidUser(activity) && !PreferenceManager.getDefaultSharedPreferences(activity).getBoolean("is_not_need_show_prime_dialog", false)) {
            activity.startActivity(new Intent(activity, PrimeDialogActivity.class));
        }
    }

    public static void showFullAds(final Activity activity, String placement) {
        if (!isPaidUser(activity)) {
            NativeAd.showInterstitial(activity, placement, new AdListener() {
                @Override
                public void onAdClosed() {
                    showPrimeDialog(activity);
                }
            });
        }
    }

    /** Shows the full-screen ad of the placement, then starts the named activity, with the prime dialog over it, once it is closed. */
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
                showPrimeDialog(activity);
            }
        };
        showFullAdsThen(activity, placement, next);
    }

    /** Runs next once the full-screen ad of the placement is closed, at once for a paying user. */
    private static void showFullAdsThen(Activity activity, String placement, final Runnable next) {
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

    /**
     * The exit ad: shown when the user confirms leaving, then the activity finishes. No prime dialog
     * follows it: the user is leaving, and the dialog's prime button is heard by the home screen this finishes.
     */
    public static void showExitAds(final Activity activity, String placement, String viewName) {
        showFullAdsThen(activity, placement, activity::finish);
    }

    /**
     * The app's start check: fetches the remote config (URL from the system property config.url,
     * by default this machine's port 8080) and, once it is stored, shows the update prompt when the
     * stored VER_CODE is newer than this app's version code; then runs AppUpdater's daily check.
     */
    public static void checkUpdate(final Activity activity) {
        String url = System.getProperty("config.url", "http://127.0.0.1:8080/config.json");
        new Mi1ConfigHandler(activity, url) {
            @Override
            protected void onPostExecute(Void result) {
                super.onPostExecute(result);
                try {
                    int versionCode = activity.getPackageManager().getPackageInfo(activity.getPackageName(), 0).versionCode;
                    if (SharedPreferencesApp.getInt(activity, "VER_CODE", 0) > versionCode) {
                        new UpdateApp(activity).show();
                    }
                } catch (PackageManager.NameNotFoundException e) {
                    e.printStackTrace();
                }
            }
        }.execute();
        AppUpdater.checkUpdate(activity);
    }
}
