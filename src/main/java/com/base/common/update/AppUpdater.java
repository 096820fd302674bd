/*
 * Checks a remote JSON config at most once a day and, when the config names the running app as the
 * transfer source, shows a dialog asking the user to install a target package. checkUpdate reads
 * the last request time from default SharedPreferences, picks an encoded parameter by package
 * name, decodes it through ParamDecoder and fetches it with OkGo. The success callback stores the
 * new time and an interval value, then posts the dialog to the UI thread. The dialog's update
 * button calls openAppStore, and each later press is counted in preferences.
 */
package com.base.common.update;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.preference.PreferenceManager;
import android.text.format.DateUtils;
import android.view.View;
import android.widget.TextView;

import com.base.common.R;
import com.base.common.toast.CustomToast;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;

import org.json.JSONObject;

public final class AppUpdater {

    /**
     * Encoded form of the request URL, reassigned on each check just before ParamDecoder decodes
     * it for the request.
     */
    private static String encodedParam;

    public static int skipCount = 0;
    /**
     * Holds the last value written to click_later_count; the dialog itself reads the stored
     * preference, not this field.
     */
    public static int laterClickCount = 0;

    public static void checkUpdate(final Activity activity) {
        SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(activity);
        // The default of 0 makes the elapsed time on a first run the whole time since the epoch,
        // so the first check always sends the request.
        long lastDataRequestTime = pref.getLong("data_request_time", 0);
        long currentTime = System.currentTimeMillis();
        // Integer division truncates: a request 90,000,000 ms ago gives 90,000 s, above 86,400, so
        // a new request goes out; 80,000 s would not.
        long elapsedSeconds = (currentTime - lastDataRequestTime) / DateUtils.SECOND_IN_MILLIS;
        // Fetch the update data at most once a day
        if (elapsedSeconds > 86400L) {
            // The package name picks the parameter; a name matching no check falls to the final
            // else branch.
            if (CameraPackageChecker.isMixCamera(activity.getPackageName())) {
                encodedParam = "qEMeofqmZWtRJMC6KbC2tqSvIIUkUcYLmIynFYeXvyBipmOil8v67GF5SsDQ2IZaZ9yGQX+5G8ZgsE129cmy7w==";
            } else if (CameraPackageChecker.isRedmiMix10Camera(activity.getPackageName())) {
                encodedParam = "uw0MvDh4d1Og4YJhIG4plR8zqvA1rdPSWQvqd+yw2PqXprzZyaLOrntcjHYT19AyUpbr77w/Cxv31lowYwyWsgap8qioxMBg";
            } else if (CameraPackageChecker.isOneHwCamera(activity.getPackageName())) {
                encodedParam = "uw0MvDh4d1Og4YJhIG4plR8zqvA1rdPSWQvqd+yw2PqXprzZyaLOrntcjHYT19AyhGj92Ugb1mXQ96LkQd2Rt7h1ETmftdNe";
            } else if (CameraPackageChecker.isCoolMiCamera(activity.getPackageName())) {
                encodedParam = "";
            } else {
                encodedParam = "qEMeofqmZWtRJMC6KbC2tqSvIIUkUcYLmIynFYeXvyBipmOil8v67OtTP5eAqI4UeF2SfkUD70f2oSQBkgY/Xw==";
            }
            // The request is asynchronous, so checkUpdate returns before any response arrives.
            OkGo.<String>get(ParamDecoder.decode(encodedParam)).execute(new StringCallback() {
                @Override
                public void onSuccess(Response<String> response) {
                    // The time is stored only on a successful response with a body, so a failed
                    // request is tried again on the next call.
                    if (response.body() != null) {
                        SharedPreferences.Editor edit = PreferenceManager.getDefaultSharedPreferences(activity).edit();
                        // Saved before parsing, so a malformed body still counts as the day's
                        // request.
                        edit.putLong("data_request_time", System.currentTimeMillis()).apply();
                        try {
                            // Every tilde and slash in the body, values included, becomes an
                            // underscore before parsing.
                            String s = response.body().replace("~", "_").replace("/", "_");
                            JSONObject jsonObject = new JSONObject(s);
                            // getString throws on a missing key, and the outer catch then drops
                            // the whole response silently; the interval value is saved only if all
                            // four keys are present.
                            final String sourceRes = jsonObject.getString("transfer_s_pkgname");
                            final String target = jsonObject.getString("transfer_t_pkgname");
                            final String message = jsonObject.getString("transfer_msg");
                            String fbIntervalTimes = jsonObject.getString("fb_show_interval_times").trim();
                            edit.putString("fb_show_interval_times", fbIntervalTimes).apply();
                            // The dialog appears only when both names are non-empty and the source
                            // equals this app's own package name.
                            if (!sourceRes.equals("") && !target.equals("") && sourceRes.equals(activity.getPackageName())) {
                                activity.runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(activity);
                                        // Read once when the dialog is built; the later button's
                                        // handler adds one to this snapshot.
                                        int clickLaterCount = pref.getInt("click_later_count", 0);
                                        android.support.v7.app.AlertDialog dialog = null;
                                        final View content = View.inflate(activity, R.layout.dialog_update, null);
                                        android.support.v7.app.AlertDialog.Builder builder = new android.support.v7.app.AlertDialog.Builder(activity);
                                        builder.getContext();
                                        builder.setView(content);
                                        TextView tvContent = (TextView) content.findViewById(R.id.content);
                                        TextView tvUpdate = (TextView) content.findViewById(R.id.update);
                                        TextView tvLater = (TextView) content.findViewById(R.id.later);
                                        tvContent.setText(message);
                                        // Exactly three earlier later presses grey out and disable
                                        // the later button, so only the update button stays
                                        // usable.
                                        if (clickLaterCount == 3) {
                                            tvLater.setTextColor(0xff999999);
                                            tvLater.setEnabled(false);
                                        }
                                        dialog = builder.create();
                                        // Anonymous listeners need a final reference to the
                                        // created dialog.
                                        final android.support.v7.app.AlertDialog finalDialog = dialog;
                                        tvUpdate.setOnClickListener(new View.OnClickListener() {
                                            @Override
                                            public void onClick(View v) {
                                                finalDialog.dismiss();
                                                openAppStore(activity, target);
                                            }
                                        });
                                        tvLater.setOnClickListener(new View.OnClickListener() {
                                            @Override
                                            public void onClick(View v) {
                                                // The stored count goes on from where it was.
                                                laterClickCount = clickLaterCount + 1;
                                                // Written with apply, so the next dialog reads the
                                                // new count; stored 1 becomes 2.
                                                PreferenceManager.getDefaultSharedPreferences(activity).edit().putInt("click_later_count", laterClickCount).apply();
                                                finalDialog.dismiss();
                                            }
                                        });
                                        // Any exception thrown by show is swallowed, so the dialog
                                        // simply doesn't appear.
                                        try {
                                            dialog.show();
                                        } catch (Exception e) {
                                        }
                                    }
                                });
                            }
                        } catch (Exception e) {
                        }
                    }
                }
            });
        }
    }

    /**
     * Tries the store app first, then a web page for the package, then a toast if neither can be
     * opened.
     */
    public static void openAppStore(Context context, String pkgName) {
        boolean isJump = false;
        Intent localIntent = new Intent(Intent.ACTION_VIEW);
        // NEW_TASK lets a non-activity context start the intent.
        localIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        localIntent.setData(Uri.parse("market://details?id=" + pkgName));
        // Limiting the intent to the store package makes it fail with ActivityNotFoundException
        // when that app is missing.
        localIntent.setPackage("com.android.vending");
        isJump = startActivitySafely(context, localIntent);
        if (!isJump) {
            localIntent.setData(Uri.parse("https://play.google.com/store/apps/details?id=" + pkgName));
            // Clearing the package lets any app that handles https links open the fallback page.
            localIntent.setPackage(null);
            isJump = startActivitySafely(context, localIntent);
            if (!isJump) {
                try {
                    CustomToast.makeText(context, context.getString(R.string.no_google_play_toast)).show();
                } catch (Exception e) {
                }
            }
        }
    }

    /**
     * Only ActivityNotFoundException is turned into false; any other exception from startActivity
     * reaches the caller.
     */
    private static boolean startActivitySafely(Context context, Intent intent) {
        try {
            context.startActivity(intent);
            return true;
        } catch (ActivityNotFoundException e) {
            return false;
        }
    }

}
