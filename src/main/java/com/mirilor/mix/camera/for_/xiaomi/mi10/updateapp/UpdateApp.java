/*
 * A dialog that prompts the user to update the app from the store, with all of its text, the
 * target package and a compulsory flag read from the shared preferences store. onCreate inflates
 * the layout, binds the views by resource name and calls showDialog. showDialog logs an analytics
 * event, fills the views through setupView and wires the button. The button opens the store,
 * dismisses the dialog and, when the update is compulsory, finishes the host activity. showDialog
 * depends on the views bound in onCreate, so it must not run before onCreate.
 */
package com.mirilor.mix.camera.for_.xiaomi.mi10.updateapp;

import android.app.Activity;
import android.app.Dialog;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import com.flurry.android.FlurryAgent;
import com.mirilor.mix.camera.for_.xiaomi.mi10.utility.ConstantsMi1;
import com.mirilor.mix.camera.for_.xiaomi.mi10.utility.SharedPreferencesApp;
import com.mirilor.mix.camera.for_.xiaomi.mi10.utility.UtilityApp;

public class UpdateApp extends Dialog {
    public Activity mActivity;
    public Button btn_update;
    public TextView txt_app_name, txt_version, text_about1, text_about2, text_about3;

    /**
     * Keeps the activity for later resource lookups, preference reads, the store launch and
     * finishing.
     */
    public UpdateApp(Activity activity) {
        super(activity);
        mActivity = activity;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // The layout and view IDs are fetched by name string through UtilityApp, so these strings
        // must stay in step with the layout resources.
        setContentView(UtilityApp.getIdLayout(mActivity, "_dialog_update"));

        btn_update = findViewById(UtilityApp.getIdView(mActivity, "btn_update"));
        txt_app_name = findViewById(UtilityApp.getIdView(mActivity, "txt_app_name"));
        txt_version = findViewById(UtilityApp.getIdView(mActivity, "txt_version"));

        text_about1 = findViewById(UtilityApp.getIdView(mActivity, "txt_about1"));
        text_about2 = findViewById(UtilityApp.getIdView(mActivity, "txt_about2"));
        text_about3 = findViewById(UtilityApp.getIdView(mActivity, "txt_about3"));

        // Falls back to an empty package name when none has been stored.
        String pkg_name = SharedPreferencesApp.getString(mActivity, "PKG_NAME", "");
        showDialog(pkg_name);
    }

    public void mDismissDialog() {
        // isDestroyed exists only from API 17; older versions check isFinishing instead, and in
        // both cases dismiss is skipped while the activity is going away.
        if (Build.VERSION.SDK_INT >= 17) {
            if (mActivity.isDestroyed())
                return;
        } else if (mActivity.isFinishing()) {
            return;
        }
        if (isShowing()) {
            dismiss();
        } else {
            dismiss();
        }
    }

    public void setupView() {
        txt_app_name.setText(SharedPreferencesApp.getString(mActivity, "APP_NAME", ConstantsMi1.APP_NAME));
        txt_version.setText(SharedPreferencesApp.getString(mActivity, "VER_NAME", ""));
        text_about1.setText(SharedPreferencesApp.getString(mActivity, "ABOUT1", ""));
        text_about2.setText(SharedPreferencesApp.getString(mActivity, "ABOUT2", ""));
        text_about3.setText(SharedPreferencesApp.getString(mActivity, "ABOUT3", ""));

        // Only the value 1 blocks back-press and outside-tap dismissal; any other value, including
        // the missing default 0, leaves the dialog cancelable.
        int COMPULSORY = SharedPreferencesApp.getInt(mActivity, "COMPULSORY", 0);
        if (COMPULSORY == 1) {
            setCancelable(false);
        } else {
            setCancelable(true);
        }
    }

    public void showDialog(String pkg_name) {
        FlurryAgent.logEvent("ShowDialogUpdateApp");
        setupView();
        btn_update.setText("Update Now");
        btn_update.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                UtilityApp.gotoMarket(mActivity, pkg_name);
                mDismissDialog();
                // The flag is read again at click time; with 1, the host activity closes after the
                // store opens, so the user cannot go back into the app.
                int COMPULSORY = SharedPreferencesApp.getInt(mActivity, "COMPULSORY", 0);
                if (COMPULSORY == 1) {
                    mActivity.finish();
                }
            }
        });
    }
}
