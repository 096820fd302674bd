/*
 * Moves the camera screen through its capture states and layouts on two screen configurations. It
 * checks option rows, preview heights, bottom panel placement, rotation of controls and stickers,
 * one-time dialogs and hints, the floating shutter setting, and that no shown control overlaps
 * another. Each test loops over SCREENS; open sets the qualifiers, resets the static indicator
 * state to 0 and shows a fresh activity. Every pass ends with pause, stop and destroy so the next
 * screen starts from a clean activity. States change through the mode row, by swiping or by
 * tapping names, and states 4 and 5 are video.
 */
package com.camera.function.main.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.hardware.Camera;
import android.os.Looper;
import android.os.SystemClock;
import android.preference.PreferenceManager;
import android.view.Surface;
import android.view.View;
import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.camera.function.main.R;
import com.camera.function.main.indicator.IndicatorState;
import com.camera.function.main.indicator.IndicatorView;
import com.camera.function.main.sticker.StickerBank;
import com.camera.function.main.sticker.StickerView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** Capture states, aspect ratios, rotation, bottom pages and the floating shutter, at 1080x1920 and 1080x2340. */
@RunWith(RobolectricTestRunner.class)
public class CameraModesTest {
    /**
     * At xxhdpi one dp is 3 px, so both screens are 360 dp = 1080 px wide, and 640 or 780 dp give
     * 1920 or 2340 px of height.
     */
    private static final String[] SCREENS = {"w360dp-h640dp-xxhdpi", "w360dp-h780dp-xxhdpi"};
    /**
     * Rebuilt by open for each screen and torn down at the end of each pass.
     */
    private ActivityController<CameraMainActivity> controller;
    private CameraMainActivity activity;

    @Before
    public void setUp() {
        Camera.CameraInfo rear = new Camera.CameraInfo();
        rear.facing = Camera.CameraInfo.CAMERA_FACING_BACK;
        rear.orientation = 90;
        org.robolectric.shadows.ShadowCamera.addCameraInfo(0, rear);
        shadowOf((Application) RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
    }

    private void open(String screen) {
        // The qualifiers are set before the activity is built, so its resources and display
        // metrics use that screen.
        RuntimeEnvironment.setQualifiers(screen);
        // The indicator state is reset through a static call, so each screen starts in state 0
        // whatever ran before.
        IndicatorState.setState(0);
        controller = Taps.show(Robolectric.buildActivity(CameraMainActivity.class));
        activity = controller.get();
        // One second of looper time lets layout and start-up posts finish.
        idle(1);
    }

    private static void idle(int seconds) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds));
    }

    /** Goes to the state by swiping the mode row, one mode at a time. */
    private void select(int state) throws InterruptedException {
        Taps.swipeModes(activity.findViewById(R.id.mode_indicator), state);
    }

    /** Goes to the state by tapping the mode row's names. */
    private void tapMode(int state) throws InterruptedException {
        Taps.tapModes(activity.findViewById(R.id.mode_indicator), state);
    }

    private static int imageOf(ImageView view) {
        // Returns the resource id the drawable was created from, so icons are compared by resource
        // rather than by pixels.
        return shadowOf(view.getDrawable()).getCreatedFromResId();
    }

    private int previewHeight() {
        // Reads the height the code set in the layout params, not the measured height.
        return activity.findViewById(R.id.preview).getLayoutParams().height;
    }

    @Test
    public void eachStateShowsItsOptionRow() throws Exception {
        for (String screen : SCREENS) {
            open(screen);
            // States 2 to 5 are checked first, then 1 and 0, so each state is entered from a
            // different one.
            for (int state : new int[]{2, 3, 4, 5, 1, 0}) {
                select(state);
                // Only states 2 and above show the bottom option bar; in 0 and 1 it is INVISIBLE,
                // so it still takes up space.
                assertEquals(state >= 2 ? View.VISIBLE : View.INVISIBLE, activity.bottomBar.getVisibility());
                if (state >= 2) {
                    // the row starts again on its first option
                    assertEquals(R.drawable.ic_option_0_selected, imageOf(activity.option0Button));
                    assertEquals(R.drawable.ic_option_15, imageOf(activity.option15Button));
                    assertEquals(R.drawable.ic_timer_0_selected, imageOf(activity.altOption0Button));
                    // Choosing the last option before leaving means the next state's check shows
                    // the row was reset to option 0.
                    Taps.tap(activity.option15Button);
                }
                // isVideoMode holds only for states 4 and 5.
                assertEquals(state >= 4, activity.isVideoMode);
            }
            controller.pause().stop().destroy();
        }
    }

    @Test
    public void aspectChoiceSizesThePreview() throws Exception {
        for (String screen : SCREENS) {
            open(screen);
            // On both screens the preview spans the full 1080 px width.
            int width = 1080;
            int height = activity.getResources().getDisplayMetrics().heightPixels;
            select(2);
            // State 2 gives a square preview, its height equal to the 1080 width.
            assertEquals(width, previewHeight());
            select(0);
            // State 0 is 4:3: 1080 * 4 / 3 = 1440.
            assertEquals(width * 4 / 3, previewHeight());
            // full screen: the video state's 16:9 preview fills the screen
            PreferenceManager.getDefaultSharedPreferences(activity).edit().putString("rear_camera_video_size", "video_size_fhd").commit();
            // With the FHD video size stored, state 4's preview is at least as tall as the screen,
            // 1920 or 2340 px.
            select(4);
            assertTrue(previewHeight() >= height);
            // the sticker layer follows the preview
            assertEquals(previewHeight(), activity.findViewById(R.id.sticker_view).getLayoutParams().height);
            controller.pause().stop().destroy();
        }
    }

    /** After full-screen video a photo state gets its 4:3 preview (Collage too: IndicatorModeFinishTask gives state 3 "4x3") and its label. */
    @Test
    public void photoStatesAfterFullScreenVideoAreFourByThree() throws Exception {
        for (String screen : SCREENS) {
            open(screen);
            PreferenceManager.getDefaultSharedPreferences(activity).edit().putString("rear_camera_video_size", "video_size_fhd").commit();
            tapMode(4);
            assertTrue(previewHeight() >= activity.getResources().getDisplayMetrics().heightPixels);
            tapMode(3);
            // 1440 is the 4:3 height for the 1080 px width.
            assertEquals(1440, previewHeight());
            tapMode(0);
            assertEquals(1440, previewHeight());
            assertEquals("Photo", activity.modeLabel.getText().toString());
            controller.pause().stop().destroy();
        }
    }

    /** A tap on the top bar hides it and the bottom panel; Night puts the bar back, the next Night refresh the panel. */
    @Test
    public void hiddenTopBarComesBack() throws Exception {
        for (String screen : SCREENS) {
            open(screen);
            // The tap slides the bar up by its own height, so once one second has run the
            // animation, its translationY is -height.
            Taps.tap(activity.topBar);
            idle(1);
            assertEquals(-activity.topBar.getHeight(), activity.topBar.getTranslationY(), 0.01F);
            assertEquals(View.GONE, activity.bottomPanel.getVisibility());
            // Entering state 1 brings the bar back to translation 0, where it can be reached
            // again.
            tapMode(1);
            Taps.assertReachable(activity.topBar);
            assertEquals(0.0F, activity.topBar.getTranslationY(), 0.01F);
            tapMode(0);
            // Leaving to state 0 and coming back to 1 makes the bottom panel visible again.
            tapMode(1);
            assertEquals(View.VISIBLE, activity.bottomPanel.getVisibility());
            // and it hides again
            Taps.tap(activity.topBar);
            idle(1);
            assertEquals(View.GONE, activity.bottomPanel.getVisibility());
            controller.pause().stop().destroy();
        }
    }

    @Test
    public void rotationTurnsControlsTheShortWayAndStickersByTheChange() {
        for (String screen : SCREENS) {
            open(screen);
            StickerView stickers = activity.findViewById(R.id.sticker_view);
            // A 4x4 bitmap is enough to add one sticker; its bank entry carries the sticker's
            // rotation.
            stickers.addSticker(Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888));
            StickerBank sticker = stickers.getBank().values().iterator().next();
            // The display is turned to ROTATION_90 and the change is delivered straight to
            // onConfigurationChanged.
            shadowOf(activity.getWindowManager().getDefaultDisplay()).setRotation(Surface.ROTATION_90);
            activity.onConfigurationChanged(new Configuration(activity.getResources().getConfiguration()));
            idle(1);
            // 270 degrees, reached by turning -90
            assertEquals(-90.0F, activity.findViewById(R.id.rotate_flash).getRotation(), 0.01F);
            assertEquals(-90.0F, activity.shutterButton.getRotation(), 0.01F);
            // The sticker takes the plain 270, not the -90 short turn the controls make.
            assertEquals(270.0F, sticker.getRotation(), 0.01F);
            shadowOf(activity.getWindowManager().getDefaultDisplay()).setRotation(Surface.ROTATION_0);
            activity.onConfigurationChanged(new Configuration(activity.getResources().getConfiguration()));
            idle(1);
            // Back at ROTATION_0, the controls and the sticker both return to 0.
            assertEquals(0.0F, activity.findViewById(R.id.rotate_flash).getRotation(), 0.01F);
            assertEquals(0.0F, sticker.getRotation(), 0.01F);
            controller.pause().stop().destroy();
        }
    }

    @Test
    public void filterPageShowsItsDialogOnce() {
        for (String screen : SCREENS) {
            // Preferences are cleared on each pass so the once-only record from the previous
            // screen can't stop the dialog.
            PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit().clear().commit();
            open(screen);
            // The count is taken after start-up so that dialogs shown at start do not affect the
            // check.
            int shown = ShadowDialog.getShownDialogs().size();
            Taps.tap(activity.findViewById(R.id.page_filter));
            idle(1);
            assertEquals(shown + 1, ShadowDialog.getShownDialogs().size());
            assertEquals(View.VISIBLE, activity.rightView.getVisibility());
            ShadowDialog.getLatestDialog().dismiss();
            // SystemClock.sleep moves Robolectric's clock on one second before the second tap,
            // which must add no dialog.
            SystemClock.sleep(1000);
            Taps.tap(activity.findViewById(R.id.page_filter));
            idle(1);
            assertEquals(shown + 1, ShadowDialog.getShownDialogs().size());
            controller.pause().stop().destroy();
        }
    }

    @Test
    public void tutorialShowsOnceOnTheRearCamera() {
        for (String screen : SCREENS) {
            open(screen);
            int toasts = ShadowToast.shownToastCount();
            // The facing flag is set directly; while on the front camera, the tutorial page shows
            // no toast.
            activity.glEssential.facingFront = true;
            Taps.tap(activity.findViewById(R.id.page_tutorial));
            assertEquals(toasts, ShadowToast.shownToastCount());
            activity.glEssential.facingFront = false;
            // Two taps on the rear camera give a single toast, so the tutorial shows only once.
            Taps.tap(activity.findViewById(R.id.page_tutorial));
            Taps.tap(activity.findViewById(R.id.page_tutorial));
            assertEquals(toasts + 1, ShadowToast.shownToastCount());
            assertEquals(activity.getString(R.string.camera_tutorial), ShadowToast.getTextOfLatestToast());
            assertEquals(View.VISIBLE, activity.hintContainer.getVisibility());
            controller.pause().stop().destroy();
        }
    }

    @Test
    public void floatingShutterFollowsItsSetting() {
        for (String screen : SCREENS) {
            open(screen);
            View floating = activity.findViewById(R.id.btn_floating);
            assertEquals(View.GONE, floating.getVisibility());
            PreferenceManager.getDefaultSharedPreferences(activity).edit().putBoolean("preference_floating_camera_button", true).commit();
            // The new setting takes effect through the pause, resume and focus cycle; the
            // visibility must follow it both ways.
            controller.pause().resume().windowFocusChanged(false).windowFocusChanged(true);
            assertEquals(View.VISIBLE, floating.getVisibility());
            PreferenceManager.getDefaultSharedPreferences(activity).edit().putBoolean("preference_floating_camera_button", false).commit();
            controller.pause().resume().windowFocusChanged(false).windowFocusChanged(true);
            assertEquals(View.GONE, floating.getVisibility());
            controller.pause().stop().destroy();
        }
    }

    /**
     * Views that show an image or text, or take a tap, inside the group; the preview and its full-size
     * layers aside, and the pro row's buttons scrolled out of sight.
     */
    private void collectControls(View view, List<View> controls) {
        // Since && binds tighter than ||, this returns for hidden views, for the preview and its
        // full-size layers, and for grandchildren of the option scroll whose visible rect is empty
        // because they are scrolled out.
        if (!view.isShown() || Arrays.asList(R.id.preview, R.id.collage_view, R.id.sticker_view, R.id.mode_switch_cover).contains(view.getId())
                || view.getParent().getParent() == activity.optionScroll && !view.getGlobalVisibleRect(new Rect())) {
            return;
        }
        // A RecyclerView counts as one control; any other group is searched child by child.
        if (view instanceof ViewGroup && !(view instanceof RecyclerView)) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collectControls(((ViewGroup) view).getChildAt(i), controls);
            }
        } else if (view.isClickable() || view instanceof IndicatorView || view instanceof RecyclerView
                || view instanceof ImageView && ((ImageView) view).getDrawable() != null
                || view instanceof TextView && ((TextView) view).getText().length() > 0) {
            // A leaf counts when it is clickable, an indicator or list, an image view with a
            // drawable, or a text view with non-empty text.
            controls.add(view);
        }
    }

    /** The place in the screen's drawing order of the screen's child that holds the view. */
    private int drawingOrder(View view) {
        // Climbs the parents until main_layout is the parent, so the view has to lie inside
        // main_layout.
        while (view.getParent() != activity.findViewById(R.id.main_layout)) {
            view = (View) view.getParent();
        }
        // With the default drawing order, later children of main_layout draw on top, so a higher
        // index means drawn later.
        return ((ViewGroup) view.getParent()).indexOfChild(view);
    }

    /** No control covers another, and the square's black masks are drawn over none. */
    private void assertNoControlCoversAnother(String where) {
        List<View> controls = new ArrayList<>();
        // Only leaves and lists are collected, never their ancestor groups, so a parent's bounds
        // can't be reported as covering its own child.
        collectControls(activity.findViewById(R.id.main_layout), controls);
        for (int i = 0; i < controls.size(); i++) {
            Taps.assertReachable(controls.get(i));
            Rect first = new Rect();
            controls.get(i).getGlobalVisibleRect(first);
            // A mask counts as covering only when it is shown, not fully transparent, overlaps the
            // control, and sits in a later branch of main_layout than the control.
            for (int mask : new int[]{R.id.square_mask_top, R.id.square_mask_bottom}) {
                View maskView = activity.findViewById(mask);
                Rect masked = new Rect();
                assertFalse(where + ": the mask covers " + controls.get(i), maskView.isShown() && maskView.getAlpha() > 0
                        && maskView.getGlobalVisibleRect(masked) && Rect.intersects(first, masked)
                        && drawingOrder(maskView) > drawingOrder(controls.get(i)));
            }
            // Each pair is checked once, j after i; Rect.intersects is strict, so controls that
            // only touch at an edge, such as one ending at x 540 and the next starting at 540,
            // pass.
            for (int j = i + 1; j < controls.size(); j++) {
                Rect second = new Rect();
                controls.get(j).getGlobalVisibleRect(second);
                assertFalse(where + ": " + controls.get(i) + " " + first + " covers " + controls.get(j) + " " + second,
                        Rect.intersects(first, second));
            }
        }
    }

    /**
     * With a camera that fills the pro row, in every capture state at both screens the controls lie
     * on screen without covering each other; the filter buttons, the
     * floating shutter, the hint and the filter panel the zoom button opens can be reached.
     */
    @Test
    public void controlsLieOnScreenWithoutCoveringEachOther() throws Exception {
        // Lists for white balance, scene, effect and ISO are stored on camera 0 before the screen
        // opens it.
        Camera camera = Camera.open(0);
        Camera.Parameters parameters = camera.getParameters();
        parameters.set("whitebalance-values", "auto,daylight");
        parameters.set("scene-mode-values", "auto,night");
        parameters.set("effect-values", "none,mono");
        parameters.set("iso-values", "auto,100");
        camera.setParameters(parameters);
        camera.release();
        // The floating shutter is switched on so it is included in the overlap checks and in the
        // reachability check below.
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
                .putBoolean("preference_floating_camera_button", true).commit();
        for (String screen : SCREENS) {
            open(screen);
            assertNoControlCoversAnother(screen + " at the start");
            for (int state : new int[]{1, 2, 3, 4, 5, 0}) {
                select(state);
                assertNoControlCoversAnother(screen + " state " + state);
                // The hint only has to be reachable in state 3.
                if (state == 3) {
                    Taps.assertReachable(activity.hintView);
                }
            }
            Taps.assertReachable(activity.findViewById(R.id.btn_floating));
            Taps.assertReachable(activity.filterButtonIcon);
            Taps.assertReachable(activity.collageButton);
            Taps.assertReachable(activity.findViewById(R.id.scene_title));
            // The panel button opens the filter panel, whose vignette bar must then be reachable.
            Taps.tap(activity.panelButton);
            Taps.assertReachable(activity.filterPanel);
            Taps.assertReachable(activity.findViewById(R.id.vignette_bar));
            controller.pause().stop().destroy();
        }
    }

    /**
     * In 4:3 the bottom panel starts under the preview (which sits under the top bar or at the top),
     * then moves by the screen ratio: none at 16:9, +30dp above 2.05.
     */
    @Test
    public void fourByThreeLayoutFollowsTheScreenRatio() throws Exception {
        // Extra panel offset in px per screen: 0 at 1920, which is 16:9, and 90 = 30 dp * 3 at
        // 2340, whose 2340 / 1080 ≈ 2.17 is above 2.05.
        int[] shift = {0, 90};
        for (int i = 0; i < SCREENS.length; i++) {
            open(SCREENS[i]);
            select(0);
            RelativeLayout.LayoutParams preview = (RelativeLayout.LayoutParams) activity.findViewById(R.id.preview).getLayoutParams();
            RelativeLayout.LayoutParams panel = (RelativeLayout.LayoutParams) activity.bottomPanel.getLayoutParams();
            // The preview sits at the top of the screen or directly below the top bar.
            assertTrue(preview.topMargin == 0 || preview.topMargin == activity.topBar.getHeight());
            // For example, with the preview at 0 on the taller screen, the panel's top margin is 0
            // + 1440 + 90 = 1530.
            assertEquals(preview.topMargin + 1440 + shift[i], panel.topMargin);
            controller.pause().stop().destroy();
        }
    }
}
