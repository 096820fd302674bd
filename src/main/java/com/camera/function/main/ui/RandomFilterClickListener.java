/*
 * Applies a randomly chosen filter when tapped, unless ClickGuardUtils blocks the click for the
 * app's channel. The same index picks the FilterType, the tip text and the selected position in
 * both filter adapters, so they stay in agreement. Any current effect and its path are dropped.
 */
package com.camera.function.main.ui;

import android.view.View;

import com.camera.function.main.filter.helper.FilterMapper;
import com.camera.function.main.filter.helper.FilterType;
import com.camera.function.main.util.ClickGuardUtils;

import java.util.Random;

final class RandomFilterClickListener implements View.OnClickListener {
    final CameraMainActivity this$0;

    RandomFilterClickListener(CameraMainActivity this$0) {
        this.this$0 = this$0;
    }

    @Override
    public void onClick(View view) {
        if(ClickGuardUtils.isBlocked(CameraApplication.channelName)) {
            return;
        }

        this.this$0.randomFilterApplied = true;
        // nextInt(95) yields 0 to 94, so FilterType needs at least 95 values and adapter positions
        // must follow enum order; for example, 7 selects values()[7] everywhere.
        int nextFilterInt = new Random().nextInt(95);
        this.this$0.cameraView.setFilter(FilterType.values()[nextFilterInt]);
        this.this$0.showTip(FilterMapper.getFilterName(FilterType.values()[nextFilterInt]));
        this.this$0.filterAdapter.setSelectedPosition(nextFilterInt);
        this.this$0.filterPanelAdapter.setSelectedPosition(nextFilterInt);
        this.this$0.filterApplied = true;
        this.this$0.clearFilterButton.setVisibility(View.VISIBLE);
        this.this$0.clearEffectButton.setVisibility(View.INVISIBLE);
        this.this$0.filterButtonIcon.setImageResource(2131166072);
        this.this$0.compareButton.setVisibility(View.VISIBLE);
        this.this$0.refreshFilterPanel();
        this.this$0.currentEffect = null;
        this.this$0.currentEffectPath = null;
    }
}
