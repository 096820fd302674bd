package com.android.billingclient.api;

/**
 * Stand-in for the billing client library's purchase (com.android.billingclient:billing, not served),
 * under the name the app's code uses for it. {@link #a()} gives the purchased product id.
 */
public class g {
    private final String productId;

    public g(final String productId) {
        this.productId = productId;
    }

    public String a() {
        return this.productId;
    }
}
