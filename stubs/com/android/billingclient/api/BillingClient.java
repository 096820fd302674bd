package com.android.billingclient.api;

import android.app.Activity;
import android.content.Context;

/**
 * Stand-in for the billing client library (com.android.billingclient:billing, not served). There is no store
 * behind it: every purchase flow ends unpaid, with no purchase.
 */
public class BillingClient {
    private PurchasesUpdatedListener listener;

    public BillingClient(final Context context, final PurchasesUpdatedListener listener) {
        this.listener = listener;
    }

    /** Starts the purchase of productId of the given type ("subs" or "inapp"); it ends with no purchase. */
    public void launchBillingFlow(final Activity activity, final String productId, final String type) {
        if (this.listener != null) {
            this.listener.onPurchasesUpdated(null);
        }
    }

    public void endConnection() {
        this.listener = null;
    }
}
