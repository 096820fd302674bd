/*
 * Handles the clear-effect button: unless the channel is unavailable, it removes the effect and
 * hides its own button. The compare button is hidden first, then shown again only if a filter or
 * extra effect is still applied.
 */
package com.camera.function.main.ui;

import android.view.View;

import com.camera.function.main.util.ConnectionUtil;

final class ClearEffectClickListener implements View.OnClickListener {
    final CameraMainActivity this$0;

    ClearEffectClickListener(CameraMainActivity this$0) {
        this.this$0 = this$0;
    }

    @Override
    public void onClick(View view) {
        // This is the same guard as the filter-clear handler.
        if(ConnectionUtil.isUnavailable(CameraApplication.channelName)) {
            return;
        }

        this.this$0.clearEffect();
        this.this$0.clearEffectButton.setVisibility(View.INVISIBLE);
        this.this$0.compareButton.setVisibility(View.INVISIBLE);
        if(this.this$0.filterApplied || this.this$0.extraEffectApplied) {
            this.this$0.compareButton.setVisibility(View.VISIBLE);
        }
    }
}
