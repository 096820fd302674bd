/*
 * Shows a saved photo after capture or editing, with buttons to view it full screen, share it to
 * one of four fixed apps or to any app, go back, or open the prime/remove-ad offer. onCreate takes
 * the image path from the intent or, failing that, from default preferences, loads it with Glide
 * and routes every button to onClick. It also starts a background thread that rescans installed
 * apps into the static ShareSettings.installedApps and sets the per-app flags that onClick checks.
 * Both share paths build an ACTION_SEND intent with a MediaStore or file URI chosen by Android
 * version. Most taps pass one shared 500 ms debounce on lastClickTime, and other screens are
 * reached through local broadcasts.
 */
package com.base.common;

import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.provider.MediaStore;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.app.AppCompatActivity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.base.common.toast.CustomToast;
import com.base.common.update.AdTrigger;
import com.base.common.update.CameraPackageChecker;
import com.base.common.update.ShareSettings;
import com.base.common.imageanim.PicViewActivity;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.mix.ad.AdListener;
import com.mix.ad.NativeAd;
import com.mirilor.mix.camera.for_.xiaomi.mi10.mainfactory.Mi1Handler;
import com.mirilor.mix.camera.for_.xiaomi.mi10.moreapp.MoreApp;

import java.io.File;
import java.util.Random;

public class ShareActivity extends AppCompatActivity implements View.OnClickListener {
    private ImageView backUpImage;
    private ImageView backToHomeImage;
    private ImageView profileImage;

    private LinearLayout instagramLayout;
    private LinearLayout twitterLayout;
    private LinearLayout whatsappLayout;
    private LinearLayout facebookLayout;
    private LinearLayout moreShareLayout;
    private LinearLayout adLayout;
    private LinearLayout removeAdLayout;
    private LinearLayout makeAgainLayout;

    private FrameLayout primeLayout;

    /**
     * Read by HideAdClickListener through its HideAdRunnable, which is why it is package-visible
     * rather than private.
     */
    FrameLayout frameAdLayout;
    /**
     * One debounce timestamp shared by the prime layout listener and all onClick branches. A tap
     * on any button blocks taps on every other button for 500 ms. It starts at 0, so the first tap
     * always passes.
     */
    long lastClickTime;
    /**
     * Absolute path of the image to show and share. It is null when neither the intent extra nor
     * the preference fallback supplies one.
     */
    private String imagePath;
    /**
     * Picks the back-to-camera or close icon for some packages. It defaults to true when the extra
     * is absent.
     */
    private boolean enterFromCamera;
    private Random random = new Random();
    /**
     * Set only to true by the scan thread in onCreate and reset in onDestroy. Until the scan
     * finishes they stay false, so a share tap in that window shows the not-installed toast.
     */
    boolean facebookInstalled, instagramInstalled, twitterInstalled, whatsappInstalled;

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // CALLiNG MORE APP METHODS
        MoreApp.showMoreAppLate(ShareActivity.this, 1, 2, 0);
        CameraPackageChecker.isOneHwCamera(getPackageName());

        // CONTENT VIEW
        setContentView(R.layout.activity_share);

        Mi1Handler.showFullAds(ShareActivity.this, "FULL_SHARE");
        Mi1Handler.showNative(ShareActivity.this, "NATIVE_SHARE", "ad_layout");
        imagePath = getIntent().getStringExtra("extra_output");
        // A missing "enter_from_camera" extra counts as coming from the camera, which gives the
        // back-to-camera icon below.
        enterFromCamera = getIntent().getBooleanExtra("enter_from_camera", true);

        backUpImage = (ImageView) findViewById(R.id.back_up);
        backToHomeImage = (ImageView) findViewById(R.id.back_to_home);
        // Only these listed package names, plus "com.camera.x" below, replace the layout's default
        // icon. For example, if enterFromCamera is false here, the close selector is shown. Any
        // other package keeps whatever activity_share declares.
        if (getPackageName().equals("com.camera.s9.camera") ||
                getPackageName().equals("com.camera.mix.camera") ||
                getPackageName().equals("com.mirilor.mix.camera.for.xiaomi.mi10") ||
                getPackageName().equals("com.camera.one.hw.camera") ||
                getPackageName().equals("cool.mi.camera")) {
            if (enterFromCamera) {
                backToHomeImage.setImageResource(R.drawable.selector_share_back_to_camera);
            } else {
                backToHomeImage.setImageResource(R.drawable.selector_share_close);
            }
        } else if (getPackageName().equals("com.camera.x")) {
            // For this package the icon follows the static ShareSettings.isHomeMode flag, not the
            // intent extra.
            if (!ShareSettings.isHomeMode) {
                backToHomeImage.setImageResource(R.drawable.selector_share_back_to_camera);
            } else {
                backToHomeImage.setImageResource(R.drawable.selector_tab_home);
            }
        }
        profileImage = (ImageView) findViewById(R.id.profile_image);

        instagramLayout = (LinearLayout) findViewById(R.id.instagram);
        twitterLayout = (LinearLayout) findViewById(R.id.twitter);
        whatsappLayout = (LinearLayout) findViewById(R.id.whatsapp);
        facebookLayout = (LinearLayout) findViewById(R.id.facebook);
        moreShareLayout = (LinearLayout) findViewById(R.id.more_share);
        // BANNER AD LAYOUT & FRAME LAYOUT
        frameAdLayout = (FrameLayout) findViewById(R.id.frame_ad_layout);
        adLayout = (LinearLayout) findViewById(R.id.ad_layout);


        // PRIME LAYOUT & CLICK LISTENER
        if (!CameraPackageChecker.isRedmiMix10Camera(getPackageName())
                && !CameraPackageChecker.isOneHwCamera(getPackageName()) && !CameraPackageChecker.isCoolMiCamera(getPackageName())) {
            primeLayout = (FrameLayout) findViewById(R.id.prime);
            // SHOW PRIME LAYOUT
            primeLayout.setVisibility(View.VISIBLE);
            primeLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Same 500 ms debounce as onClick, sharing lastClickTime. A tap at t=1000
                    // followed by one at t=1300 gives 300, which is not over 500, so the second is
                    // ignored.
                    if (System.currentTimeMillis() - lastClickTime > 500L) {
                        LocalBroadcastManager.getInstance(ShareActivity.this).sendBroadcast(new Intent("show_prime_view"));
                        lastClickTime = System.currentTimeMillis();
                    }
                }
            });
        }

        removeAdLayout = (LinearLayout) findViewById(R.id.remove_ad);
        makeAgainLayout = (LinearLayout) findViewById(R.id.make_again);


        if (imagePath != null) {
            // With no memory or disk cache, an image rewritten at the same path is not shown from an
            // older cached copy.
            Glide.with(ShareActivity.this)
                    .load(imagePath)
                    .skipMemoryCache(true)
                    .diskCacheStrategy(DiskCacheStrategy.NONE)
                    .dontAnimate()
                    .into(profileImage);
        } else {
            // Fallback source for the image when the intent carried no "extra_output". If this
            // preference is also missing, imagePath stays null, no preview is loaded, and the
            // share paths later find no file.
            imagePath = PreferenceManager.getDefaultSharedPreferences(ShareActivity.this).getString("edit_extra_output", null);
            if (imagePath != null) {
                Glide.with(ShareActivity.this)
                        .load(imagePath)
                        .skipMemoryCache(true)
                        .diskCacheStrategy(DiskCacheStrategy.NONE)
                        .dontAnimate()
                        .into(profileImage);
            }
        }

        backUpImage.setOnClickListener(this);
        backToHomeImage.setOnClickListener(this);
        profileImage.setOnClickListener(this);
        instagramLayout.setOnClickListener(this);
        twitterLayout.setOnClickListener(this);
        whatsappLayout.setOnClickListener(this);
        facebookLayout.setOnClickListener(this);
        moreShareLayout.setOnClickListener(this);
        removeAdLayout.setOnClickListener(this);
        makeAgainLayout.setOnClickListener(this);

        // Only these two package variants post HideAdRunnable, two seconds after creation, onto
        // the decor view's message queue.
        if (CameraPackageChecker.isS9Camera(getPackageName())
                || CameraPackageChecker.isMixCamera(getPackageName())) {
            getWindow().getDecorView().postDelayed(new HideAdRunnable(this), 2000L);
        }

        // The installed-app scan runs off the main thread, so the share flags become true some
        // time after the screen appears.
        new Thread(new Runnable() {
            @Override
            public final void run() {
                try {
                    // CHECKS THE INSTALLED APPS, IN THE USER DEVICE
                    // The class-level lock serializes the clear and the scan across every
                    // instance of this activity.
                    synchronized (ShareActivity.class) {
                        // The old static list is emptied before the reference is replaced, so
                        // other holders of the same list object also see it cleared.
                        if (ShareSettings.installedApps != null && ShareSettings.installedApps.size() > 0) {
                            ShareSettings.installedApps.clear();
                        }
                        ShareSettings.installedApps = ShareSettings.getInstalledApps(ShareActivity.this.getApplicationContext());
                        // Each check is a substring match, so any package name that contains the
                        // target text also sets the flag. Several flags can be set by the same
                        // scan.
                        if (ShareSettings.installedApps.size() > 0) {
                            for (AppInfo info : ShareSettings.installedApps) {
                                if (info.packageName.contains("com.facebook.katana")) {
                                    facebookInstalled = true;
                                }
                                if (info.packageName.contains("com.instagram.android")) {
                                    instagramInstalled = true;
                                }
                                if (info.packageName.contains("com.twitter.android")) {
                                    twitterInstalled = true;
                                }
                                if (info.packageName.contains("com.whatsapp")) {
                                    whatsappInstalled = true;
                                }
                            }
                        }
                    }
                } catch (Exception e) {
                }
            }
        }).start();
        // Clearing the window background means nothing is drawn beneath the activity's own layout.
        getWindow().setBackgroundDrawable((Drawable) null);
    }


    @Override
    public void onClick(final View v) {
        if (v == backUpImage) {
            // Closes this screen only, using activity_out as the exit animation and no enter
            // animation.
            if (System.currentTimeMillis() - lastClickTime > 500L) {
                ShareActivity.this.finish();
                overridePendingTransition(0, R.anim.activity_out);
                lastClickTime = System.currentTimeMillis();
            }
        } else if (v == backToHomeImage) {
            if (System.currentTimeMillis() - lastClickTime > 500L) {
                // The "receiver_finish" broadcast goes out before this activity finishes.
                // "start_main_activity" is sent only when the "notification" preference is true.
                // The makeAgain branch below repeats this exact sequence.
                LocalBroadcastManager.getInstance(ShareActivity.this).sendBroadcast(new Intent("receiver_finish"));
                ShareActivity.this.finish();
                overridePendingTransition(0, R.anim.activity_out);
                if (PreferenceManager.getDefaultSharedPreferences(ShareActivity.this).getBoolean("notification", false)) {
                    LocalBroadcastManager.getInstance(ShareActivity.this).sendBroadcast(new Intent("start_main_activity"));
                }
                lastClickTime = System.currentTimeMillis();
            }
        } else if (v == profileImage) {
            if (System.currentTimeMillis() - lastClickTime > 500L) {
                // The extras carry the image path, the thumbnail's on-screen bounds from
                // getGlobalVisibleRect, and its scale type to PicViewActivity.
                // overridePendingTransition(0, 0) suppresses the default window animation.
                final Intent fullIntent = new Intent(ShareActivity.this, PicViewActivity.class);
                fullIntent.putExtra("image_file", imagePath);
                Rect rect = new Rect();
                profileImage.getGlobalVisibleRect(rect);
                fullIntent.putExtra("rect", rect);
                fullIntent.putExtra("scaleType", profileImage.getScaleType());
                ShareActivity.this.startActivity(fullIntent);
                overridePendingTransition(0, 0);

                lastClickTime = System.currentTimeMillis();
            }
        } else if (v == instagramLayout) {
            if (System.currentTimeMillis() - lastClickTime > 500L) {
                // Relies on the flag set by the background scan. If the scan has not finished or
                // threw, the toast appears even when the app is installed. The three branches
                // below follow the same pattern with their own flag and package.
                if (instagramInstalled) {
                    shareToPackage("com.instagram.android");
                } else {
                    // Toast failures are swallowed so a tap never crashes the screen.
                    try {
                        CustomToast.makeText(ShareActivity.this, "You have not installed this app").show();
                    } catch (Exception e) {
                    }
                }
                lastClickTime = System.currentTimeMillis();
            }
        } else if (v == twitterLayout) {
            if (System.currentTimeMillis() - lastClickTime > 500L) {
                if (twitterInstalled) {
                    shareToPackage("com.twitter.android");
                } else {
                    try {
                        CustomToast.makeText(ShareActivity.this, "You have not installed this app").show();
                    } catch (Exception e) {
                    }

                }
                lastClickTime = System.currentTimeMillis();
            }
        } else if (v == whatsappLayout) {
            if (System.currentTimeMillis() - lastClickTime > 500L) {
                if (whatsappInstalled) {
                    shareToPackage("com.whatsapp");
                } else {
                    try {
                        CustomToast.makeText(ShareActivity.this, "You have not installed this app").show();
                    } catch (Exception e) {
                    }

                }
                lastClickTime = System.currentTimeMillis();
            }
        } else if (v == facebookLayout) {
            if (System.currentTimeMillis() - lastClickTime > 500L) {
                if (facebookInstalled) {
                    shareToPackage("com.facebook.katana");
                } else {
                    try {
                        CustomToast.makeText(ShareActivity.this, "You have not installed this app").show();
                    } catch (Exception e) {
                    }

                }
                lastClickTime = System.currentTimeMillis();
            }
        } else if (v == moreShareLayout) {
            if (System.currentTimeMillis() - lastClickTime > 500L) {
                final Intent sendIntent = new Intent(Intent.ACTION_SEND);
                // Sharing needs an existing regular file. A null path, a missing file or a
                // directory all lead to the "Error!" toast instead of the chooser.
                final File sendFile = imagePath != null ? new File(imagePath) : null;
                if (sendFile != null && sendFile.exists() && sendFile.isFile()) {
                    try {
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                            sendIntent.setType("image/*");
                            Uri uri = getContentUri(sendFile);
                            sendIntent.putExtra(Intent.EXTRA_STREAM, uri);
                        } else {
                            sendIntent.setType("image/*");
                            final Uri uri = Uri.fromFile(sendFile);
                            sendIntent.putExtra(Intent.EXTRA_STREAM, uri);
                        }
                        sendIntent.putExtra(Intent.EXTRA_SUBJECT, "Share");
                        sendIntent.putExtra(Intent.EXTRA_TEXT, "");
                        sendIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        startActivity(Intent.createChooser(sendIntent, "Share"));
                    } catch (Exception e) {
                        try {
                            CustomToast.makeText(ShareActivity.this, "Error!").show();
                        } catch (Exception ex) {
                        }
                    }
                } else {
                    try {
                        CustomToast.makeText(ShareActivity.this, "Error!").show();
                    } catch (Exception e) {
                    }
                }
                lastClickTime = System.currentTimeMillis();
            }


        } else if (v == removeAdLayout) {
            // Users with either purchase preference set get a thank-you toast. That path skips the
            // debounce and leaves lastClickTime unchanged. Others send "show_prime_view" under the
            // usual debounce.
            if (PreferenceManager.getDefaultSharedPreferences(ShareActivity.this).getBoolean("is_remove_ad", false)
                    || PreferenceManager.getDefaultSharedPreferences(ShareActivity.this).getBoolean("is_prime_month", false)) {
                CustomToast.makeText(ShareActivity.this, "You are prime user, thanks").show();
            } else {
                if (System.currentTimeMillis() - lastClickTime > 500L) {
                    LocalBroadcastManager.getInstance(ShareActivity.this).sendBroadcast(new Intent("show_prime_view"));
                    lastClickTime = System.currentTimeMillis();
                }
            }
        } else if (v == makeAgainLayout) {
            if (System.currentTimeMillis() - lastClickTime > 500L) {
                LocalBroadcastManager.getInstance(ShareActivity.this).sendBroadcast(new Intent("receiver_finish"));
                ShareActivity.this.finish();
                overridePendingTransition(0, R.anim.activity_out);
                if (PreferenceManager.getDefaultSharedPreferences(ShareActivity.this).getBoolean("notification", false)) {
                    LocalBroadcastManager.getInstance(ShareActivity.this).sendBroadcast(new Intent("start_main_activity"));
                }
                lastClickTime = System.currentTimeMillis();
            }
        }
    }


    private Uri getContentUri(File file) {
        try {
            String filePath = file.getAbsolutePath();
            Cursor cursor = getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                    new String[]{MediaStore.Images.Media._ID}, MediaStore.Images.Media.DATA + "=? ",
                    new String[]{filePath}, null);
            if (cursor != null && cursor.moveToFirst()) {
                // Only the first matching row is used if several entries share the same path.
                int id = cursor.getInt(cursor.getColumnIndex(MediaStore.MediaColumns._ID));
                Uri baseUri = Uri.parse("content://media/external/images/media");
                cursor.close();
                return Uri.withAppendedPath(baseUri, "" + id);
            } else if (file.exists()) {
                if (cursor != null) {
                    cursor.close();
                }
                ContentValues values = new ContentValues();
                values.put(MediaStore.Images.Media.DATA, filePath);
                return getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
            } else {
                if (cursor != null) {
                    cursor.close();
                }
                return null;
            }
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * Same URI selection as the more-share branch, but setPackage limits the chooser to the one
     * given package. If imagePath is null nothing is sent. If the file is missing or is not a
     * regular file, the intent still goes out with subject and empty text but no stream. Every
     * exception, including no matching activity, is silently dropped.
     */
    private void shareToPackage(String packageName) {
        try {
            if (imagePath != null) {
                final Intent sendIntent = new Intent(Intent.ACTION_SEND);
                final File sendFile = new File(imagePath);
                if (sendFile.exists() && sendFile.isFile()) {
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                        sendIntent.setType("image/*");
                        Uri uri = getContentUri(sendFile);
                        sendIntent.putExtra(Intent.EXTRA_STREAM, uri);
                    } else {
                        sendIntent.setType("image/*");
                        final Uri uri = Uri.fromFile(sendFile);
                        sendIntent.putExtra(Intent.EXTRA_STREAM, uri);
                    }
                }

                sendIntent.putExtra(Intent.EXTRA_SUBJECT, "Share");
                sendIntent.putExtra(Intent.EXTRA_TEXT, "");
                // With the package set, only activities in that package can handle the send. The
                // chooser then lists just that app's targets.
                sendIntent.setPackage(packageName);
                sendIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(Intent.createChooser(sendIntent, "Share"));
            }
        } catch (Exception e) {
        }
    }

    @Override
    public boolean onKeyDown(final int keyCode, final KeyEvent event) {
        // Back closes the screen with the same exit animation as the back button. Returning true
        // stops the default back handling from running as well.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            ShareActivity.this.finish();
            overridePendingTransition(0, R.anim.activity_out);
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onStart() {
        super.onStart();
        try {
            final String name = getPackageName();
            // Only these two package names take part in the session counter. Each start increments
            // the static count, and on exactly the 20th start, if the ad is neither shown nor
            // disabled, AdTrigger.showAd runs and the count resets to 0.
            if ("com.nice.photo.editor".equals(name) || "com.photo.collage.photo.grid".equals(name)) {
                AdTrigger.sessionCount++;
                if (AdTrigger.sessionCount == 20 && !AdTrigger.shown && !AdTrigger.disabled) {
                    AdTrigger.showAd(this);
                    AdTrigger.sessionCount = 0;
                }
            }
        } catch (Exception e) {

        }
    }

    /**
     * Resume a page will be invoked this method
     */
    @Override
    public void onResume() {
        super.onResume();
        // Checked on every resume, so a purchase made on another screen hides the prime layout
        // once the user returns. It only hides the layout and never shows it again.
        if ((PreferenceManager.getDefaultSharedPreferences(ShareActivity.this).getBoolean("is_remove_ad", false)
                || PreferenceManager.getDefaultSharedPreferences(ShareActivity.this).getBoolean("is_prime_month", false))
                && primeLayout != null) {
            primeLayout.setVisibility(View.GONE);
        }

    }

    /**
     * A page paused will trigger this approach
     */
    @Override
    public void onPause() {
        super.onPause();
    }


    /**
     * Destroy page
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        // These are instance fields, so clearing them affects only this activity. The next
        // instance starts false and waits for its own scan.
        facebookInstalled = false;
        instagramInstalled = false;
        twitterInstalled = false;
        whatsappInstalled = false;
        if (profileImage != null) {
            Drawable d = profileImage.getDrawable();
            if (d != null) {
                // Detaching the drawable's callback stops it from keeping a reference back to the
                // view after the activity is gone.
                d.setCallback(null);
            }
            profileImage.setBackground(null);
            profileImage = null;
        }
    }

    /**
     * Holds the activity so HideAdClickListener and NativeAdListener can reach it through this
     * object.
     */
    static final class HideAdRunnable implements Runnable {
        final ShareActivity activity;

        HideAdRunnable(ShareActivity shareActivity) {
            activity = shareActivity;
        }

        @Override
        public final void run() {
        }

    }

    /**
     * When clicked, hides the frame ad container of the activity held by the given HideAdRunnable.
     */
    static final class HideAdClickListener implements View.OnClickListener {
        final HideAdRunnable hideAd;

        HideAdClickListener(HideAdRunnable owner) {
            hideAd = owner;
        }

        @Override
        public final void onClick(View view) {
            hideAd.activity.frameAdLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Keeps the HideAdRunnable it was created with, and passes loaded ads straight to the base
     * AdListener handling.
     */
    static final class NativeAdListener extends AdListener {
        final HideAdRunnable hideAd;

        NativeAdListener(HideAdRunnable owner) {
            hideAd = owner;
        }

        @Override
        public final void onAdLoaded(NativeAd ad) {
            super.onAdLoaded(ad);
        }

    }
}
