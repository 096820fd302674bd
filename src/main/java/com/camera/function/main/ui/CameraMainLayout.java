/*
 * Sizes and positions the camera preview and its overlays, and turns the on-screen controls to
 * match the device rotation. adjustLayout picks an aspect mode ("4x3", "1x1", "fs", or the ratio
 * of the chosen video size). From that mode, the screen size and the measured heights of the bars,
 * it writes top margins and heights into the RelativeLayout parameters of many views. It then
 * reports the final preview size to whichever GL listener is set. applyRotation maps the display
 * rotation plus rotationOffset to an angle, animates the listed views toward it, and turns every
 * sticker by the change since the previous call. The rotation state lives in lastRotation, and
 * firstLayout limits when the 4x3 preview size is written.
 */
package com.camera.function.main.ui;

import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.os.Build;
import android.preference.PreferenceManager;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.widget.RecyclerView;
import android.view.Surface;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import com.blankj.utilcode.util.BarUtils;
import com.blankj.utilcode.util.SizeUtils;
import com.camera.function.main.glessential.GLEssential;
import com.camera.function.main.indicator.IndicatorState;
import com.camera.function.main.sticker.StickerView;
import com.camera.function.main.sticker.StickerBank;
import com.camera.function.main.util.OnLayoutChangeListener;
import com.camera.function.main.util.OnSizeChangeListener;
import com.camera.function.main.util.ScreenUtil;
import com.edit.imageeditlibrary.editimage.utils.DensityUtil;
import com.intuit.sdp.R;

import java.util.ArrayList;
import java.util.LinkedHashMap;

/** This class handles laying out the camera preview window correctly after
 * taking into account aspect ratio etc.
 */
public final class CameraMainLayout {

	/**
	 * Degrees added to the display rotation before it is inverted in applyRotation; the sum is
	 * reduced modulo 360.
	 */
	public int rotationOffset;
	/**
	 * Angle applied by the previous applyRotation call, kept so stickers can be turned by the
	 * difference rather than the absolute angle.
	 */
	private int lastRotation = 0;
	public final CameraMainActivity activity;
	SharedPreferences prefs;
	/**
	 * Starts true. The first-branch 4x3 case clears it, so that branch sets the preview height and
	 * bar colours only once. The other branch never clears it.
	 */
	private boolean firstLayout;

	/**
	 * Reads the default shared preferences once; later preference changes are seen because each
	 * read goes through this same object.
	 */
	CameraMainLayout(CameraMainActivity activity) {
		this.activity = activity;
		this.prefs = PreferenceManager.getDefaultSharedPreferences(activity);
		this.firstLayout = true;
	}

	/**
	 * Re-runs the full layout before anything else, then shows the floating button only when the
	 * preference is true. A missing preference counts as false, which hides it.
	 */
	public final void refreshFloatingButton() {
		adjustLayout();
		boolean floating_button = prefs.getBoolean("preference_floating_camera_button", false);
		View mBtnFloating = activity.findViewById(2131231103);
		if (floating_button) {
			mBtnFloating.setVisibility(View.VISIBLE);
			return;
		}
		mBtnFloating.setVisibility(View.GONE);
	}

	/**
	 * Reads measured view heights, so it gives useful results only after the views have been laid
	 * out. Any Exception or OutOfMemoryError ends it silently, keeping whatever parameters were
	 * already applied.
	 */
	public final void adjustLayout() {
		// Stays "4x3" when the indicator state is none of 0 to 3.
		String mode = "4x3";
		try {
			if (activity == null)
				return;

			// With no saved size, a rear camera on a device with 1536 MB total defaults to
			// video_size_hd and one with 3072 MB to video_size_fhd. At or below 1024 MB both
			// cameras default to video_size_vga, and above it the front camera defaults to
			// video_size_hd.
			if (activity.isVideoMode) {
				// the aspect ratio follows the chosen video size, whose default depends on the device memory
				mode = CameraMainActivity.getAspectRatio(activity.glEssential.facingFront
						? CameraApplication.getTotalMemoryMb() <= 1024L
						? prefs.getString("front_camera_video_size", "video_size_vga")
						: prefs.getString("front_camera_video_size", "video_size_hd")
						: CameraApplication.getTotalMemoryMb() <= 1024L
						? prefs.getString("rear_camera_video_size", "video_size_vga")
						: CameraApplication.getTotalMemoryMb() > 1024L && CameraApplication.getTotalMemoryMb() <= 2048L
						? prefs.getString("rear_camera_video_size", "video_size_hd")
						: prefs.getString("rear_camera_video_size", "video_size_fhd"));
			} else if (IndicatorState.getState() == 3) {
				// State 3 is the only state that can give "fs", and only while fullScreenPreview
				// is set.
				mode = CameraMainActivity.fullScreenPreview ? "fs" : "4x3";
			} else if (IndicatorState.getState() == 2) {
				mode = "1x1";
			} else if (IndicatorState.getState() == 1) {
				mode = "4x3";
			} else if (IndicatorState.getState() == 0) {
				mode = "4x3";
			}

			// Each view is fetched by its numeric id. The casts that follow assume every one sits
			// in a RelativeLayout; otherwise the ClassCastException is swallowed by the catch
			// below.
			View preview = activity.findViewById(2131231318);
			View shutter = activity.findViewById(2131230906);
			View sideButton = activity.findViewById(2131231511);
			View topBar = activity.findViewById(2131231566);
			int topBarHeight = topBar.getHeight();
			View topBarLeft = activity.findViewById(2131230845);
			View topBarRight = activity.findViewById(2131231642);
			View bottomPanel = activity.findViewById(2131231196);
			View bottomBar = activity.findViewById(2131231142);
			View stickerView = activity.findViewById(2131231502);
			View previewOverlay = activity.findViewById(2131230839);
			View indicatorLeft = activity.findViewById(2131231276);
			View indicatorRight = activity.findViewById(2131231277);
			View previewMask = activity.findViewById(2131231384);
			View leftControl = activity.findViewById(2131231568);
			View rightControl = activity.findViewById(2131231603);
			View ivEffectInfoBar = activity.findViewById(2131231270);
			View indicatorTip = activity.findViewById(2131231520);
			Resources r = activity.getResources();

			RelativeLayout.LayoutParams layoutParams =
					(RelativeLayout.LayoutParams) preview.getLayoutParams();
			RelativeLayout.LayoutParams bottomPanelParams =
					(RelativeLayout.LayoutParams) bottomPanel.getLayoutParams();
			RelativeLayout.LayoutParams topBarLeftLayoutParams =
					(RelativeLayout.LayoutParams) topBarLeft.getLayoutParams();
			RelativeLayout.LayoutParams topBarRightLayoutParams =
					(RelativeLayout.LayoutParams) topBarRight.getLayoutParams();
			RelativeLayout.LayoutParams stickerParams =
					(RelativeLayout.LayoutParams) stickerView.getLayoutParams();
			RelativeLayout.LayoutParams leftControlParams =
					(RelativeLayout.LayoutParams) leftControl.getLayoutParams();
			RelativeLayout.LayoutParams rightControlParams =
					(RelativeLayout.LayoutParams) rightControl.getLayoutParams();
			RelativeLayout.LayoutParams shutterParams =
					(RelativeLayout.LayoutParams) shutter.getLayoutParams();
			RelativeLayout.LayoutParams sideButtonParams =
					(RelativeLayout.LayoutParams) sideButton.getLayoutParams();
			RelativeLayout.LayoutParams overlayParams =
					(RelativeLayout.LayoutParams) previewOverlay.getLayoutParams();
			RelativeLayout.LayoutParams indicatorLeftParams =
					(RelativeLayout.LayoutParams) indicatorLeft.getLayoutParams();
			RelativeLayout.LayoutParams indicatorRightParams =
					(RelativeLayout.LayoutParams) indicatorRight.getLayoutParams();
			RelativeLayout.LayoutParams maskParams =
					(RelativeLayout.LayoutParams) previewMask.getLayoutParams();
			RelativeLayout.LayoutParams effectLayoutParams =
					(RelativeLayout.LayoutParams) ivEffectInfoBar.getLayoutParams();
			RelativeLayout.LayoutParams tipParams =
					(RelativeLayout.LayoutParams) indicatorTip.getLayoutParams();

			// Screen dimensions come from ScreenUtil, not from the preview's own measured size.
			int width = ScreenUtil.getScreenWidth();
			int screenHeight = ScreenUtil.getScreenHeight();
			// Height of the bottom bar plus half the shutter. Doubled below, it is the room the
			// controls need under the preview.
			int shutterHeight = bottomBar.getHeight() + shutter.getHeight() / 2;
			int widthTimesFour = width * 4;

			// Tests whether a 4:3 preview placed under the top bar leaves twice that room.
			// Example: width 1080 gives a 1440 preview. With screen 2160 and top bar 144, 576 px
			// remain; bottom bar 100 and shutter 180 give 190, and 380 < 576, so this branch runs.
			if (shutterHeight * 2 < screenHeight - widthTimesFour / 3 - topBarHeight) {
				bottomPanelParams.topMargin = topBarHeight + widthTimesFour / 3;
				topBarLeftLayoutParams.topMargin = widthTimesFour / 3;
				topBarRightLayoutParams.topMargin = widthTimesFour / 3;
				// Screens with a height-to-width ratio below 1.52 have little space below the
				// preview, so the top-bar groups move a further 30dp up.
				if (CameraMainActivity.screenRatio < 1.52) {
					topBarLeftLayoutParams.topMargin = widthTimesFour / 3 - SizeUtils.dp2px(30.0F);
					topBarRightLayoutParams.topMargin = widthTimesFour / 3 - SizeUtils.dp2px(30.0F);
				}
				// Only the 4x3 case resizes the preview here. "1x1" and "fs" keep its current
				// margin and height and change at most the status bar colour.
				switch (mode) {
					case "4x3":
						// The preview starts just below the top bar and is exactly 4:3 of the
						// screen width, e.g. 1080 × 1440.
						if (this.firstLayout) {
							layoutParams.topMargin = topBarHeight;
							layoutParams.height = widthTimesFour / 3;
							topBar.setBackgroundColor(r.getColor(R.dimen._291sdp));
							bottomPanel.setBackgroundColor(r.getColor(R.dimen._291sdp));
						}
						// Cleared even when the block above was skipped, so later calls in this
						// branch leave the preview size alone.
						this.firstLayout = false;
						if (ScreenUtil.hasNotch && Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
							BarUtils.setStatusBarColor(activity, r.getColor(R.dimen._291sdp));
						}
						break;
					case "1x1":
						if (ScreenUtil.hasNotch && Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
							BarUtils.setStatusBarColor(activity, r.getColor(R.dimen._291sdp));
						}
						break;
					case "fs":
						break;
					// Reached by any mode string other than the three above, such as a video
					// aspect ratio. The preview is sized to cover the whole screen from the top.
					default:
						layoutParams.topMargin = 0;
						if (ScreenUtil.isFullScreenDevice(CameraApplication.getInstance())) {
							if (ScreenUtil.hasNotch) {
								layoutParams.height = screenHeight;
								if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
									BarUtils.setStatusBarColor(activity, r.getColor(R.dimen._291sdp));
								}
							} else {
								// Full-screen devices without a notch add the status bar height,
								// so the preview also covers the area under the status bar.
								layoutParams.height = BarUtils.getStatusBarHeight() + screenHeight;
							}
						} else {
							layoutParams.height = screenHeight;
						}
						topBar.setBackgroundColor(r.getColor(R.dimen._346sdp));
						bottomPanel.setBackgroundColor(542724685);
						break;
				}
			} else {
				// Taken when the top bar does not fit above a 4:3 preview. The bottom panel then
				// starts right at the 4:3 height of the width, and the top-bar groups sit 40dp
				// above it, or 70dp on screens below ratio 1.52.
				if (shutterHeight * 2 < screenHeight - widthTimesFour / 3) {
					bottomPanelParams.topMargin = ScreenUtil.getScreenWidth() * 4 / 3;
					topBarLeftLayoutParams.topMargin = bottomPanelParams.topMargin - SizeUtils.dp2px(40.0F);
					topBarRightLayoutParams.topMargin = bottomPanelParams.topMargin - SizeUtils.dp2px(40.0F);
					if (CameraMainActivity.screenRatio < 1.52) {
						topBarLeftLayoutParams.topMargin = bottomPanelParams.topMargin - SizeUtils.dp2px(70.0F);
						topBarRightLayoutParams.topMargin = bottomPanelParams.topMargin - SizeUtils.dp2px(70.0F);
					}
				} else {
					bottomPanelParams.topMargin = ScreenUtil.getScreenWidth() * 4 / 3;
					topBarLeftLayoutParams.topMargin = bottomPanelParams.topMargin - SizeUtils.dp2px(40.0F);
					topBarRightLayoutParams.topMargin = bottomPanelParams.topMargin - SizeUtils.dp2px(40.0F);
					if (CameraMainActivity.screenRatio < 1.52) {
						topBarLeftLayoutParams.topMargin = bottomPanelParams.topMargin - SizeUtils.dp2px(70.0F);
						topBarRightLayoutParams.topMargin = bottomPanelParams.topMargin - SizeUtils.dp2px(70.0F);
					}
				}
				// Unlike the first branch, this one never clears firstLayout. It places the
				// preview at the very top, with no top-bar offset.
				switch (mode) {
					case "4x3":
						if (this.firstLayout) {
							layoutParams.topMargin = 0;
							layoutParams.height = widthTimesFour / 3;
							topBar.setBackgroundColor(r.getColor(R.dimen._346sdp));
							bottomPanel.setBackgroundColor(r.getColor(R.dimen._291sdp));
						}
						if (ScreenUtil.hasNotch && Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
							BarUtils.setStatusBarColor(activity, r.getColor(R.dimen._291sdp));
						}
						break;
					case "1x1":
						if (ScreenUtil.hasNotch && Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
							BarUtils.setStatusBarColor(activity, r.getColor(R.dimen._291sdp));
						}
						break;
					case "fs":
						break;
					default:
						layoutParams.topMargin = 0;
						if (ScreenUtil.isFullScreenDevice(CameraApplication.getInstance())) {
							if (ScreenUtil.hasNotch) {
								layoutParams.height = screenHeight;
								if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
									BarUtils.setStatusBarColor(activity, r.getColor(R.dimen._291sdp));
								}
							} else {
								layoutParams.height = BarUtils.getStatusBarHeight() + screenHeight;
							}
						} else {
							layoutParams.height = screenHeight;
						}
						topBar.setBackgroundColor(r.getColor(R.dimen._346sdp));
						bottomPanel.setBackgroundColor(542724685);
						break;
				}
			}

			// The sticker view, mask and overlay copy the preview's final margin and height, so
			// they always cover the same rectangle as the preview.
			stickerParams.topMargin = layoutParams.topMargin;
			stickerParams.height = layoutParams.height;
			preview.setLayoutParams(layoutParams);
			stickerView.setLayoutParams(stickerParams);
			maskParams.topMargin = layoutParams.topMargin;
			maskParams.height = layoutParams.height;
			previewMask.setLayoutParams(maskParams);
			overlayParams.topMargin = stickerParams.topMargin;
			overlayParams.height = stickerParams.height;
			previewOverlay.setLayoutParams(overlayParams);

			// centre the bottom controls in the space below the bottom panel, shifted down a little
			int offset = (screenHeight - bottomPanelParams.topMargin - leftControl.getHeight()) / 6;
			// Each control is centred in the area below the bottom panel and pushed down by a
			// sixth of that area. Example: screen 2160, panel margin 1584, control height 200
			// leave 376 px, giving 1584 + 188 + 62 = 1834. This uses the panel margin before the
			// ratio shift below.
			leftControlParams.topMargin = bottomPanelParams.topMargin
					+ (screenHeight - bottomPanelParams.topMargin - leftControl.getHeight()) / 2 + offset;
			rightControlParams.topMargin = bottomPanelParams.topMargin
					+ (screenHeight - bottomPanelParams.topMargin - rightControl.getHeight()) / 2 + offset;
			shutterParams.topMargin = bottomPanelParams.topMargin
					+ (screenHeight - bottomPanelParams.topMargin - shutter.getHeight()) / 2 + offset;
			sideButtonParams.topMargin = bottomPanelParams.topMargin
					+ (screenHeight - bottomPanelParams.topMargin - sideButton.getHeight()) / 2 + offset;

			// Shifts the bottom panel by screen ratio: above 2.05 it moves 30dp down, above 1.9 up
			// to 2.05 it moves 25dp down, and above 1.6 it stays. Above 1.52 it moves 8dp up, and
			// at 1.52 or less 38dp up.
			if (CameraMainActivity.screenRatio > 2.05) {
				bottomPanelParams.topMargin += Math.round(DensityUtil.dip2px(CameraApplication.getInstance(), 30.0F));
				bottomPanel.setLayoutParams(bottomPanelParams);
			} else if (CameraMainActivity.screenRatio > 1.9 && CameraMainActivity.screenRatio <= 2.05) {
				bottomPanelParams.topMargin += Math.round(DensityUtil.dip2px(CameraApplication.getInstance(), 25.0F));
				bottomPanel.setLayoutParams(bottomPanelParams);
			} else if (CameraMainActivity.screenRatio > 1.6) {
				bottomPanel.setLayoutParams(bottomPanelParams);
			} else if (CameraMainActivity.screenRatio > 1.52) {
				bottomPanelParams.topMargin -= Math.round(DensityUtil.dip2px(CameraApplication.getInstance(), 8.0F));
				bottomPanel.setLayoutParams(bottomPanelParams);
			} else {
				bottomPanelParams.topMargin -= Math.round(DensityUtil.dip2px(CameraApplication.getInstance(), 38.0F));
				bottomPanel.setLayoutParams(bottomPanelParams);
			}

			// Both top-bar groups rise another 10dp after the branch-specific margins. The
			// tooltips below are placed from this final value.
			topBarLeftLayoutParams.topMargin -= SizeUtils.dp2px(10.0F);
			topBarLeft.setLayoutParams(topBarLeftLayoutParams);

			topBarRightLayoutParams.topMargin -= SizeUtils.dp2px(10.0F);
			topBarRight.setLayoutParams(topBarRightLayoutParams);

			// The effect bar, tip and capture-mode row are placed relative to the shifted panel
			// margin, so they follow the ratio adjustment that the controls did not get.
			effectLayoutParams.topMargin = bottomPanelParams.topMargin
					- Math.round(DensityUtil.dip2px(CameraApplication.getInstance(), 60.0F));
			// Tall screens above ratio 1.9 lift the tip further: 130dp in indicator state 1,
			// otherwise 140dp. Shorter screens use 90dp and 110dp.
			if (CameraMainActivity.screenRatio > 1.9) {
				if (IndicatorState.getState() == 1) {
					tipParams.topMargin = bottomPanelParams.topMargin
							- Math.round(DensityUtil.dip2px(CameraApplication.getInstance(), 130.0F));
				} else {
					tipParams.topMargin = bottomPanelParams.topMargin
							- Math.round(DensityUtil.dip2px(CameraApplication.getInstance(), 140.0F));
				}
			} else if (IndicatorState.getState() == 1) {
				tipParams.topMargin = bottomPanelParams.topMargin
						- Math.round(DensityUtil.dip2px(CameraApplication.getInstance(), 90.0F));
			} else {
				tipParams.topMargin = bottomPanelParams.topMargin
						- Math.round(DensityUtil.dip2px(CameraApplication.getInstance(), 110.0F));
			}
			leftControl.setLayoutParams(leftControlParams);
			rightControl.setLayoutParams(rightControlParams);
			shutter.setLayoutParams(shutterParams);
			sideButton.setLayoutParams(sideButtonParams);
			ivEffectInfoBar.setLayoutParams(effectLayoutParams);
			indicatorTip.setLayoutParams(tipParams);

			RecyclerView rvStickers = (RecyclerView) activity.findViewById(2131231012);
			RecyclerView rvEffects = (RecyclerView) activity.findViewById(2131231074);
			RecyclerView rvEffectModes = (RecyclerView) activity.findViewById(2131231300);
			RecyclerView rvFilters = (RecyclerView) activity.findViewById(2131231493);
			RecyclerView rvToolbars = (RecyclerView) activity.findViewById(2131231499);
			FrameLayout effectProcessMask = (FrameLayout) activity.findViewById(2131230801);
			View effectBackground = activity.findViewById(2131231498);
			View effectModeA = activity.findViewById(2131231016);
			View effectModeB = activity.findViewById(2131231010);

			// Non-full modes hide the effect background and give the lists solid colours. If a
			// scene effect is active, a local broadcast asks to remove it, because it is kept only
			// in full mode.
			if (mode.equals("1x1")) {
				effectBackground.setVisibility(View.GONE);
				rvStickers.setBackgroundColor(r.getColor(R.dimen._228sdp));
				rvEffectModes.setBackgroundColor(r.getColor(R.dimen._228sdp));
				rvEffects.setBackgroundColor(r.getColor(R.dimen._228sdp));
				rvFilters.setBackgroundColor(r.getColor(R.dimen._228sdp));
				effectModeA.setBackgroundColor(r.getColor(R.dimen._228sdp));
				effectModeB.setBackgroundColor(r.getColor(R.dimen._228sdp));
				rvToolbars.setBackgroundColor(r.getColor(R.dimen._230sdp));
				effectProcessMask.setBackgroundColor(r.getColor(R.dimen._291sdp));

				if (CameraApplication.sceneEffectApplied) {
					LocalBroadcastManager.getInstance(CameraApplication.getInstance()).sendBroadcast(
							new Intent("remove_scenes_effect_when_not_full_mode"));
				}
			} else if (mode.equals("4x3")) {
				effectBackground.setVisibility(View.GONE);
				rvStickers.setBackgroundColor(r.getColor(R.dimen._228sdp));
				rvEffectModes.setBackgroundColor(r.getColor(R.dimen._228sdp));
				rvEffects.setBackgroundColor(r.getColor(R.dimen._228sdp));
				rvFilters.setBackgroundColor(r.getColor(R.dimen._228sdp));
				effectModeA.setBackgroundColor(r.getColor(R.dimen._228sdp));
				effectModeB.setBackgroundColor(r.getColor(R.dimen._228sdp));
				rvToolbars.setBackgroundColor(r.getColor(R.dimen._230sdp));
				effectProcessMask.setBackgroundColor(r.getColor(R.dimen._291sdp));

				if (CameraApplication.sceneEffectApplied) {
					LocalBroadcastManager.getInstance(CameraApplication.getInstance()).sendBroadcast(
							new Intent("remove_scenes_effect_when_not_full_mode"));
				}
			} else {
				//Full mode
				if (activity != null) {
					// In effect mode the background shows only while neither the effects list nor
					// the processing mask is visible. Outside effect mode it is always shown.
					if (activity.isEffectMode) {
						if (rvEffects.getVisibility() != View.VISIBLE
								&& effectProcessMask.getVisibility() != View.VISIBLE) {
							effectBackground.setVisibility(View.VISIBLE);
						} else {
							effectBackground.setVisibility(View.GONE);
						}
					} else {
						effectBackground.setVisibility(View.VISIBLE);
					}
				}
				rvStickers.setBackgroundColor(r.getColor(R.dimen._347sdp));
				rvEffectModes.setBackgroundColor(r.getColor(R.dimen._347sdp));
				rvEffects.setBackgroundColor(r.getColor(R.dimen._347sdp));
				rvFilters.setBackgroundColor(r.getColor(R.dimen._347sdp));
				rvToolbars.setBackgroundColor(r.getColor(R.dimen._347sdp));
				effectModeA.setBackgroundColor(r.getColor(R.dimen._347sdp));
				effectModeB.setBackgroundColor(r.getColor(R.dimen._347sdp));
				effectProcessMask.setBackgroundColor(r.getColor(R.dimen._347sdp));
			}

			indicatorLeft.setLayoutParams(indicatorLeftParams);
			indicatorRight.setLayoutParams(indicatorRightParams);

			RelativeLayout captureModeLayout = (RelativeLayout) activity.findViewById(2131231336);
			RelativeLayout.LayoutParams captureModeParams =
					(RelativeLayout.LayoutParams) captureModeLayout.getLayoutParams();
			// The capture-mode row ends at the bottom panel's top, raised an extra 50dp on screens
			// above ratio 2.05 and 25dp above 1.9.
			if (CameraMainActivity.screenRatio > 2.05) {
				captureModeParams.topMargin = bottomPanelParams.topMargin - captureModeLayout.getHeight()
						- Math.round(DensityUtil.dip2px(CameraApplication.getInstance(), 50.0F));
			} else if (CameraMainActivity.screenRatio > 1.9 && CameraMainActivity.screenRatio <= 2.05) {
				captureModeParams.topMargin = bottomPanelParams.topMargin - captureModeLayout.getHeight()
						- Math.round(DensityUtil.dip2px(CameraApplication.getInstance(), 25.0F));
			} else {
				captureModeParams.topMargin = bottomPanelParams.topMargin - captureModeLayout.getHeight();
			}
			captureModeLayout.setLayoutParams(captureModeParams);

			//region Tooltip
			View rlBadGoodTopTip = activity.findViewById(2131231386);
			RelativeLayout.LayoutParams badGoodTipParam =
					(RelativeLayout.LayoutParams) rlBadGoodTopTip.getLayoutParams();
			// The tooltips sit 2dp and 7dp below the final top-bar margin, so they move with every
			// margin change above.
			badGoodTipParam.topMargin = topBarLeftLayoutParams.topMargin + SizeUtils.dp2px(2.0F);
			rlBadGoodTopTip.setLayoutParams(badGoodTipParam);

			View rlModeTooltip = activity.findViewById(2131231416);
			RelativeLayout.LayoutParams modeTooltipParam =
					(RelativeLayout.LayoutParams) rlModeTooltip.getLayoutParams();
			modeTooltipParam.topMargin = topBarLeftLayoutParams.topMargin + SizeUtils.dp2px(7.0F);
			rlModeTooltip.setLayoutParams(modeTooltipParam);

			// Re-anchors the capture view each time layout runs, since the remote-shutter state
			// can change between calls.
			alignCameraBelow();
			//endregion

			int previewHeight = layoutParams.height;
			// A zero height, e.g. when no branch set it before the first measure, skips the
			// notification.
			if (previewHeight > 0) {
				GLEssential glEssential = activity.glEssential;
				OnLayoutChangeListener layoutChangeListener = glEssential.layoutChangeListener;
				OnSizeChangeListener sizeChangeListener = glEssential.sizeChangeListener;

				// The layout listener takes precedence. The size listener is told only when no
				// layout listener is set, so at most one of them is notified.
				if (layoutChangeListener != null) {
					layoutChangeListener.onLayoutChanged(width, previewHeight);
					return;
				}
				if (sizeChangeListener != null) {
					sizeChangeListener.onSizeChanged(width, previewHeight);
				}
			}
		} catch (Exception e) {
			return;
		} catch (OutOfMemoryError e) {
			return;
		}
	}

	/**
	 * Anchors the capture view below one of two views, chosen by whether the remote shutter is
	 * shown. Adding a BELOW rule replaces any earlier BELOW anchor in the same parameters.
	 */
	public final void alignCameraBelow() {
		View cvCapture = this.activity.findViewById(2131231256);
		RelativeLayout.LayoutParams captureParams = (RelativeLayout.LayoutParams) cvCapture.getLayoutParams();

		if (!activity.isRemoteShutterShown()) {
			captureParams.addRule(RelativeLayout.BELOW, 2131231566);
		} else {
			captureParams.addRule(RelativeLayout.BELOW, 2131230896);
		}
		cvCapture.setLayoutParams(captureParams);
	}

	/**
	 * Converts the display rotation into the angle the UI must turn to stay upright. Must run on
	 * the UI thread, because it starts view animations.
	 */
	public final void applyRotation() {
		// apply rotation
		int rotationLocal = 0;
		int rotation = this.activity.getWindowManager().getDefaultDisplay().getRotation();
		switch (rotation) {
		case Surface.ROTATION_0:
			rotationLocal = 0;
			break;
		case Surface.ROTATION_90:
			rotationLocal = 90;
			break;
		case Surface.ROTATION_180:
			rotationLocal = 180;
			break;
		case Surface.ROTATION_270:
			rotationLocal = 270;
			break;
		}
		rotationLocal += this.rotationOffset;
		// Example: ROTATION_90 with offset 0 gives 90, then 360 − 90 = 270. ROTATION_0 gives 360,
		// which the second modulo turns back to 0.
		rotationLocal %= 360;
		rotationLocal = 360 - rotationLocal; // compensate the need to rotate in the opposite direction
		rotationLocal %= 360;

		// rotate the GUI
		rotateView(this.activity.findViewById(2131231154), rotationLocal);
		// Each listed view animates from its current rotation to the same target angle. A null
		// from findViewById would throw, because rotateView reads the view's rotation.
		rotateView(this.activity.findViewById(2131231156), rotationLocal);
		rotateView(this.activity.findViewById(2131231161), rotationLocal);
		rotateView(this.activity.findViewById(2131231159), rotationLocal);
		rotateView(this.activity.findViewById(2131231142), rotationLocal);
		rotateView(this.activity.findViewById(2131231153), rotationLocal);
		rotateView(this.activity.findViewById(2131231511), rotationLocal);
		rotateView(this.activity.findViewById(2131231151), rotationLocal);
		rotateView(this.activity.findViewById(2131231160), rotationLocal);
		rotateView(this.activity.findViewById(2131230906), rotationLocal);
		rotateView(this.activity.findViewById(2131231158), rotationLocal);
		rotateView(this.activity.findViewById(2131231166), rotationLocal);
		rotateView(this.activity.findViewById(2131231256), rotationLocal);
		rotateView(this.activity.findViewById(2131231368), rotationLocal);
		rotateView(this.activity.findViewById(2131231369), rotationLocal);
		rotateView(this.activity.findViewById(2131231370), rotationLocal);
		rotateView(this.activity.findViewById(2131231116), rotationLocal);
		rotateView(this.activity.findViewById(2131231117), rotationLocal);
		rotateView(this.activity.findViewById(2131231520), rotationLocal);
		rotateView(this.activity.findViewById(2131231455), rotationLocal);
		// The back button comes from the effect controller, not from an id lookup, so it must
		// exist before this call.
		rotateView(this.activity.effectController.backButton, rotationLocal);
		//sticker
		StickerView stickerView = (StickerView) this.activity.findViewById(2131231502);
		LinkedHashMap<Integer, StickerBank> list = stickerView.getBank();
		for (Integer stickerID : list.keySet()) {
			list.get(stickerID).rotate(rotationLocal - this.lastRotation);
		}
		stickerView.invalidate();
		// Recorded only after every sticker has turned, so the next call's difference is measured
		// from this angle.
		this.lastRotation = rotationLocal;
	}

	private static void rotateAll(ArrayList<View> views, float degree) {
		for(View v : views) {
			rotateView(v, degree);
		}
	}

	/**
	 * Animates by the difference between the target and the current rotation over 100 ms.
	 * Differences beyond ±181 degrees wrap by 360 so the view takes the shorter way.
	 */
	private static void rotateView(View v, float degree) {
		float offset = degree - v.getRotation();
		// Example: current 270, target 0 gives −270, which wraps to +90, a quarter turn instead of
		// three quarters.
		if (offset > 181.0f) {
			offset -= 360.0f;
		} else if (offset < -181.0f) {
			offset += 360.0f;
		}
		v.animate().rotationBy(offset).setDuration(100).setInterpolator(new AccelerateDecelerateInterpolator()).start();
	}
}
