/*
 * Presents a purchase screen: a three-page image pager with page indicators and a caption, two
 * offers (a subscription and a one-time purchase), and a buy button that asks BillingManager to
 * launch the chosen purchase. Completed purchases come back through onPurchasesUpdated and are
 * stored as boolean flags in the default shared preferences. The screen also closes when the local
 * broadcast "receiver_finish" arrives. The receiver for it is built in the constructor, registered
 * in onCreate and unregistered in onDestroy, which also destroys the BillingManager. onClick
 * handles the close, option and buy views, whose listeners are all this activity.
 */
package com.camera.function.main.billing;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Typeface;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.R;

import com.android.billingclient.api.g;

import java.util.ArrayList;
import java.util.List;

public class PrimeActivity extends AppCompatActivity implements View.OnClickListener, BillingManager.BillingListener {
    /**
     * Screen height divided by width, set in onCreate and used only to choose the layout. For
     * example, 1080x2340 gives about 2.17, above 1.9, so the first layout is used, while 1080x1920
     * gives about 1.78 and gets the second.
     */
    private float aspectRatio;
    private ImageView closeButton;
    private FrameLayout buyButton;
    private TextView buyTextView;
    ImageView dotIcon1;
    ImageView dotIcon2;
    ImageView dotIcon3;
    ImageView dotIcon4;
    TextView pageLabel;
    private LinearLayout subscribeOption;
    private LinearLayout oneTimeOption;
    private TextView subscribePrice, subscribeLabel, oneTimePrice, oneTimeLabel;
    private ViewPager pager;
    /**
     * Pre-built page views in page order. PageAdapter serves these same instances, and the page
     * listener in onCreate handles only positions 0 to 2, so a fourth image would also need its
     * own indicator case there.
     */
    private ArrayList<ImageView> pageImages = new ArrayList<>();
    private BillingManager billingManager;
    /**
     * Which offer the buy button purchases. Each option click sets one flag true and the other
     * false, and the one-time offer starts selected, so a buy click always launches one of the two
     * purchases.
     */
    private boolean subscribeSelected = false;
    private boolean oneTimeSelected = true;
    private BroadcastReceiver finishReceiver;

    public PrimeActivity() {
        // Built here rather than in onCreate so it already exists when onCreate registers it. It
        // closes the screen with the same exit animation as the back key.
        this.finishReceiver = new BroadcastReceiver() {
            @Override
            public final void onReceive(final Context context, final Intent intent) {
                if (intent != null && intent.getAction().equals("receiver_finish")) {
                    PrimeActivity.this.finish();
                    PrimeActivity.this.overridePendingTransition(0,
                            R.anim.btn_checkbox_to_unchecked_icon_null_animation);
                }
            }
        };
    }

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        final float n = getResources().getDisplayMetrics().widthPixels * 1.0f;
        aspectRatio = getResources().getDisplayMetrics().heightPixels * 1.0f / n;
        // Both layouts must contain every view id looked up below outside the try block, because
        // those views are used without null checks.
        if ((double) this.aspectRatio > 1.9D) {
            this.setContentView(2131361835);
        } else {
            this.setContentView(com.google.ads.mediation.facebook.R.layout.browser_actions_context_menu_page);
        }

        final IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("receiver_finish");
        // Registered with the app-local LocalBroadcastManager, so only broadcasts sent through it
        // in this process reach the receiver; onDestroy undoes this.
        LocalBroadcastManager.getInstance(this).registerReceiver(this.finishReceiver, intentFilter);
        this.getWindow().setBackgroundDrawable(null);
        // This activity is passed as both context and listener, so completed purchases are
        // reported to onPurchasesUpdated below.
        this.billingManager = new BillingManager(this, this);
        this.closeButton = this.findViewById(2131230780);
        this.buyButton = this.findViewById(2131231320);
        this.dotIcon1 = this.findViewById(2131231314);
        this.dotIcon2 = this.findViewById(2131231315);
        this.dotIcon3 = this.findViewById(2131231316);
        this.dotIcon4 = this.findViewById(2131230797);
        this.pageLabel = this.findViewById(2131230798);
        this.pager = this.findViewById(2131231621);

        final ImageView imageView = new ImageView(this);
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        imageView.setImageResource(2131165726);
        final ImageView imageView2 = new ImageView(this);
        imageView2.setScaleType(ImageView.ScaleType.CENTER_CROP);
        imageView2.setImageResource(2131165743);
        final ImageView imageView3 = new ImageView(this);
        imageView3.setScaleType(ImageView.ScaleType.CENTER_CROP);
        imageView3.setImageResource(2131165734);

        this.pageImages.add(imageView);
        this.pageImages.add(imageView2);
        this.pageImages.add(imageView3);

        this.pager.setCurrentItem(0);
        // Sets the indicators and caption exactly as the listener's position-0 branch does.
        // Showing the starting page does not fire onPageSelected, so without this the first page
        // would show whatever the layout defines.
        this.dotIcon1.setImageResource(2131165740);
        this.dotIcon2.setImageResource(2131165741);
        this.dotIcon3.setImageResource(2131165741);
        this.dotIcon4.setImageResource(2131165739);
        this.pageLabel.setText("No ads");
        this.pager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public final void onPageScrollStateChanged(final int n) {
            }

            @Override
            public final void onPageScrolled(final int n, final float n2, final int n3) {
            }

            @Override
            public final void onPageSelected(final int n) {
                // The first three dot views mark the current page: it takes one image and the
                // other two take another. The fourth view and the caption change with each page.
                // Positions outside 0 to 2 leave everything unchanged.
                if (n == 0) {
                    PrimeActivity.this.dotIcon1.setImageResource(2131165740);
                    PrimeActivity.this.dotIcon2.setImageResource(2131165741);
                    PrimeActivity.this.dotIcon3.setImageResource(2131165741);
                    PrimeActivity.this.dotIcon4.setImageResource(2131165739);
                    PrimeActivity.this.pageLabel.setText("No ads");
                } else if (n == 1) {
                    PrimeActivity.this.dotIcon1.setImageResource(2131165741);
                    PrimeActivity.this.dotIcon2.setImageResource(2131165740);
                    PrimeActivity.this.dotIcon3.setImageResource(2131165741);
                    PrimeActivity.this.dotIcon4.setImageResource(2131165744);
                    PrimeActivity.this.pageLabel.setText("More stickers");
                } else if (n == 2) {
                    PrimeActivity.this.dotIcon1.setImageResource(2131165741);
                    PrimeActivity.this.dotIcon2.setImageResource(2131165741);
                    PrimeActivity.this.dotIcon3.setImageResource(2131165740);
                    PrimeActivity.this.dotIcon4.setImageResource(2131165735);
                    PrimeActivity.this.pageLabel.setText("More filters");
                }
            }
        });
        this.pager.setAdapter(new PageAdapter());
        this.subscribeOption = this.findViewById(2131231324);
        this.oneTimeOption = this.findViewById(2131231331);

        // Font setup and the privacy link share one try block. Any exception, such as a missing
        // font asset, skips the remaining typefaces and also the click listener on the last text
        // view, and the screen carries on.
        try {
            final TextView textView = this.findViewById(2131231115);
            final StringBuilder sb = new StringBuilder("fonts/");
            sb.append("Poppins-Light.otf");
            textView.setTypeface(Typeface.createFromAsset(getAssets(), sb.toString()));
            final TextView textView2 = this.findViewById(2131230979);
            final StringBuilder sb2 = new StringBuilder("fonts/");
            sb2.append("Poppins-Light.otf");
            textView2.setTypeface(Typeface.createFromAsset(getAssets(), sb2.toString()));
            final TextView textView3 = this.findViewById(2131230980);
            final StringBuilder sb3 = new StringBuilder("fonts/");
            sb3.append("Poppins-Light.otf");
            textView3.setTypeface(Typeface.createFromAsset(getAssets(), sb3.toString()));
            final TextView textView4 = this.findViewById(2131230981);
            final StringBuilder sb4 = new StringBuilder("fonts/");
            sb4.append("Poppins-Light.otf");
            textView4.setTypeface(Typeface.createFromAsset(getAssets(), sb4.toString()));
            final TextView textView5 = this.findViewById(2131230983);
            final StringBuilder sb5 = new StringBuilder("fonts/");
            sb5.append("Poppins-Regular.otf");
            textView5.setTypeface(Typeface.createFromAsset(getAssets(), sb5.toString()));
            textView5.setOnClickListener(new View.OnClickListener() {
                @Override
                public final void onClick(final View view) {
                    final Intent intent = new Intent(PrimeActivity.this, PrimeDetailActivity.class);
                    // PrimeDetailActivity loads its privacy page for any extra other than "prime".
                    intent.putExtra("is_prime_detail", "privacy");
                    PrimeActivity.this.startActivity(intent);
                }
            });
        } catch (final Exception obj) {
        }

        this.subscribePrice = this.findViewById(2131231325);
        this.subscribeLabel = this.findViewById(2131231326);
        this.oneTimePrice = this.findViewById(2131231332);
        this.oneTimeLabel = this.findViewById(2131231333);
        this.buyTextView = this.findViewById(2131231329);

        this.closeButton.setOnClickListener(this);
        this.buyButton.setOnClickListener(this);
        this.subscribeOption.setOnClickListener(this);
        this.oneTimeOption.setOnClickListener(this);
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
        if (this.finishReceiver != null) {
            LocalBroadcastManager.getInstance(this).unregisterReceiver(this.finishReceiver);
        }
        if (this.billingManager != null) {
            this.billingManager.destroy();
            this.billingManager = null;
        }
    }

    @Override
    public void onClick(final View subscribePrice) {
        // The ids are the ones bound in onCreate: the close button, the subscription option, the
        // one-time option and the buy button.
        switch (subscribePrice.getId()) {
            case 2131230780:
                // Close finishes without the custom exit animation that the back key and the
                // finish broadcast use.
                this.finish();
                break;
            case 2131231324:
                // Selecting an offer swaps both flags and both backgrounds. The chosen option's
                // price and label take one text color and the other option's take a second color,
                // and the buy button is relabelled.
                this.subscribeSelected = true;
                this.oneTimeSelected = false;
                this.oneTimeOption.setBackgroundResource(2131165745);
                this.subscribeOption.setBackgroundResource(2131165738);
                this.oneTimePrice.setTextColor(-10066330);
                this.oneTimeLabel.setTextColor(-10066330);
                this.subscribePrice.setTextColor(-6463489);
                this.subscribeLabel.setTextColor(-6463489);
                this.buyTextView.setText("Subscribe Now");
                break;
            case 2131231331:
                this.subscribeSelected = false;
                this.oneTimeSelected = true;
                this.oneTimeOption.setBackgroundResource(2131165746);
                this.subscribeOption.setBackgroundResource(2131165737);
                this.oneTimePrice.setTextColor(-6463489);
                this.oneTimeLabel.setTextColor(-6463489);
                this.subscribePrice.setTextColor(-10066330);
                this.subscribeLabel.setTextColor(-10066330);
                this.buyTextView.setText("Buy Now");
                break;
            case 2131231320:
                // The product type sent with each id is "subs" for the subscription and "inapp"
                // for the one-time purchase, as Play Billing expects. The ids must stay equal to
                // the ones onPurchasesUpdated checks.
                if (this.subscribeSelected) {
                    this.billingManager.launchPurchase("one_s_cam_monthly", "subs");
                } else if (this.oneTimeSelected) {
                    this.billingManager.launchPurchase("s10_camera_one_time_pay", "inapp");
                }
                break;
        }
    }

    @Override
    public boolean onKeyDown(final int n, final KeyEvent keyEvent) {
        // Key code 4 is KeyEvent.KEYCODE_BACK. Back closes the screen with the exit animation and
        // consumes the event; every other key gets the default handling.
        if (n == 4) {
            this.finish();
            this.overridePendingTransition(0,
                    R.anim.btn_checkbox_to_unchecked_icon_null_animation);
            return true;
        }
        return super.onKeyDown(n, keyEvent);
    }

    @Override
    public final void onPurchasesUpdated(final List<g> list) {
        // A null list is ignored. Flags are only ever set to true here, never cleared, and entries
        // whose a() matches neither id change nothing. apply() writes asynchronously.
        if (list != null) {
            for (int i = 0; i < list.size(); ++i) {
                final g purchase = list.get(i);
                if (TextUtils.equals(purchase.a(), "one_s_cam_monthly")) {
                    PreferenceManager.getDefaultSharedPreferences(this).edit()
                            .putBoolean("is_prime_month", true).apply();
                } else if (TextUtils.equals(purchase.a(), "s10_camera_one_time_pay")) {
                    PreferenceManager.getDefaultSharedPreferences(this).edit()
                            .putBoolean("is_remove_ad", true).apply();
                }
            }
        }
    }

    /**
     * Serves the views held in pageImages instead of inflating new ones. instantiateItem adds the
     * view at a position and returns that same view as the page key, so isViewFromObject can
     * compare by identity. destroyItem removes the view by position, leaving it free to be added
     * again when the page returns.
     */
    final class PageAdapter extends PagerAdapter {
        @Override
        public final void destroyItem(final ViewGroup viewGroup, final int n,
                                      final Object o) {
            viewGroup.removeView((View) PrimeActivity.this.pageImages.get(n));
        }

        @Override
        public final int getCount() {
            return PrimeActivity.this.pageImages.size();
        }

        @Override
        public final Object instantiateItem(final ViewGroup viewGroup, final int n) {
            final ImageView imageView = (ImageView) PrimeActivity.this.pageImages.get(n);
            viewGroup.addView((View) imageView);
            return imageView;
        }

        @Override
        public final boolean isViewFromObject(final View view, final Object o) {
            return view == o;
        }
    }
}
