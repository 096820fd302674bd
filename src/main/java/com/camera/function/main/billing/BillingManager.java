/*
 * Connects one Activity to a BillingClient. Purchase requests go to the client, and the purchase
 * updates it reports come back through this class to the BillingListener. destroy() ends the
 * client's connection and drops it, so later calls do nothing.
 */
package com.camera.function.main.billing;

import android.app.Activity;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.PurchasesUpdatedListener;
import com.android.billingclient.api.g;

import java.util.List;

public class BillingManager implements PurchasesUpdatedListener {
    private final Activity activity;
    private final BillingListener billingListener;
    private BillingClient billingClient;

    public interface BillingListener {
        void onPurchasesUpdated(List<g> list);
    }

    public BillingManager(final Activity activity, final BillingListener billingListener) {
        this.activity = activity;
        this.billingListener = billingListener;
        this.billingClient = new BillingClient(activity, this);
    }

    public void launchPurchase(final String productId, final String type) {
        // Null once destroy() has run, so a late purchase request is ignored.
        if (this.billingClient != null) {
            this.billingClient.launchBillingFlow(this.activity, productId, type);
        }
    }

    @Override
    public void onPurchasesUpdated(final List<g> list) {
        // Hands the client's list to the listener without changing it.
        this.billingListener.onPurchasesUpdated(list);
    }

    public void destroy() {
        if (this.billingClient != null) {
            this.billingClient.endConnection();
            this.billingClient = null;
        }
    }
}
