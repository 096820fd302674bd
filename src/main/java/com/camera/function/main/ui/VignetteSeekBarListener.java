/*
 * Maps seek bar progress to vignette strength and stores it on both the shared vignette filter and
 * the renderer. It swaps that filter into the render's filter group only when the vignette entry
 * is in the active filter list.
 */
package com.camera.function.main.ui;

import android.widget.SeekBar;

import com.camera.function.main.filter.core.effect.VignetteFilter;
import com.camera.function.main.filter.helper.FilterFactory;
import com.camera.function.main.filter.helper.FilterType;
import com.camera.function.main.glessential.GLRender;

final class VignetteSeekBarListener implements SeekBar.OnSeekBarChangeListener {

	private final CameraMainActivity activity;

	VignetteSeekBarListener(CameraMainActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
		GLRender render = activity.glRender;
		// Float division with the added 1 gives progress 0 → 0.1 and progress 9 → 1.0, so progress
		// 0 still gives some vignette; fromUser is not checked, so setting the progress in code
		// changes the strength too.
		float strength = (progress + 1) / 10.0F;
		VignetteFilter filter = (VignetteFilter) FilterFactory.getFilter(FilterType.VIGNETTE_FILTER);
		filter.strength = strength;
		render.vignetteStrength = strength;
		// Only replace the filter if the vignette is part of the active chain
		int index = render.activeFilters.indexOf(render.vignetteEntry);
		// When the entry is not active, only the stored strengths change, and they wait for the
		// filter to be added later.
		if (index != -1) {
			render.filterGroup.replaceFilter(filter, index);
		}
	}

	@Override
	public void onStartTrackingTouch(SeekBar seekBar) {
		// Not handled.
	}

	@Override
	public void onStopTrackingTouch(SeekBar seekBar) {
		// Not handled.
	}
}
