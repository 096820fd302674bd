/*
 * Home screen that picks a layout from the screen's height-to-width ratio, sizes the header to
 * half the screen height, wires its tiles and shows ads through Mi1Handler. The camera, gallery
 * and settings handlers pass an ad tag and a target class name to Mi1Handler.showFullAdsAndNext.
 * Image edit and filter shop use separate listener classes, and image edit shares this activity's
 * lastClickTime for a 500 ms debounce. A local broadcast receiver, registered in onCreate and
 * unregistered in onDestroy, lets other code open the camera or the prime screen. Back shows an
 * exit dialog and does not call super.
 */
package com.camera.function.main.ui;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.content.res.Resources;
import android.graphics.Typeface;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.R;

import com.base.common.toast.CustomToast;
import com.camera.function.main.billing.PrimeActivity;
import com.camera.function.main.util.ScreenUtil;
import com.mirilor.mix.camera.for_.xiaomi.mi10.backads.DialogExitApp;
import com.mirilor.mix.camera.for_.xiaomi.mi10.mainfactory.Mi1Handler;

import java.util.Random;

public class CameraHomePageActivity extends AppCompatActivity {

    private LinearLayout cameraLayout, galleryLayout, settingsLayout, editLayout, filterLayout, headerLayout;
    private ImageView logoImage;
    /**
     * Created in onCreate with an ad tag and a container name; onBackPressed needs it, so it must
     * exist before any back press.
     */
    DialogExitApp dialogExitApp;
    private CustomToast commonHelper;
    /**
     * Screen height divided by width, for example 2340 / 1080 ≈ 2.17; onCreate uses it to choose
     * the layout.
     */
    public float screenRatio;
    private Random random = new Random();

    /**
     * On the local broadcast "start_main_activity" this opens CameraMainActivity. If it resolves, it
     * also stores "open_camera_filter" as true. On "show_prime_view" it opens the prime screen.
     */
    private BroadcastReceiver finishReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Ignores a null intent or a null action; the filter registered in onCreate lets only
            // these two actions through.
            if (intent != null) {
                String action = intent.getAction();
                if (action != null && action.equals("show_prime_view")) {
                    startActivity(new Intent(CameraHomePageActivity.this, PrimeActivity.class));
                } else if (action != null && action.equals("start_main_activity")) {
                    // Because of the resolve check and the try-catch, a missing or failing target
                    // is silently skipped; "open_camera_filter" is written only after
                    // startActivity returns.
                    try {
                        Intent intentCameraMain = new Intent(CameraHomePageActivity.this, CameraMainActivity.class);
                        intentCameraMain.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        PackageManager manager = getPackageManager();
                        ResolveInfo resolveInfo = manager.resolveActivity(intentCameraMain, 0);
                        if (resolveInfo != null) {
                            startActivity(intentCameraMain);
                            overridePendingTransition(R.anim.btn_checkbox_to_unchecked_box_inner_merged_animation, 0);
                            PreferenceManager.getDefaultSharedPreferences(CameraHomePageActivity.this).edit().putBoolean("open_camera_filter", true).apply();
                        }
                    } catch (Exception ignored) {
                    }
                }
            }
        }
    };

    private long lastExitTime = 0;
    /**
     * Time in ms of the last accepted click, shared with the click listener classes. They drop
     * clicks within 500 ms of it, and it starts at 0, so the first click always passes.
     */
    long lastClickTime;

    /**
     * Layout onClick target; asks Mi1Handler for the full ad tagged FULL_GIFT.
     */
    public void clickAds(View view) {
        Mi1Handler.showFullAds(this, "FULL_GIFT");
    }

    /**
     * This handler and the two below are layout onClick targets that pass an ad tag and a fully
     * qualified activity class name to Mi1Handler.showFullAdsAndNext; none of them checks
     * lastClickTime.
     */
    public void onClickCamera(View view) {
        Mi1Handler.showFullAdsAndNext(this, "FULL_CAMERA", "com.camera.function.main.ui.CameraMainActivity", 0);
    }

    public void onClickGallery(View view) {
        Mi1Handler.showFullAdsAndNext(this, "FULL_GALLERY", "com.image.singleselector.ImageProductionActivity", 0);
    }

    public void onClickSetting(View view) {
        Mi1Handler.showFullAdsAndNext(this, "FULL_SETTING", "com.camera.function.main.ui.CameraSettingsActivity", 0);
    }

    @Override
    public void onBackPressed() {
        // Without super, back does not finish the activity here; only the dialog is shown.
        dialogExitApp.show();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        dialogExitApp = new DialogExitApp(this, "NATIVE_EXIT", "rl_exit");
        // The preference (default "1") sets a 1-in-N chance, because nextInt(N) returns 0 to N-1.
        // With "3" the branch runs about one time in three, and with "1" it always runs. A
        // non-numeric value throws NumberFormatException, and 0 or less makes nextInt throw.
        String showIntervalTime = PreferenceManager.getDefaultSharedPreferences(CameraHomePageActivity.this).getString("fb_show_interval_times", "1");
        int interval = Integer.valueOf(showIntervalTime);
        int showFb = random.nextInt(interval);
        if (showFb == 0) {
            boolean isRemoveAd = PreferenceManager.getDefaultSharedPreferences(this).getBoolean("is_remove_ad", false);
            if (!isRemoveAd && !PreferenceManager.getDefaultSharedPreferences(this).getBoolean("is_prime_month", false)) {
                getApplicationContext();
            }
        }
        try {
            // Uses the activity's display metrics; if reading them throws, the catch falls back to
            // the system resources' metrics.
            float width = getResources().getDisplayMetrics().widthPixels * 1.0f;
            float heifght = getResources().getDisplayMetrics().heightPixels * 1.0f;
            screenRatio = heifght / width;
        } catch (Exception ex) {
            float width = Resources.getSystem().getDisplayMetrics().widthPixels * 1.0f;
            float heifght = Resources.getSystem().getDisplayMetrics().heightPixels * 1.0f;
            screenRatio = heifght / width;
        }
        // Any ratio above 1.9 (for example 2.17 or 2.0) loads the same layout from either branch;
        // 1.9 or less (a 16:9 screen gives 1.78) loads the other one.
        if (screenRatio > 2.05) {
            setContentView(androidx.constraintlayout.widget.R.layout.abc_search_dropdown_item_icons_2line);
        } else if (screenRatio > 1.9 && screenRatio <= 2.05) {
            setContentView(androidx.constraintlayout.widget.R.layout.abc_search_dropdown_item_icons_2line);
        } else {
            setContentView(androidx.constraintlayout.widget.R.layout.abc_screen_toolbar);
        }
        // The receiver is registered on the local broadcast manager, so only broadcasts sent
        // through it inside this app reach it.
        IntentFilter finishFilter = new IntentFilter();
        finishFilter.addAction("start_main_activity");
        finishFilter.addAction("show_prime_view");
        LocalBroadcastManager.getInstance(this)
                .registerReceiver(finishReceiver, finishFilter);
        headerLayout = findViewById(R.id.rl_layout_title);
        FrameLayout.LayoutParams headerParams = (FrameLayout.LayoutParams) headerLayout.getLayoutParams();
        // Makes the header half the ScreenUtil screen height, for example 1170 px on a 2340 px
        // screen. The cast assumes the header's parent is a FrameLayout and throws otherwise.
        headerParams.height = ScreenUtil.getScreenHeight() / 2;
        headerLayout.setLayoutParams(headerParams);
        logoImage = findViewById(R.id.image_logo);
        galleryLayout = findViewById(R.id.rl_layout_gallery);
        cameraLayout = findViewById(R.id.rl_layout_camera);
        settingsLayout = findViewById(R.id.rl_layout_settings);
        editLayout = findViewById(R.id.rl_layout_image_edit);
        filterLayout = findViewById(R.id.rl_layout_filter_shop);
        // Camera, gallery and settings go through the layout's onClick methods (full ad, then the
        // screen); image edit and filter shop have no such method and use their listeners.
        editLayout.setOnClickListener(new ImageEditClickListener(this));
        filterLayout.setOnClickListener(new FilterShopClickListener(this));
        // A font that fails to load or a text view missing from the chosen layout is caught, so
        // the screen still opens with the default fonts.
        try {
            TextView cameraTextview = findViewById(R.id.tv_title);
            Typeface typeface = Typeface.createFromAsset(getAssets(), "fonts/Roboto-Regular.ttf");
            cameraTextview.setTypeface(typeface);
            TextView galleryTextview = findViewById(R.id.tv_gallery);
            galleryTextview.setTypeface(typeface);
            TextView cameraTv = findViewById(R.id.tv_camera);
            cameraTv.setTypeface(typeface);
            TextView imageEditTv = findViewById(R.id.tv_image_edit);
            imageEditTv.setTypeface(typeface);
            TextView filterTv = findViewById(R.id.tv_filter);
            filterTv.setTypeface(typeface);
        } catch (Exception ignored) {
        }
        // Removes the window background drawable, so only the layout's content is drawn.
        getWindow().setBackgroundDrawable(null);
        // Puts the native ad tagged NATIVE_MAIN into the container named rl_native_main, then runs
        // Mi1Handler.checkUpdate.
        Mi1Handler.showNative(this, "NATIVE_MAIN", "rl_native_main");
        Mi1Handler.checkUpdate(this);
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
        // finishReceiver is assigned when the field is created, so this check passes;
        // unregistering here pairs with the registration in onCreate.
        if (finishReceiver != null) {
            LocalBroadcastManager.getInstance(this)
                    .unregisterReceiver(finishReceiver);
        }
    }
}
