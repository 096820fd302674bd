/*
 * Shows a dialog that promotes another app, and hides it when that app's package is already
 * installed. The package name, title, description, rating, download count, size and image URLs are
 * all read from shared preferences. The static entry points check the stored package and its
 * install state, then build and show the dialog; showing it triggers onCreate, which binds the
 * views and calls setupMoreApps to fill them and wire the clicks. Every close path (install tap,
 * close icon, back key, setup failure) dismisses the dialog and, when exit is 1, also finishes the
 * host activity.
 */
package com.mirilor.mix.camera.for_.xiaomi.mi10.moreapp;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.facebook.shimmer.Shimmer;
import com.facebook.shimmer.ShimmerFrameLayout;
import com.flurry.android.FlurryAgent;
import com.mirilor.mix.camera.for_.xiaomi.mi10.utility.ConstantsMi1;
import com.mirilor.mix.camera.for_.xiaomi.mi10.utility.SharedPreferencesApp;
import com.mirilor.mix.camera.for_.xiaomi.mi10.utility.UtilityApp;
import com.squareup.picasso.Picasso;

public class MoreApp extends Dialog {
    private Activity mActivity;
    private TextView txt_app_name, txt_shortdes, txt_rating, txt_download, txt_size;
    private ImageView img_icon, img_cover, img_close_ads;
    private ShimmerFrameLayout btn_download;
    /**
     * When 1, any way of closing the dialog also finishes mActivity; any other value only
     * dismisses the dialog.
     */
    private int exit = 0;

    public MoreApp(Activity activity, int exit) {
        super(activity);
        mActivity = activity;
        this.exit = exit;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must run before setContentView, because the platform rejects window features requested
        // after the content is set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // Layout and view ids are resolved through UtilityApp from resource name strings rather
        // than generated constants, so renaming a layout or view in XML must be matched in these
        // strings.
        setContentView(UtilityApp.getIdLayout(mActivity, "_dialog_moreapp"));
        // Full width with the height of its content; the transparent background removes the
        // default dialog frame so the layout's own background shows.
        getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        txt_app_name = (TextView) findViewById(UtilityApp.getIdView(mActivity, "txt_app_name"));
        txt_shortdes = (TextView) findViewById(UtilityApp.getIdView(mActivity, "txt_shortdes"));
        txt_rating = (TextView) findViewById(UtilityApp.getIdView(mActivity, "txt_rating"));
        txt_download = (TextView) findViewById(UtilityApp.getIdView(mActivity, "txt_download"));
        txt_size = (TextView) findViewById(UtilityApp.getIdView(mActivity, "txt_size"));
        img_icon = (ImageView) findViewById(UtilityApp.getIdView(mActivity, "img_icon"));
        img_cover = (ImageView) findViewById(UtilityApp.getIdView(mActivity, "img_cover"));
        img_close_ads = (ImageView) findViewById(UtilityApp.getIdView(mActivity, "img_close_ads"));
        btn_download = (ShimmerFrameLayout) findViewById(UtilityApp.getIdView(mActivity, "btn_download"));

        // The alpha highlight keeps the button fully opaque at rest and fades it toward 0.1 alpha
        // where the moving band passes, with dropoff 0.3 setting how soft the band's edges are.
        btn_download.setShimmer(
                new Shimmer.AlphaHighlightBuilder()
                        .setBaseAlpha(1f)
                        .setDropoff(0.3f)
                        .setHighlightAlpha(0.1f)
                        .build());

        // Must come after the findViewById calls above, since it writes into those view fields.
        setupMoreApps();
    }

    /**
     * Shows the dialog on every call, with no frequency limit, but only when a package name is
     * stored and that package is not installed; an empty name or an installed package only logs.
     * Any exception is printed and swallowed, so a failure here never reaches the caller.
     */
    public static void showMoreApp(Activity activity, int exit) {
        try {
            String APPMORE = SharedPreferencesApp.getString(activity, "APPMORE_PKG_NAME", "");
            if (APPMORE != null & !APPMORE.equals("")) {
                if (UtilityApp.isInstalled(APPMORE, activity)) {
                    Log.d(ConstantsMi1.TAG, "App More is installed");
                } else {
                    MoreApp myStore = new MoreApp(activity, exit);
                    myStore.show();
                    FlurryAgent.logEvent("Show More App");
                }
            } else {
                Log.d(ConstantsMi1.TAG, "App More Null");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Counts the calls to showMoreAppLate made while the promoted app is missing; it is static, so
     * every activity shares it and it lasts until the process dies.
     */
    private static int count = 0;

    /**
     * Throttles the dialog by call count. With showFirst 3 and showNext 5, calls 1 and 2 show
     * nothing, call 3 shows it, call 4 shows nothing and call 5 shows it again.
     */
    public static void showMoreAppLate(Activity activity, int showFirst, int showNext, int exit) {
        try {
            String APPMORE = SharedPreferencesApp.getString(activity, "APPMORE_PKG_NAME", "");
            if (APPMORE != null & !APPMORE.equals("")) {
                MoreApp myStore = new MoreApp(activity, exit);
                if (UtilityApp.isInstalled(APPMORE, activity)) {
                    Log.d(ConstantsMi1.TAG, "App More is installed");
                } else {
                    Log.d(ConstantsMi1.TAG, "First & Show MoreApp: " + showFirst + "  " + showNext);
                    // Incremented only while the app is missing, so calls made while it is
                    // installed do not advance the schedule.
                    count++;
                    Log.d(ConstantsMi1.TAG, "Count Show More: " + count);
                    if (count == showFirst) {
                        myStore.show();
                        FlurryAgent.logEvent("Show More App");
                    }
                    if (count == showNext) {
                        myStore.show();
                        // Resetting to showFirst rather than 0 makes later shows repeat every
                        // showNext minus showFirst calls. In the 3 and 5 example, after call 5 the
                        // count is back at 3, so calls 7, 9 and so on show the dialog.
                        count = showFirst;
                        FlurryAgent.logEvent("Show More App");
                    }
                }
            } else {
                Log.d(ConstantsMi1.TAG, "App More Null");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Dismisses only while the owning activity is still alive. On API 17 and later it checks
     * isDestroyed; earlier versions lack that method, so they fall back to isFinishing.
     */
    public void mDismissDialog(Activity mActivity) {
        if (Build.VERSION.SDK_INT >= 17) {
            if (mActivity.isDestroyed()) {
                return;
            }
        } else {
            if (mActivity.isFinishing()) {
                return;
            }
        }
        if (isShowing()) {
            dismiss();
        }
    }

    /**
     * Re-reads the stored values each time instead of taking them from the caller, so the dialog
     * reflects whatever was last saved. If the package became installed after the caller's check,
     * the dialog closes itself instead of showing. An empty package name leaves the views blank
     * and without click handlers.
     */
    public void setupMoreApps() {
        String APPMORE_PKG_NAME = SharedPreferencesApp.getString(mActivity, "APPMORE_PKG_NAME", "");
        String APPMORE_NAME = SharedPreferencesApp.getString(mActivity, "APPMORE_NAME", "");
        // Icon and cover fall back to built-in image URLs when nothing is stored, while the text
        // fields fall back to empty strings.
        String URL_ICON = SharedPreferencesApp.getString(mActivity, "URL_ICON", "https://play-lh.googleusercontent.com/yQLrnjyw7txCswTQBMn2x7FeUCvrXi7CuHdmKcMK-6ug_kACo9_ttLXdQGOxR3UM8F0=s180-rw");
        String URL_COVER = SharedPreferencesApp.getString(mActivity, "URL_COVER", "https://play-lh.googleusercontent.com/RbMIapcFHWCtLuGCVgpLeiGNlGzBxO0gIj1y5nbz6mg2ekRQ80vc_GSO65JiWgA0CA");
        String SHORT_DES = SharedPreferencesApp.getString(mActivity, "SHORT_DES", "");
        String DOWNLOAD = SharedPreferencesApp.getString(mActivity, "DOWNLOAD", "");
        String RATING = SharedPreferencesApp.getString(mActivity, "RATING", "");
        String SIZE = SharedPreferencesApp.getString(mActivity, "SIZE", "");

        try {
            if (!APPMORE_PKG_NAME.equals("")) {
                if (UtilityApp.isInstalled(APPMORE_PKG_NAME, mActivity)) {
                    mDismissDialog(mActivity);
                    if (exit == 1) {
                        mActivity.finish();
                    }
                } else {
                    txt_app_name.setText(APPMORE_NAME);
                    txt_shortdes.setText(SHORT_DES);
                    txt_rating.setText(RATING);
                    txt_download.setText(DOWNLOAD);
                    txt_size.setText(SIZE);
                    // Picasso loads the images asynchronously, so the dialog appears first and the
                    // images fill in once they are downloaded.
                    Picasso.with(mActivity).load(URL_ICON).into(img_icon);
                    Picasso.with(mActivity).load(URL_COVER).into(img_cover);
                    // The download button, cover and icon share one action: log the click, open
                    // the store page for the package through UtilityApp.gotoMarket, then close.
                    // They call dismiss directly, skipping the activity-state check that
                    // mDismissDialog makes.
                    btn_download.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            FlurryAgent.logEvent("Click Install");
                            UtilityApp.gotoMarket(mActivity, APPMORE_PKG_NAME);
                            dismiss();
                            if (exit == 1) {
                                mActivity.finish();
                            }
                        }
                    });
                    img_cover.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            FlurryAgent.logEvent("Click Install");
                            UtilityApp.gotoMarket(mActivity, APPMORE_PKG_NAME);
                            dismiss();
                            if (exit == 1) {
                                mActivity.finish();
                            }
                        }
                    });
                    img_icon.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            FlurryAgent.logEvent("Click Install");
                            UtilityApp.gotoMarket(mActivity, APPMORE_PKG_NAME);
                            dismiss();
                            if (exit == 1) {
                                mActivity.finish();
                            }
                        }
                    });
                    // Closing without installing takes the same exit path as the back key.
                    img_close_ads.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            mDismissDialog(mActivity);
                            if (exit == 1) {
                                mActivity.finish();
                            }
                        }
                    });
                }
            }
        } catch (Exception e) {
            // Any failure while filling the views, such as a null view when a resource name does
            // not resolve, closes the dialog, and the activity too when exit is 1, so a
            // half-filled dialog does not stay on screen.
            e.printStackTrace();
            mDismissDialog(mActivity);
            if (exit == 1) {
                mActivity.finish();
            }
        }
    }

    /**
     * Replaces the default back handling so the back key goes through mDismissDialog and honors
     * exit, finishing the host activity with a single press.
     */
    @Override
    public void onBackPressed() {
        mDismissDialog(mActivity);
        if (exit == 1) {
            mActivity.finish();
        }
    }
}
