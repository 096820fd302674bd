/*
 * Handles the clear-filter button: it removes the filter and hides its button. The compare button
 * stays visible only while an effect or extra effect remains.
 */
package com.camera.function.main.ui;

import android.view.View;

import com.camera.function.main.util.ConnectionUtil;

final class ClearFilterClickListener implements View.OnClickListener {
    final CameraMainActivity this$0;

    ClearFilterClickListener(CameraMainActivity this$0) {
        this.this$0 = this$0;
    }

    @Override
    public void onClick(View view) {
        if(ConnectionUtil.isUnavailable(CameraApplication.channelName)) {
            return;
        }

        this.this$0.clearFilter();
        this.this$0.clearFilterButton.setVisibility(View.INVISIBLE);
        this.this$0.compareButton.setVisibility(View.INVISIBLE);
        if(this.this$0.effectApplied || this.this$0.extraEffectApplied) {
            this.this$0.compareButton.setVisibility(View.VISIBLE);
        }

        // Clearing a randomly chosen filter also drops that flag and moves the adapter selection
        // to group 6, position 0.
        if(this.this$0.randomFilterApplied) {
            this.this$0.randomFilterApplied = false;
            this.this$0.filterAdapter.setSelectedGroup(6);
            this.this$0.filterAdapter.setSelectedPosition(0);
        }
    }
}
