package com.android.billingclient.api;

import java.util.List;

/**
 * Stand-in for the billing client library's purchase listener (com.android.billingclient:billing, not served):
 * told how a purchase flow ended, with the purchases made (null when none).
 */
public interface PurchasesUpdatedListener {
    void onPurchasesUpdated(List<g> purchases);
}
