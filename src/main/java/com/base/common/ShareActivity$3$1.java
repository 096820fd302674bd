package com.base.common;

import android.view.View;

/**
 * Click listener that hides the owning activity's ad frame.
 */
final class ShareActivity$3$1 implements View.OnClickListener {
    final ShareActivity$3 hideAd;

    ShareActivity$3$1(ShareActivity$3 owner) {
        hideAd = owner;
    }

    @Override
    public final void onClick(View view) {
        ShareActivity activity = hideAd.activity;
        hideAd.activity.frameAdLayout.setVisibility(View.GONE);
    }
}
