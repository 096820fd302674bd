/*
 * Runs the camera screen end to end under Robolectric with one shadow rear camera. It enters from
 * the home screen, feeds synthetic NV21 preview frames, takes a photo with the shutter or a tap,
 * then checks the saved JPEG, the share screen start and the return of the controls. setUp
 * registers the camera and grants the permission before any activity exists. openScreen always
 * goes through the home screen's camera entry, so the activity gets the same intent a user's tap
 * produces. Background work is awaited with pumpUntil. Further tests cover the menu rows, the
 * settings tabs, start-up loading of favourites and filter names, and the timing of the rate
 * prompt.
 */
package com.camera.function.main.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.hardware.Camera;
import android.os.Environment;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;

import com.base.common.ShareActivity;
import com.camera.function.main.R;
import com.camera.function.main.db.FilterDbHelper;
import com.camera.function.main.effect.store.FilterPaths;
import com.image.singleselector.data.FavoriteCache;
import com.image.singleselector.db.FavoriteDbHelper;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowCamera;

import java.awt.image.BufferedImage;
import java.io.File;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.function.BooleanSupplier;

import javax.imageio.ImageIO;

/** The camera screen: preview and controls, a photo from the shutter or a tap, the controls back. */
@RunWith(RobolectricTestRunner.class)
public class CameraMainActivityTest {
    /**
     * Set by openScreen; it stays null in any test until that call.
     */
    private CameraMainActivity activity;
    /**
     * The camera object taken from the screen's helper once it is previewing; it is used to read
     * the preview size and push frames.
     */
    private Camera camera;

    @Before
    public void setUp() {
        // Registers camera id 0 as rear-facing with a 90 degree sensor orientation; because of
        // that orientation, the saved photo has the preview's width and height swapped.
        Camera.CameraInfo rear = new Camera.CameraInfo();
        rear.facing = Camera.CameraInfo.CAMERA_FACING_BACK;
        rear.orientation = 90;
        ShadowCamera.addCameraInfo(0, rear);
        // Grants CAMERA to the application before the screen starts, so any runtime check the
        // screen makes for that permission passes.
        shadowOf((Application) RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
    }

    /** Opens the camera screen from the home screen's camera entry and waits until its camera previews. */
    private void openScreen() throws Exception {
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit().putBoolean("is_not_need_show_prime_dialog", true).commit(); // no prime dialog over the entry's screen
        // The home screen is built only to produce the real camera entry intent.
        CameraHomePageActivity home = Robolectric.buildActivity(CameraHomePageActivity.class).setup().get();
        Taps.tap(home.findViewById(androidx.appcompat.R.id.rl_layout_camera));
        // The main looper is idled so the start posted by the click is recorded before it is read.
        shadowOf(Looper.getMainLooper()).idle();
        Intent entry = shadowOf(home).getNextStartedActivity();
        activity = Taps.show(Robolectric.buildActivity(CameraMainActivity.class, entry)).get();
        // The camera opens and starts previewing asynchronously, so this waits until the helper
        // holds a camera whose shadow reports previewing; pumpUntil fails after 500 tries.
        pumpUntil(() -> activity.glEssential.cameraHelper.camera != null
                && shadowOf(activity.glEssential.cameraHelper.camera).isPreviewing());
        camera = activity.glEssential.cameraHelper.camera;
    }

    /** A solid NV21 frame of the preview size: Y 81, U 90, V 240 is red. */
    private void feedRedFrames(int count) {
        // An NV21 frame is a full-size luma plane followed by interleaved chroma at quarter size,
        // so for a 640x480 preview the buffer is 307200 + 153600 = 460800 bytes.
        Camera.Size size = camera.getParameters().getPreviewSize();
        byte[] frame = new byte[size.width * size.height * 3 / 2];
        Arrays.fill(frame, 0, size.width * size.height, (byte) 81);
        // From the end of the luma plane, each byte pair is V then U, which is the NV21 order.
        for (int i = size.width * size.height; i < frame.length; i += 2) {
            frame[i] = (byte) 240;
            frame[i + 1] = (byte) 90;
        }
        // Each call hands the same buffer to the callback the screen registered on the shadow
        // camera.
        for (int i = 0; i < count; i++) {
            shadowOf(camera).invokePreviewCallback(frame);
        }
    }

    /**
     * Tries up to 500 times, idling the main looper and sleeping 10 ms between tries so background
     * threads can progress; if the condition never holds, the final assert fails with no message.
     */
    private static void pumpUntil(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 500 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        assertTrue(done.getAsBoolean());
    }

    /** The share screen was started with a JPEG of the photo folder holding the red frame, turned upright. */
    private void assertPhotoShared() throws Exception {
        // The photo is saved off the main thread, so this waits for the share start; peek leaves
        // the intent in the queue for the next line.
        pumpUntil(() -> shadowOf(activity).peekNextStartedActivity() != null);
        Intent share = shadowOf(activity).getNextStartedActivity();
        assertEquals(ShareActivity.class.getName(), share.getComponent().getClassName());
        // The photo's path arrives in the extra_output string extra.
        File photo = new File(share.getStringExtra("extra_output"));
        File folder = new File(activity.getExternalFilesDir(Environment.DIRECTORY_PICTURES), "Camera");
        assertEquals(folder, photo.getParentFile());
        // ImageIO decodes the file on the JVM, so the file has to be a real image and not just
        // exist.
        BufferedImage image = ImageIO.read(photo);
        Camera.Size size = camera.getParameters().getPreviewSize();
        // Because of the 90 degree sensor orientation the image is turned upright, so a 640x480
        // preview gives an image 480 wide and 640 high.
        assertEquals(size.height, image.getWidth());
        assertEquals(size.width, image.getHeight());
        int rgb = image.getRGB(image.getWidth() / 2, image.getHeight() / 2);
        // The centre pixel must be clearly red, with red above 200 and green and blue below 50,
        // which leaves room for YUV-to-RGB and JPEG rounding; the hex value is shown on failure.
        assertTrue(Integer.toHexString(rgb), (rgb >> 16 & 0xff) > 200 && (rgb >> 8 & 0xff) < 50 && (rgb & 0xff) < 50);
    }

    /** After the photo, frames run again and the processing view gives way to the controls. */
    private void assertControlsBack() throws Exception {
        // The shutter becoming visible again is the first sign that the capture has ended.
        pumpUntil(() -> activity.shutterButton.getVisibility() == View.VISIBLE);
        // Six new frames and two seconds of looper time let the preview run again and any hiding
        // animation end before the visibility checks.
        feedRedFrames(6);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertEquals(View.GONE, activity.findViewById(R.id.processing_view).getVisibility());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.top_bar).getVisibility());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.bottom_control_view).getVisibility());
        assertTrue(!activity.isCapturing);
    }

    @Test
    public void shutterSavesTheFrameAndOpensShare() throws Exception {
        openScreen();
        // isShown is true only when the view and all its ancestors are visible.
        assertTrue(activity.findViewById(R.id.preview).isShown());
        assertTrue(activity.findViewById(R.id.shutter).isShown());
        feedRedFrames(1);

        Taps.tap(activity.findViewById(R.id.shutter));
        // The processing view may be visible right after the tap or only once background work
        // posts; the ternary takes the immediate case and otherwise waits, so it either yields
        // VISIBLE or fails inside pumpUntil.
        assertEquals(View.VISIBLE, activity.findViewById(R.id.processing_view).getVisibility() == View.VISIBLE
                ? View.VISIBLE : waitProcessingShown());
        assertPhotoShared();
        assertControlsBack();
    }

    /**
     * Returns VISIBLE only so it fits the expression above; the check itself is the wait, which
     * fails if the view never appears.
     */
    private int waitProcessingShown() throws InterruptedException {
        pumpUntil(() -> activity.findViewById(R.id.processing_view).getVisibility() == View.VISIBLE);
        return View.VISIBLE;
    }

    /** The texts of the shown rows of a list. */
    private static List<String> rows(RecyclerView list) {
        // Idles first so the list has laid out its rows; only attached children are read, so rows
        // scrolled out of the list are absent.
        shadowOf(Looper.getMainLooper()).idle();
        List<String> texts = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            Taps.assertReachable(list.getChildAt(i));
            // Each row is expected to be a TextView itself.
            texts.add(((TextView) list.getChildAt(i)).getText().toString());
        }
        return texts;
    }

    /** Opens the menu and taps its row reading the text. */
    private void tapMenuItem(String text) {
        Taps.tap(activity.findViewById(R.id.menu_button));
        RecyclerView menu = activity.findViewById(R.id.menu_list);
        // If no row has the text, indexOf gives -1 and getChildAt(-1) gives null, so the tap
        // receives null.
        Taps.tap(menu.getChildAt(rows(menu).indexOf(text)));
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void tapOnPreviewShootsWhenTouchShotIsOn() throws Exception {
        openScreen();
        // Tapping the row toggles the setting, after which index 3 of settingValues holds
        // touch_on.
        tapMenuItem("Touch to shoot: off");
        assertEquals("touch_on", activity.settingValues.get(3));
        feedRedFrames(1);

        View preview = activity.findViewById(R.id.preview);
        // A down and an up at the same point, 100,100 inside the preview, make a tap on the
        // preview, which takes the photo once touch-to-shoot is on.
        Taps.touch(preview, MotionEvent.ACTION_DOWN, 100, 100);
        Taps.touch(preview, MotionEvent.ACTION_UP, 100, 100);
        assertPhotoShared();
        assertControlsBack();
    }

    @Test
    public void homeButtonOpensTheHomeScreen() throws Exception {
        openScreen();
        Taps.tap(activity.findViewById(R.id.home_button));
        assertEquals(CameraHomePageActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void menuItemZeroOpensTheSettingsScreen() throws Exception {
        openScreen();
        tapMenuItem("Settings");
        Intent settings = shadowOf(activity).getNextStartedActivity();
        assertEquals(CameraSettingsActivity.class.getName(), settings.getComponent().getClassName());
        // The settings intent carries the isCameraFacingFront extra.
        assertTrue(settings.hasExtra("isCameraFacingFront"));
    }

    /** The menu rows read as names with their states; the settings view's tabs show the camera's values by name. */
    @Test
    public void menuRowsAndSettingsTabsReadAsNames() throws Exception {
        // The supported value lists are written on camera 0, and the camera is released before the
        // screen opens it.
        Camera setting = Camera.open(0);
        Camera.Parameters parameters = setting.getParameters();
        parameters.set("flash-mode-values", "off,auto,on,torch");
        parameters.set("whitebalance-values", "auto,daylight");
        parameters.set("effect-values", "none,mono");
        parameters.set("iso-values", "auto,400");
        setting.setParameters(parameters);
        setting.release();
        openScreen();
        tapMenuItem("Touch to shoot: off");
        // After the toggle only the touch row reads on; the list also fixes the menu's row order.
        assertEquals(Arrays.asList("Settings", "HDR: off", "Touch to shoot: on", "Collage: off", "Night: off"),
                rows(activity.findViewById(R.id.menu_list)));

        Taps.tap(activity.findViewById(R.id.settings_button));
        ViewPager pager = activity.findViewById(R.id.settings_pager);
        int[] tabs = {R.id.tab0, R.id.tab1, R.id.tab2, R.id.tab3};
        // Expected rows per tab, matching the lists set above: the flash, white balance, effect
        // and ISO values by display name, with the effect none shown as Standard.
        String[][] pages = {{"Off", "Auto", "On", "Torch"}, {"Auto", "Daylight"}, {"Standard", "Mono"}, {"Auto", "400"}};
        // A 1x1 canvas is enough to run the drawing that moves the pager's scroll; nothing drawn
        // on it is checked.
        Canvas screen = new Canvas(Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888));
        // The tabs are visited out of order, 2, 1, 3, 0, so every check comes after a real page
        // change.
        for (int tab : new int[]{2, 1, 3, 0}) {
            Taps.tap(activity.findViewById(tabs[tab]));
            for (int frame = 0; frame < 60; frame++) { // the pager scrolls to the page as frames draw
                // 60 frames of 16 ms give the scroll about a second to settle.
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16));
                pager.getRootView().draw(screen);
            }
            List<String> shown = new ArrayList<>();
            for (int i = 0; i < pager.getChildCount(); i++) {
                // The page whose left edge equals the pager's scroll offset is the one on screen;
                // pages the pager keeps beside it are skipped.
                if (pager.getChildAt(i).getLeft() == pager.getScrollX()) {
                    shown.addAll(rows((RecyclerView) pager.getChildAt(i)));
                }
            }
            assertEquals(Arrays.asList(pages[tab]), shown);
        }
    }

    @Test
    public void startWorkMakesThumbnailFoldersAndLoadsFavouritesAndFilterNames() throws Exception {
        // One favourite and one filter row are written straight into the two databases before the
        // screen starts, so start-up loading has data to find.
        Context app = RuntimeEnvironment.getApplication();
        ContentValues favourite = new ContentValues();
        favourite.put("favorite_path", "/photos/a.jpg");
        favourite.put("favorite_time", 5L);
        favourite.put("favorite_duration", 0L);
        FavoriteDbHelper.getInstance(app).getWritableDatabase().insert("favorite_table", null, favourite);
        ContentValues filter = new ContentValues();
        filter.put("filter_type_name", "GRAY");
        filter.put("filter_favorite_name", "Gray");
        FilterDbHelper.getInstance(app).getWritableDatabase().insert("filter_table", null, filter);

        openScreen();
        // Folders and lists fill in the background; this waits until the local effect folder
        // exists and the favourite filter names are loaded.
        pumpUntil(() -> new File(FilterPaths.localEffectDir).isDirectory() && !activity.favoriteFilterNames.isEmpty());
        // Start-up writes the default thumbnails original.png and none.png into the thumbnail
        // folders.
        assertTrue(new File(FilterPaths.filterThumbDir, "original.png").isFile());
        assertTrue(new File(FilterPaths.effectThumbDir, "none.png").isFile());
        // The favourite lands in a static cache list, read here at index 0.
        assertEquals("/photos/a.jpg", FavoriteCache.favoriteImages.get(0).path);
        // filterTypeNames comes from the filter_type_name column and favoriteFilterNames from
        // filter_favorite_name.
        assertEquals(Arrays.asList("GRAY"), activity.filterTypeNames);
        assertEquals(Arrays.asList("Gray"), activity.favoriteFilterNames);
    }

    @Test
    public void ratePromptShowsTwelveHoursAfterTheFirstStart() throws Exception {
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication());
        // The first start is recorded 11 hours ago, under 12, so no rate dialog shows; apply()
        // updates the in-memory preferences at once, so the screen already sees the value.
        preferences.edit().putLong("first_record_enter_app_time", System.currentTimeMillis() - 11 * 3600 * 1000L).apply();
        openScreen();
        assertNull(ShadowAlertDialog.getLatestAlertDialog());

        // At 13 hours the threshold is passed, so the dialog shows and first_show_mix_rate_dialog
        // is stored as true.
        preferences.edit().putLong("first_record_enter_app_time", System.currentTimeMillis() - 13 * 3600 * 1000L).apply();
        openScreen();
        assertTrue(ShadowAlertDialog.getLatestAlertDialog().isShowing());
        assertTrue(preferences.getBoolean("first_show_mix_rate_dialog", false));
        // the first prompt comes alone, not with a second one right after it
        assertEquals(1, ShadowAlertDialog.getShownDialogs().size());
    }
}
