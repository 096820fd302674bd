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
import android.view.View;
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
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;
import java.util.function.BooleanSupplier;

/** Flash and front flash, the camera switch and its hint, the night toggle. */
@RunWith(RobolectricTestRunner.class)
public class CameraFlashTest {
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
        IndicatorState.setState(0);
        CameraMainActivity.isNightOn = false;
        // the last accepted click of an earlier test (the test clock starts again) is forgotten
        ReflectionHelpers.setStaticField(ClickGuardUtils.class, "lastClickTime", 0L);
        activity = Robolectric.buildActivity(CameraMainActivity.class).setup().get();
        pumpUntil(() -> camera() != null && shadowOf(camera()).isPreviewing());
        // the rear camera has a flash, off
        Camera.Parameters parameters = camera().getParameters();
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
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        activity.findViewById(id).performClick();
    }

    private int icon(int id) {
        return shadowOf(((ImageView) activity.findViewById(id)).getDrawable()).getCreatedFromResId();
    }

    @Test
    public void flashCyclesOffAutoOnTorchOff() {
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
    public void flashInVideoModeTogglesTorchAndOff() {
        activity.isVideoMode = true;
        click(R.id.flash_view);
        assertEquals("torch", camera().getParameters().getFlashMode());
        click(R.id.flash_view);
        assertEquals("off", camera().getParameters().getFlashMode());
        assertEquals(R.drawable.ic_flash_off, icon(R.id.flash_view));
    }

    @Test
    public void frontFlashCyclesAndStoresThreeValuesOnTheFrontCamera() throws Exception {
        activity.toggleSwitch();
        pumpUntil(() -> ShadowCamera.getLastOpenedCameraId() == 1 && camera() != null);
        String[] values = {"front_flash_on", "front_led_on", "front_flash_off"};
        for (String value : values) {
            click(R.id.front_flash_view);
            assertEquals(value, preferences.getString("preference_front_flash", null));
        }
        assertEquals(R.drawable.ic_flash_off, icon(R.id.front_flash_view));
    }

    @Test
    public void cameraSwitchOpensOtherFacingAndShowsHint() throws Exception {
        TextView hint = activity.findViewById(R.id.camera_hint);
        activity.toggleSwitch();
        pumpUntil(() -> ShadowCamera.getLastOpenedCameraId() == 1 && camera() != null);
        assertEquals(activity.getString(R.string.hint_front_camera), hint.getText().toString());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.front_flash_view).getVisibility());

        // on the front camera the recent-media panel switches back
        activity.findViewById(R.id.preview_panel).performClick();
        pumpUntil(() -> ShadowCamera.getLastOpenedCameraId() == 0 && camera() != null);
        assertEquals(activity.getString(R.string.hint_rear_camera), hint.getText().toString());
    }

    @Test
    public void nightToggleInStateThreeFlipsNightAndIcon() {
        IndicatorState.setState(3);
        click(R.id.grid_icon);
        assertTrue(CameraMainActivity.isNightOn);
        assertEquals(R.drawable.ic_grid_off, icon(R.id.grid_icon));
        click(R.id.grid_icon);
        assertEquals(false, CameraMainActivity.isNightOn);
        assertEquals(R.drawable.ic_grid_on, icon(R.id.grid_icon));
    }
}
