package com.base.common;

import com.mix.ad.AdListener;
import com.mix.ad.NativeAd;

/**
 * Ad listener whose load callback only forwards to the superclass.
 */
final class ShareActivity$3$2 extends AdListener {
    final ShareActivity$3 hideAd;

    ShareActivity$3$2(ShareActivity$3 owner) {
        hideAd = owner;
    }

    @Override
    public final void onAdLoaded(NativeAd ad) {
        super.onAdLoaded(ad);
        ShareActivity activity = hideAd.activity;
    }

}
