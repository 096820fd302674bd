/*
 * Robolectric tests drive the camera screen against a shadow rear camera whose parameters list
 * white balance, scene, effect, ISO, focus, zoom and one focus area. setUp writes those parameters
 * before any activity exists, so the activity reads them when it opens camera 0, and openScreen
 * then pumps the main looper until the activity's ISO list is filled. The helpers click, pick,
 * slide and tap turn synthetic finger events into button presses, row swipes, bar drags and
 * preview taps. Assertions read back the default shared preferences, view text and visibility, and
 * the live parameters of the camera held by the activity's camera helper. Each test starts its own
 * activity through openScreen.
 */
package com.camera.function.main.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.SharedPreferences;
import android.graphics.Rect;
import android.hardware.Camera;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.TextView;

import com.camera.function.main.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowCamera;

import java.time.Duration;

/** The pro controls of the camera screen at 1080x1920: panels, values picked into the camera, zoom, exposure, tap to focus. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xxhdpi")
public class CameraProControlsTest {
    /**
     * Set only by openScreen, so every test and helper that touches the screen needs openScreen
     * called first.
     */
    private CameraMainActivity activity;
    private SharedPreferences preferences;

    /** The rear camera reports the values the panels list. */
    @Before
    public void setUp() {
        Camera.CameraInfo rear = new Camera.CameraInfo();
        rear.facing = Camera.CameraInfo.CAMERA_FACING_BACK;
        // The 90 degree orientation is what rotates preview taps into camera coordinates in the
        // focus test, where the preview's top left corner lands at (-1000, 1000).
        rear.orientation = 90;
        ShadowCamera.addCameraInfo(0, rear);
        // The parameters are written on camera 0 and the camera is released before the activity
        // starts; the tests rely on the shadow camera still reporting them when the activity opens
        // camera 0 again.
        Camera camera = Camera.open(0);
        Camera.Parameters parameters = camera.getParameters();
        parameters.set("whitebalance-values", "auto,daylight,cloudy-daylight");
        parameters.set("scene-mode-values", "auto,night");
        parameters.set("effect-values", "none,mono");
        parameters.set("iso-values", "auto,100,400");
        parameters.set("focus-mode-values", "auto,macro,continuous-picture,infinity");
        parameters.set("zoom-supported", "true");
        // max-zoom 8 with nine ratios gives zoom steps 0 to 8, so 8 is the ceiling the zoom tests
        // expect every drag to stop at.
        parameters.set("max-zoom", "8");
        parameters.set("zoom-ratios", "100,125,150,175,200,250,300,350,400");
        parameters.set("zoom", "0");
        // One focus area is allowed, so the single tap area set by the focus test is accepted.
        parameters.set("max-num-focus-areas", "1");
        camera.setParameters(parameters);
        camera.release();
        // Granted up front so the activity can open the camera during openScreen.
        shadowOf((Application) RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        preferences = PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication());
    }

    private void openScreen() throws InterruptedException {
        activity = Taps.show(Robolectric.buildActivity(CameraMainActivity.class)).get();
        // The ISO list is filled after the activity starts, so this idles the main looper and
        // sleeps until it is non-empty or 500 rounds of 10 ms (about 5 seconds) pass; if it never
        // fills, the assertion below fails.
        for (int i = 0; i < 500 && activity.isoValues.isEmpty(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        assertEquals("auto,100,400", String.join(",", activity.isoValues));
    }

    private Camera.Parameters camera() {
        // Reads the parameters of the camera the activity actually holds, not the one configured
        // in setUp.
        return activity.glEssential.cameraHelper.camera.getParameters();
    }

    private void click(int id) {
        View view = activity.findViewById(id);
        View row = activity.optionScroll;
        // dx is how far the button sticks out of the visible part of the row: positive past the
        // right edge, negative past the left, 0 when fully inside. With row width 1000, scrollX 0
        // and a button spanning 1100..1300, dx = max(300, min(1100, 0)) = 300; a button spanning
        // 200..400 gives max(-600, 0) = 0.
        int dx = Math.max(view.getRight() - row.getScrollX() - row.getWidth(), Math.min(view.getLeft() - row.getScrollX(), 0));
        // Only buttons whose grandparent is the scroll row are swiped into view; any other button
        // is tapped where it is.
        if (view.getParent().getParent() == row && dx != 0) {
            // a finger swipes the row of pro buttons until the button lies in it
            float x = row.getWidth() / 2f - Math.signum(dx) * (ViewConfiguration.get(activity).getScaledTouchSlop() + 1);
            Taps.touch(row, MotionEvent.ACTION_DOWN, row.getWidth() / 2f, 5);
            Taps.touch(row, MotionEvent.ACTION_MOVE, x, 5);
            Taps.touch(row, MotionEvent.ACTION_MOVE, x - dx, 5);
            Taps.touch(row, MotionEvent.ACTION_UP, x - dx, 5);
        }
        Taps.tap(view);
        // Gives work posted by the tap 100 ms of looper time before the test reads the panels.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
    }

    private String text(int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void eachButtonOpensItsPanelWithTheStoredValueAndClosesTheOthers() throws Exception {
        // Stored before openScreen so the activity reads these values when it starts, which is
        // what the titles checked below show.
        preferences.edit().putString("preference_iso", "400").putString("preference_white_balance", "daylight")
                .putString("preference_scene", "night").putString("preference_color", "none")
                .putString("preference_focus_mode", "focus_mode_macro").apply();
        openScreen();
        assertEquals("400", text(R.id.iso_title));
        assertEquals("Standard", text(R.id.color_title));

        // Each row is button, panel and title; the zoom_button row opens the slider that the
        // exposure test drives, and its shown value starts at 0.
        int[][] buttons = {{R.id.iso_button, R.id.iso_panel, R.id.iso_title}, {R.id.wb_button, R.id.wb_panel, R.id.wb_title},
                {R.id.scene_button, R.id.scene_panel, R.id.scene_title}, {R.id.color_button, R.id.color_panel, R.id.color_title},
                {R.id.focus_button, R.id.focus_panel, R.id.focus_title}, {R.id.zoom_button, R.id.zoom_slider, R.id.zoom_title}};
        // Expected value text per row, in the same order as buttons: stored raw values are shown
        // by label, so "daylight" shows as "Daylight" and "focus_mode_macro" as "Macro".
        String[] shown = {"400", "Daylight", "Night", "Standard", "Macro", "0"};
        for (int i = 0; i < buttons.length; i++) {
            click(buttons[i][0]);
            assertEquals(shown[i], text(R.id.value_text));
            assertEquals(0xFFFFC83D, ((TextView) activity.findViewById(buttons[i][2])).getCurrentTextColor());
            for (int[] other : buttons) {
                // Exactly the clicked button's panel is visible and every other panel is gone, so
                // opening one panel closes whichever was open.
                assertEquals(other == buttons[i] ? View.VISIBLE : View.GONE, activity.findViewById(other[1]).getVisibility());
            }
            assertEquals(View.GONE, activity.bottomPanel.getVisibility());
        }
        // A second click on the open button closes its panel and brings the bottom panel back.
        click(R.id.zoom_button);
        assertEquals(View.GONE, activity.findViewById(R.id.zoom_slider).getVisibility());
        assertEquals(View.VISIBLE, activity.bottomPanel.getVisibility());
    }

    /** Opens the panel unless it is open and taps its item showing the value. */
    private void pick(int button, int panel, String value) {
        // The button toggles its panel, so clicking it while the panel is already shown would
        // close it instead.
        if (!activity.findViewById(panel).isShown()) {
            click(button);
        }
        RecyclerView list = activity.findViewById(panel);
        Taps.assertReachable(list);
        // Only items laid out as children of the list are searched, so a value scrolled out of
        // view fails with an AssertionError carrying that value.
        for (int i = 0; i < list.getChildCount(); i++) {
            if (((TextView) list.getChildAt(i)).getText().toString().equals(value)) {
                Taps.tap(list.getChildAt(i));
                return;
            }
        }
        throw new AssertionError(value);
    }

    @Test
    public void pickingAValueStoresItShowsItAndAppliesItToTheCamera() throws Exception {
        openScreen();
        pick(R.id.wb_button, R.id.wb_panel, "Cloudy");
        pick(R.id.scene_button, R.id.scene_panel, "Night");
        pick(R.id.color_button, R.id.color_panel, "Mono");
        pick(R.id.iso_button, R.id.iso_panel, "400");
        pick(R.id.focus_button, R.id.focus_panel, "Macro");

        // Preferences keep the camera's raw value, even where the item label differs: "Cloudy"
        // stores "cloudy-daylight", and focus gets a "focus_mode_" prefix.
        assertEquals("cloudy-daylight", preferences.getString("preference_white_balance", null));
        assertEquals("night", preferences.getString("preference_scene", null));
        assertEquals("mono", preferences.getString("preference_color", null));
        assertEquals("400", preferences.getString("preference_iso", null));
        assertEquals("focus_mode_macro", preferences.getString("preference_focus_mode", null));
        // The title shows the full name of the stored value, "Cloudy daylight", not the shorter
        // item label that was tapped.
        assertEquals("Cloudy daylight", text(R.id.wb_title));
        assertEquals("Night", text(R.id.scene_title));
        assertEquals("Mono", text(R.id.color_title));
        assertEquals("400", text(R.id.iso_title));
        assertEquals("Macro", text(R.id.focus_title));
        // The value text follows the most recent pick, which here is focus.
        assertEquals("Macro", text(R.id.value_text));
        Camera.Parameters camera = camera();
        assertEquals("cloudy-daylight", camera.getWhiteBalance());
        assertEquals("night", camera.getSceneMode());
        assertEquals("mono", camera.getColorEffect());
        // ISO has no typed getter on the parameters, so the raw "iso" key is read.
        assertEquals("400", camera.get("iso"));
        assertEquals("macro", camera.getFocusMode());

        // "none" is stored as is and shown as "Standard"
        pick(R.id.color_button, R.id.color_panel, "Standard");
        assertEquals("none", preferences.getString("preference_color", null));
        assertEquals("Standard", text(R.id.color_title));
        assertEquals("none", camera().getColorEffect());
    }

    @Test
    public void aZoomStepSetsTheCameraZoomAndTheToggleClosesTheBar() throws Exception {
        openScreen();
        // With the bar already at 3 before the chip is clicked, the camera receives 3, not the 6
        // seen when the bar is left untouched.
        activity.progressBar.setProgress(3);
        click(R.id.zoom_chip);
        assertEquals(3, camera().getZoom());
        assertEquals(View.VISIBLE, activity.progressBar.getVisibility());
        assertTrue(activity.toggleButton.isSelected());

        // A single ACTION_DOWN on the toggle is enough to hide the bar and clear its selection.
        Taps.touch(activity.toggleButton, MotionEvent.ACTION_DOWN, 1, 1);
        assertEquals(View.GONE, activity.progressBar.getVisibility());
        assertFalse(activity.toggleButton.isSelected());
    }

    /** Moves the zoom bar with a finger, put down on the bar, to x (in the bar's coordinates). */
    private void slide(float x) {
        // The finger goes down at x clamped into 0..width-1 so the touch starts on the bar, then
        // moves to the unclamped x. With width 900 and x = 1800 it goes down at 899 and moves to
        // 1800.
        Taps.touch(activity.progressBar, MotionEvent.ACTION_DOWN, Math.max(0, Math.min(x, activity.progressBar.getWidth() - 1)), 5);
        Taps.touch(activity.progressBar, MotionEvent.ACTION_MOVE, x, 5);
        Taps.touch(activity.progressBar, MotionEvent.ACTION_UP, x, 5);
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void theZoomBarAndTheShutterDragReachEveryStepOfTheCameraAndNeverPastIt() throws Exception {
        openScreen();
        click(R.id.zoom_chip);
        // the chip opens the bar at the first commit's step 6
        assertEquals(6, camera().getZoom());
        int width = activity.progressBar.getWidth();
        // Twice the width is past the right end, so progress and zoom both stop at max-zoom 8.
        slide(width * 2);
        assertEquals(8, activity.progressBar.getProgress());
        assertEquals(8, camera().getZoom());
        slide(width / 2f);
        // The exact middle step depends on how the bar maps width to progress, so only the open
        // range and the match between bar and camera are checked.
        assertTrue(activity.progressBar.getProgress() > 0 && activity.progressBar.getProgress() < 8);
        assertEquals(activity.progressBar.getProgress(), camera().getZoom());
        // the bar's 0 is the first commit's step 6 again
        slide(-width);
        assertEquals(6, camera().getZoom());

        // dragging up from the shutter: 1x is step 0, far up the highest step
        View shutter = activity.findViewById(R.id.shutter);
        Taps.touch(shutter, MotionEvent.ACTION_DOWN, 10, 10);
        // y = -1 is just above the shutter's top edge, the smallest upward drag.
        Taps.touch(shutter, MotionEvent.ACTION_MOVE, 10, -1);
        assertEquals(0, camera().getZoom());
        Taps.touch(shutter, MotionEvent.ACTION_MOVE, 10, -shutter.getHeight() * 20);
        assertEquals(8, camera().getZoom());
        Taps.touch(shutter, MotionEvent.ACTION_UP, 10, -shutter.getHeight() * 20);
    }

    @Test
    public void theExposureSliderSetsTheCompensationInCameraStepsAndShowsIt() throws Exception {
        openScreen();
        click(R.id.zoom_button);
        View slider = activity.findViewById(R.id.zoom_slider);
        // the camera's range is -6..6 steps of 0.5 EV: the right end is +3 EV, the left end -3 EV
        Taps.touch(slider, MotionEvent.ACTION_DOWN, slider.getWidth() - 1, 10);
        assertEquals(6, camera().getExposureCompensation());
        assertEquals("3.0", text(R.id.zoom_title));
        // The exposure label repeats the same EV value as the slider's title.
        assertEquals("3.0", text(R.id.exposure_label));
        // x = -5000 is far past the left end, so the compensation stops at the camera's lowest
        // step.
        Taps.touch(slider, MotionEvent.ACTION_MOVE, -5000, 10);
        assertEquals(-6, camera().getExposureCompensation());
        assertEquals("-3.0", text(R.id.zoom_title));
    }

    @Test
    public void theColourTemperatureBarAppliesItsValueAndStoresItOutsideNightMode() throws Exception {
        openScreen();
        click(R.id.color_temp_button);
        View bar = activity.findViewById(R.id.color_temperature_bar);
        assertEquals(View.VISIBLE, bar.getVisibility());
        bar.onKeyDown(KeyEvent.KEYCODE_DPAD_RIGHT, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DPAD_RIGHT));
        // One right-key step is expected to store 55 and leave exactly one filter in the render
        // group.
        assertEquals(55, preferences.getInt("preference_color_temperature_value", 0));
        assertEquals(1, activity.glRender.filterGroup.getFilters().size());

        // With settingValues entry 12 set to "night_on", the next step must leave the stored 55
        // unchanged.
        activity.settingValues.set(12, "night_on");
        bar.onKeyDown(KeyEvent.KEYCODE_DPAD_RIGHT, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DPAD_RIGHT));
        assertEquals(55, preferences.getInt("preference_color_temperature_value", 0));
    }

    /** A finger taps the preview at (x, y), a second after the last tap. */
    private void tap(float x, float y) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        View preview = activity.findViewById(R.id.preview);
        Taps.touch(preview, MotionEvent.ACTION_DOWN, x, y);
        Taps.touch(preview, MotionEvent.ACTION_UP, x, y);
    }

    @Test
    public void aTapFocusesOnA100AreaClampedToTheCameraRangeAndTheNextTapInsideReleasesIt() throws Exception {
        openScreen();
        View preview = activity.findViewById(R.id.preview);
        tap(preview.getWidth() / 2f, preview.getHeight() / 2f);
        // The preview centre maps to camera (0, 0), and the area is 100 wide around it in the
        // camera's -1000..1000 space.
        assertEquals(new Rect(-50, -50, 50, 50), camera().getFocusAreas().get(0).rect);
        assertTrue(activity.glEssential.isFocusing);

        // the next tap, inside the focused area, releases it although the recent-photo panel came up
        tap(preview.getWidth() / 2f, preview.getHeight() / 2f);
        assertTrue(activity.previewPanel.isShown());
        assertFalse(activity.glEssential.isFocusing);
        // Releasing the focus also resets the static focusRight to 0.
        assertEquals(0.0F, CameraMainActivity.focusRight, 0.0F);

        // the top left corner is (-1000, 1000) in the rotated camera: the area slides inside
        tap(0, 0);
        // A 100 area centred at (-1000, 1000) would span -1050..-950 and 950..1050; it is shifted
        // back inside the range to -1000..-900 and 900..1000.
        assertEquals(new Rect(-1000, 900, -900, 1000), camera().getFocusAreas().get(0).rect);
    }

    @Test
    public void continuousFocusCanBePickedAndReachesTheCamera() throws Exception {
        openScreen();
        pick(R.id.focus_button, R.id.focus_panel, "Macro");
        assertEquals("macro", camera().getFocusMode());
        pick(R.id.focus_button, R.id.focus_panel, "Continuous");
        // The stored value is "focus_mode_" plus the camera's mode, while the camera itself gets
        // the bare "continuous-picture".
        assertEquals("focus_mode_continuous-picture", preferences.getString("preference_focus_mode", null));
        assertEquals("continuous-picture", camera().getFocusMode());
        // The item reads "Continuous", but the title shows the longer "Continuous picture".
        assertEquals("Continuous picture", text(R.id.focus_title));
    }

    @Test
    public void afterAPickThePanelShowsThePickedValue() throws Exception {
        openScreen();
        pick(R.id.iso_button, R.id.iso_panel, "400");
        // After each pick the value text must still be reachable and show the picked value.
        Taps.assertReachable(activity.valueText);
        assertEquals("400", text(R.id.value_text));
        pick(R.id.scene_button, R.id.scene_panel, "Night");
        Taps.assertReachable(activity.valueText);
        assertEquals("Night", text(R.id.value_text));
    }
}
