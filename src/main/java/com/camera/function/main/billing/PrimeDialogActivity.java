/*
 * Runs a dialog-style screen that offers the prime upgrade. The "don't show" row toggles a check
 * icon and writes "is_not_need_show_prime_dialog" to the default shared preferences on every tap.
 * The prime button sends the local broadcast "show_prime_view" and then closes. The close text and
 * the back key just close. All three exits use the same exit animation.
 */
package com.camera.function.main.billing;

import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.app.AppCompatActivity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.R;

public class PrimeDialogActivity extends AppCompatActivity {
    /**
     * Starts false on each creation and is not read back from the stored preference. The first tap
     * therefore always stores true and shows the checked icon, even if true was already saved.
     */
    private boolean dontShowChecked;
    private LinearLayout dontShowLayout;
    private ImageView checkIcon;
    private TextView headlineText, bodyText, closeText, primeButton;

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.custom_dialog);
        this.dontShowLayout = this.findViewById(2131230901);
        this.checkIcon = this.findViewById(2131230903);
        this.closeText = this.findViewById(2131231221);
        this.primeButton = this.findViewById(2131231124);
        this.headlineText = this.findViewById(2131230984);
        this.bodyText = this.findViewById(2131230983);

        // A failing typeface load, such as a missing asset in either folder, skips the remaining
        // fonts and leaves those views with the layout's typeface. The listeners below are still
        // set because they sit outside the try.
        try {
            this.headlineText.setTypeface(Typeface.createFromAsset(this.getAssets(), "fonts/Roboto-Medium.ttf"));
            this.bodyText.setTypeface(Typeface.createFromAsset(this.getAssets(), "google_font/Roboto-Regular.ttf"));
            this.primeButton.setTypeface(Typeface.createFromAsset(this.getAssets(), "fonts/Roboto-Medium.ttf"));
            this.closeText.setTypeface(Typeface.createFromAsset(this.getAssets(), "google_font/Roboto-Regular.ttf"));
        } catch (final Exception ex) {
        }
        this.dontShowLayout.setOnClickListener((View.OnClickListener) new View.OnClickListener() {
            @Override
            public final void onClick(final View view) {
                // Each tap flips the flag, the icon and the stored value together, so all three
                // agree after every tap; apply() saves asynchronously.
                if (!PrimeDialogActivity.this.dontShowChecked) {
                    PrimeDialogActivity.this.dontShowChecked = true;
                    PrimeDialogActivity.this.checkIcon.setImageResource(2131165732);
                    PreferenceManager.getDefaultSharedPreferences(PrimeDialogActivity.this).edit()
                            .putBoolean("is_not_need_show_prime_dialog", true).apply();
                } else {
                    PrimeDialogActivity.this.dontShowChecked = false;
                    PrimeDialogActivity.this.checkIcon.setImageResource(2131165733);
                    PreferenceManager.getDefaultSharedPreferences(PrimeDialogActivity.this).edit()
                            .putBoolean("is_not_need_show_prime_dialog", false).apply();
                }
            }
        });
        this.closeText.setOnClickListener((View.OnClickListener) new View.OnClickListener() {
            @Override
            public final void onClick(final View view) {
                if (!PreferenceManager.getDefaultSharedPreferences(PrimeDialogActivity.this).getBoolean(
                        "other_show_prime_dialog_when_close_ad", false)) {
                }
                PrimeDialogActivity.this.finish();
                PrimeDialogActivity.this.overridePendingTransition(0,
                        androidx.appcompat.R.anim.btn_checkbox_to_checked_box_outer_merged_animation);
            }
        });
        this.primeButton.setOnClickListener((View.OnClickListener) new View.OnClickListener() {
            @Override
            public final void onClick(final View view) {
                // Sent through LocalBroadcastManager, so only receivers registered with it in this
                // process get it. This screen itself does not open the purchase screen.
                LocalBroadcastManager.getInstance(PrimeDialogActivity.this).sendBroadcast(new Intent("show_prime_view"));
                if (!PreferenceManager.getDefaultSharedPreferences(PrimeDialogActivity.this).getBoolean(
                        "other_show_prime_dialog_when_close_ad", false)) {
                }
                PrimeDialogActivity.this.finish();
                PrimeDialogActivity.this.overridePendingTransition(0,
                        androidx.appcompat.R.anim.btn_checkbox_to_checked_box_outer_merged_animation);
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public boolean onKeyDown(final int n, final KeyEvent keyEvent) {
        // Key code 4 is KeyEvent.KEYCODE_BACK. Back closes the screen the same way the close text
        // does and consumes the event.
        if (n == 4) {
            if (!PreferenceManager.getDefaultSharedPreferences(this).getBoolean(
                    "other_show_prime_dialog_when_close_ad", false)) {
            }
            this.finish();
            this.overridePendingTransition(0,
                    androidx.appcompat.R.anim.btn_checkbox_to_checked_box_outer_merged_animation);
            return true;
        }
        return super.onKeyDown(n, keyEvent);
    }
}
