/*
 * Checks the prime screen on a 360x640 dp xxhdpi configuration, which is 1080x1920 pixels at three
 * pixels per dp. Each test gets a new PrimeActivity from the field initializer. The purchase tests
 * swap a TestBillingClient into the screen's billing manager by reflection, so the flows the
 * screen launches are recorded and a paid answer goes straight back to the manager. Views are
 * found by their numeric ids. Page state is read from the label text and from the resource each of
 * four image views was created from.
 */
package com.camera.function.main.billing;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.support.v4.view.ViewPager;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.PurchasesUpdatedListener;
import com.android.billingclient.api.g;

import com.camera.function.main.ui.Taps;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/** On a phone's screen (1080x1920), where the screen's views lie as a device puts them. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class, qualifiers = "w360dp-h640dp-xxhdpi")
public class PrimeActivityTest {

    /** Test-only billing answer: records each purchase flow; when paid, answers with the product bought. */
    static class TestBillingClient extends BillingClient {
        /**
         * One entry per flow, written as type then product id, in launch order.
         */
        final List<String> launched = new ArrayList<>();
        final PurchasesUpdatedListener listener;
        boolean paid;

        TestBillingClient(Context context, PurchasesUpdatedListener listener) {
            super(context, listener);
            this.listener = listener;
        }

        @Override
        public void launchBillingFlow(Activity activity, String productId, String type) {
            launched.add(type + " " + productId);
            // When paid, the purchase goes straight to the listener, which is the screen's billing
            // manager, as a one-item list built from productId.
            if (paid) {
                listener.onPurchasesUpdated(Collections.singletonList(new g(productId)));
            } else {
                super.launchBillingFlow(activity, productId, type);
            }
        }
    }

    /**
     * JUnit creates a new test instance for each test, so every test starts from a freshly set-up
     * screen.
     */
    private final PrimeActivity activity = Robolectric.setupActivity(PrimeActivity.class);

    private TestBillingClient installBilling() {
        // The manager object is both the listener the client answers and the holder whose
        // billingClient field is replaced. It must implement PurchasesUpdatedListener, or the cast
        // fails.
        Object manager = ReflectionHelpers.getField(activity, "billingManager");
        TestBillingClient client = new TestBillingClient(activity, (PurchasesUpdatedListener) manager);
        ReflectionHelpers.setField(manager, "billingClient", client);
        return client;
    }

    private void assertPage(String label, int dot1, int dot2, int dot3, int dot4) {
        assertEquals(label, ((TextView) activity.findViewById(2131230798)).getText().toString());
        int[] ids = {2131231314, 2131231315, 2131231316, 2131230797};
        int[] dots = {dot1, dot2, dot3, dot4};
        for (int i = 0; i < ids.length; i++) {
            ImageView dot = activity.findViewById(ids[i]);
            // Compares the resource id each dot's drawable was created from, which identifies the
            // image without comparing pixels.
            assertEquals("dot " + (i + 1), dots[i], shadowOf(dot.getDrawable()).getCreatedFromResId());
        }
    }

    @Test
    public void opensOnPageOneWithDots() {
        assertEquals(3, ((ViewPager) activity.findViewById(2131231621)).getAdapter().getCount());
        assertPage("No ads", 2131165740, 2131165741, 2131165741, 2131165739);
    }

    @Test
    public void pagingChangesDotsAndLabels() {
        ViewPager pager = activity.findViewById(2131231621);
        pager.setCurrentItem(1);
        // On each page, the dot at the page's position holds 2131165740 and the other two hold
        // 2131165741. The fourth view shows a different image on each page.
        assertPage("More stickers", 2131165741, 2131165740, 2131165741, 2131165744);
        pager.setCurrentItem(2);
        assertPage("More filters", 2131165741, 2131165741, 2131165740, 2131165735);
    }

    @Test
    public void buyLaunchesSelectedPurchaseAnsweredUnpaid() {
        TestBillingClient billing = installBilling();
        // Two rounds of pick-then-buy. 2131231320 is tapped in both rounds, and each round
        // launches one flow: the subscription first, then the one-time purchase. So the tap before
        // it is what chooses the product.
        Taps.tap(activity.findViewById(2131231324));
        Taps.tap(activity.findViewById(2131231320));
        Taps.tap(activity.findViewById(2131231331));
        Taps.tap(activity.findViewById(2131231320));
        assertEquals(Arrays.asList("subs one_s_cam_monthly", "inapp s10_camera_one_time_pay"), billing.launched);
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(activity);
        // The unpaid flow sends nothing back, so neither paid flag is written.
        assertFalse(prefs.contains("is_prime_month"));
        assertFalse(prefs.contains("is_remove_ad"));
    }

    @Test
    public void paidSubscriptionSetsPrimeMonth() {
        // With paid set, the subscription purchase is answered at once, and only the monthly flag
        // follows from it.
        installBilling().paid = true;
        Taps.tap(activity.findViewById(2131231324));
        Taps.tap(activity.findViewById(2131231320));
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(activity);
        assertTrue(prefs.getBoolean("is_prime_month", false));
        assertFalse(prefs.contains("is_remove_ad"));
    }

    @Test
    public void privacyLinkOpensDetailWithPrivacyPage() throws Exception {
        Taps.tap(activity.findViewById(2131230983));
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(PrimeDetailActivity.class.getName(), intent.getComponent().getClassName());
        PrimeDetailActivity detail = Robolectric.buildActivity(PrimeDetailActivity.class, intent).setup().get();
        WebView webView = detail.findViewById(2131231634);
        assertEquals("file:///android_asset/x_privacy.html", shadowOf(webView).getLastLoadedUrl());
        // Opening the asset proves that x_privacy.html is packaged; a missing file would throw
        // IOException.
        detail.getAssets().open("x_privacy.html").close();
        assertFalse(detail.isFinishing());
    }
}
