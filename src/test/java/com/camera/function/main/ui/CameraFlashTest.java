/*
 * Drives the main activity with a rear camera at id 0 and a front camera at id 1, the camera
 * permission granted, indicator state 0 and the click guard's last time reset. It waits for the
 * preview and gives the rear camera the flash modes off, auto, on and torch, with off set. Every
 * click first advances the main looper 600 ms so the click guard does not drop it as a repeated
 * tap. The tests cover the flash cycle and its stored value, the video-mode torch, the front flash
 * values, switching cameras with a hint, the stored flash coming back after a pause and a switch,
 * the screen lit for a front photo, and the night toggle matching the menu row.
 */
package com.camera.function.main.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.SharedPreferences;
import android.hardware.Camera;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.camera.function.main.R;
import com.camera.function.main.indicator.IndicatorState;
import com.camera.function.main.util.ClickGuardUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;
import java.util.function.BooleanSupplier;

/** Flash and front flash, the camera switch and its hint, the night toggle. */
@RunWith(RobolectricTestRunner.class)
public class CameraFlashTest {
    /**
     * The controller is kept so a test can pause and resume the activity.
     */
    private ActivityController<CameraMainActivity> controller;
    private CameraMainActivity activity;
    private SharedPreferences preferences;

    @Before
    public void setUp() throws Exception {
        Camera.CameraInfo rear = new Camera.CameraInfo();
        rear.facing = Camera.CameraInfo.CAMERA_FACING_BACK;
        ShadowCamera.addCameraInfo(0, rear);
        Camera.CameraInfo front = new Camera.CameraInfo();
        front.facing = Camera.CameraInfo.CAMERA_FACING_FRONT;
        ShadowCamera.addCameraInfo(1, front);
        shadowOf((Application) RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        // IndicatorState is static, so the mode is reset to state 0 for each test.
        IndicatorState.setState(0);
        // the last accepted click of an earlier test (the test clock starts again) is forgotten
        ReflectionHelpers.setStaticField(ClickGuardUtils.class, "lastClickTime", 0L);
        controller = Taps.show(Robolectric.buildActivity(CameraMainActivity.class));
        activity = controller.get();
        pumpUntil(() -> camera() != null && shadowOf(camera()).isPreviewing());
        // the rear camera has a flash, off
        Camera.Parameters parameters = camera().getParameters();
        // Lists the modes the shadow parameters report and writes off back to the camera, so the
        // first flash click starts the cycle from off.
        shadowOf(parameters).setSupportedFlashModes("off", "auto", "on", "torch");
        parameters.setFlashMode("off");
        camera().setParameters(parameters);
        preferences = PreferenceManager.getDefaultSharedPreferences(activity);
    }

    private Camera camera() {
        return activity.glEssential.cameraHelper.camera;
    }

    private static void pumpUntil(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 500 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        assertTrue(done.getAsBoolean());
    }

    /** A click, after the time that tells it from a repeated tap. */
    private void click(int id) {
        // Advancing the clock 600 ms before tapping keeps the click guard from treating this tap
        // as a repeat of the last one.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        Taps.tap(activity.findViewById(id));
    }

    /** The switch button, then the camera of the facing opens. */
    private void switchTo(int cameraId) throws Exception {
        click(R.id.rotate_switch);
        // The switch reopens the camera asynchronously, so the test waits until the wanted id was
        // the last one opened and a camera is held.
        pumpUntil(() -> ShadowCamera.getLastOpenedCameraId() == cameraId && camera() != null);
    }

    private int icon(int id) {
        // Returns the resource id the view's current drawable was created from.
        return shadowOf(((ImageView) activity.findViewById(id)).getDrawable()).getCreatedFromResId();
    }

    @Test
    public void flashCyclesOffAutoOnTorchOff() {
        // Starting from off, click i gives modes[i] with icons[i], and each one is stored as
        // "flash_" plus the mode.
        String[] modes = {"auto", "on", "torch", "off"};
        int[] icons = {R.drawable.ic_flash_auto, R.drawable.ic_flash_on, R.drawable.ic_flash_torch, R.drawable.ic_flash_off};
        for (int i = 0; i < modes.length; i++) {
            click(R.id.flash_view);
            assertEquals(modes[i], camera().getParameters().getFlashMode());
            assertEquals(icons[i], icon(R.id.flash_view));
            assertEquals("flash_" + modes[i], preferences.getString("preference_flash", null));
        }
    }

    @Test
    public void flashInVideoModeTogglesTorchAndOff() throws Exception {
        // Moves the mode indicator to state 4, which this test treats as video mode. There the
        // flash toggles only between torch and off.
        Taps.tapModes(activity.findViewById(R.id.mode_indicator), 4);
        click(R.id.flash_view);
        assertEquals("torch", camera().getParameters().getFlashMode());
        click(R.id.flash_view);
        assertEquals("off", camera().getParameters().getFlashMode());
        assertEquals(R.drawable.ic_flash_off, icon(R.id.flash_view));
    }

    @Test
    public void frontFlashCyclesAndStoresThreeValuesOnTheFrontCamera() throws Exception {
        switchTo(1);
        // Starting from the stored default, three clicks give these values in order and end back
        // at off, shown with the off icon.
        String[] values = {"front_flash_on", "front_led_on", "front_flash_off"};
        for (String value : values) {
            click(R.id.front_flash_view);
            assertEquals(value, preferences.getString("preference_front_flash", null));
        }
        assertEquals(R.drawable.ic_flash_off, icon(R.id.front_flash_view));
    }

    @Test
    public void switchButtonOpensOtherFacingBothWaysAndShowsHint() throws Exception {
        TextView hint = activity.findViewById(R.id.camera_hint);
        switchTo(1);
        // Each facing shows its own hint and its own flash button: the front flash view on the
        // front camera and the flash view on the rear one.
        assertEquals(activity.getString(R.string.hint_front_camera), hint.getText().toString());
        assertTrue(activity.findViewById(R.id.front_flash_view).isShown());
        switchTo(0);
        assertEquals(activity.getString(R.string.hint_rear_camera), hint.getText().toString());
        assertTrue(activity.findViewById(R.id.flash_view).isShown());
    }

    @Test
    public void storedFlashModeReachesTheCameraAfterReopenAndSwitchBack() throws Exception {
        click(R.id.flash_view);
        // Two clicks go off → auto → on, which is stored as flash_on.
        click(R.id.flash_view);
        assertEquals("flash_on", preferences.getString("preference_flash", null));
        // the rear camera opens again with its flash off, as a device's does
        Camera.Parameters rear = camera().getParameters();
        controller.pause();
        rear.setFlashMode("off");
        controller.resume();
        // the camera opens off the UI thread, the stored mode follows on it
        pumpUntil(() -> camera() != null && "on".equals(camera().getParameters().getFlashMode()));
        switchTo(1);
        // Off is set again before switching back, so the on mode after the switch must come from
        // the stored preference.
        rear.setFlashMode("off");
        switchTo(0);
        assertEquals("on", camera().getParameters().getFlashMode());
        assertEquals(R.drawable.ic_flash_on, icon(R.id.flash_view));
    }

    @Test
    public void frontFlashOnLightsTheScreenWhileTheFrontPhotoIsTaken() throws Exception {
        switchTo(1);
        click(R.id.front_flash_view);
        assertEquals("front_flash_on", preferences.getString("preference_front_flash", null));
        // A blank 640x480 NV21 frame of 640 × 480 × 3 / 2 = 460800 bytes, all zero.
        byte[] frame = new byte[640 * 480 * 3 / 2];
        shadowOf(camera()).invokePreviewCallback(frame);
        // Right after the shutter on the front camera, the window is at full brightness and the
        // decor view has a foreground overlay.
        click(R.id.shutter);
        WindowManager.LayoutParams window = activity.getWindow().getAttributes();
        assertEquals(WindowManager.LayoutParams.BRIGHTNESS_OVERRIDE_FULL, window.screenBrightness, 0);
        assertTrue(activity.getWindow().getDecorView().getForeground() != null);
        // the lit frames come, the photo is taken from them and the screen is normal again
        for (int i = 0; i < 10; i++) {
            shadowOf(camera()).invokePreviewCallback(frame);
        }
        // The wait ends once the photo's activity has started and the brightness is negative
        // again, that is, no longer overridden.
        pumpUntil(() -> shadowOf(activity).peekNextStartedActivity() != null
                && activity.getWindow().getAttributes().screenBrightness < 0);
        assertEquals(null, activity.getWindow().getDecorView().getForeground());
    }

    @Test
    public void nightToggleShowsInStateThreeAndIsTheMenusNightWithItsExposure() throws Exception {
        // Moves the mode indicator to state 3 and waits for the grid icon to show, since the state
        // change is applied asynchronously.
        Taps.tapModes(activity.findViewById(R.id.mode_indicator), 3);
        pumpUntil(() -> IndicatorState.getState() == 3 && activity.gridIcon.getVisibility() == View.VISIBLE);
        click(R.id.grid_icon);
        // The grid icon click sets the setting at index 12 to night_on and raises exposure
        // compensation to the camera's maximum.
        assertEquals("night_on", activity.settingValues.get(12));
        assertEquals(camera().getParameters().getMaxExposureCompensation(), camera().getParameters().getExposureCompensation());
        assertEquals(R.drawable.ic_grid_off, icon(R.id.grid_icon));
        // the menu's night row turns the same setting off
        click(R.id.menu_button);
        RecyclerView menu = activity.findViewById(R.id.menu_list);
        shadowOf(Looper.getMainLooper()).idle();
        // Taps the menu list's last item. Using getChildAt with the adapter's last position relies
        // on every item being laid out as a child.
        Taps.tap(menu.getChildAt(menu.getAdapter().getItemCount() - 1));
        assertEquals("night_off", activity.settingValues.get(12));
        // Turning night off from the menu resets exposure compensation to 0 and restores the
        // grid-on icon.
        assertEquals(0, camera().getParameters().getExposureCompensation());
        assertEquals(R.drawable.ic_grid_on, icon(R.id.grid_icon));
    }
}
