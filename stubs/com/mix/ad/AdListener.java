/*
 * Stand-in for the maker's ad SDK (com.mix.ad), which no registry serves. No ad network is reached:
 * ads are plain placeholders, and a full-screen ad reports itself closed at once.
 */
package com.mix.ad;

/** Callbacks of an ad request. */
public class AdListener {

    public void onAdLoaded(NativeAd ad) {
    }

    public void onEvent(AdEvent event) {
    }

    public void onAdClosed() {
    }
}
