/*
 * Drives the camera main activity with one rear camera at orientation 90 and the camera permission
 * granted, waiting until its preview runs before each test. Filters are chosen through the random
 * button, the panel list and the clear button. Each choice is checked in the renderer's active
 * filters, the tip text, both adapters' selection and the compare button's visibility. photoCentre
 * feeds a red NV21 frame, presses the shutter and decodes the saved JPEG named in the started
 * activity's extra, so each filter's effect is also checked in the photo itself. Other tests cover
 * holding compare, the vignette bar, the panel toggle, colour temperature kept across a reopen,
 * collage cycling and closing the sticker view.
 */
package com.camera.function.main.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.hardware.Camera;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.camera.function.main.R;
import com.camera.function.main.filter.core.effect.VignetteFilter;
import com.camera.function.main.filter.helper.FilterType;
import com.camera.function.main.ui.module.ColorTemperatureSeekBar;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowCamera;

import java.awt.image.BufferedImage;
import java.io.File;
import java.util.Arrays;
import java.util.function.BooleanSupplier;

import javax.imageio.ImageIO;

/** The camera screen's filters, compare, vignette, stickers, collage and colour temperature, on a fed red preview. */
@RunWith(RobolectricTestRunner.class)
public class CameraFiltersTest {
    /**
     * Reassigned by openScreen, so after a reopen it points at the new activity.
     */
    private CameraMainActivity activity;

    @Before
    public void setUp() throws Exception {
        Camera.CameraInfo rear = new Camera.CameraInfo();
        rear.facing = Camera.CameraInfo.CAMERA_FACING_BACK;
        rear.orientation = 90;
        ShadowCamera.addCameraInfo(0, rear);
        // The permission is granted before the screen opens, since opening the camera follows the
        // activity start.
        shadowOf((Application) RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        openScreen();
    }

    private void openScreen() throws Exception {
        // The activity comes from the controller that Taps.show returns.
        activity = Taps.show(Robolectric.buildActivity(CameraMainActivity.class)).get();
        // The camera opens and starts its preview asynchronously, so the test waits for both
        // before going on.
        pumpUntil(() -> activity.glEssential.cameraHelper.camera != null
                && shadowOf(activity.glEssential.cameraHelper.camera).isPreviewing());
    }

    private static void pumpUntil(BooleanSupplier done) throws InterruptedException {
        // Runs up to 500 rounds, about 5 s, each one running posted main-thread work and then
        // sleeping 10 ms so other threads can progress. The final assertion fails the test if the
        // condition was never met.
        for (int i = 0; i < 500 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        assertTrue(done.getAsBoolean());
    }

    /** Clicks the random-filter button until it picks the type. */
    private void randomUntil(FilterType type) {
        // The pick is random, so the button is tapped up to 3000 times. The assertion after the
        // loop expects only that type to be active, so each random pick replaces the previous one.
        for (int i = 0; i < 3000 && !activity.glRender.activeFilters.contains(type); i++) {
            Taps.tap(activity.filterButtonIcon);
        }
        assertEquals(Arrays.asList(type), activity.glRender.activeFilters);
    }

    /** Feeds a red frame (NV21 Y 81, U 90, V 240), takes a photo, returns the centre colour of the saved JPEG. */
    private int photoCentre() throws Exception {
        Camera camera = activity.glEssential.cameraHelper.camera;
        Camera.Size size = camera.getParameters().getPreviewSize();
        // An NV21 frame holds width × height luma bytes followed by half as many interleaved
        // chroma bytes. For example, 640x480 gives 307200 + 153600 = 460800 bytes.
        byte[] frame = new byte[size.width * size.height * 3 / 2];
        Arrays.fill(frame, 0, size.width * size.height, (byte) 81);
        // NV21 stores V before U in each chroma pair, so 240 at the even offsets is V and 90 at
        // the odd offsets is U.
        for (int i = size.width * size.height; i < frame.length; i += 2) {
            frame[i] = (byte) 240;
            frame[i + 1] = (byte) 90;
        }
        // Delivers the frame as the preview's latest image, for the shutter to capture.
        shadowOf(camera).invokePreviewCallback(frame);
        Taps.tap(activity.findViewById(R.id.shutter));
        // The photo is saved asynchronously and then an activity is started with its path, so the
        // test waits for that start.
        pumpUntil(() -> shadowOf(activity).peekNextStartedActivity() != null);
        Intent share = shadowOf(activity).getNextStartedActivity();
        // The JPEG is decoded with the JVM's ImageIO from the path in the extra_output extra.
        BufferedImage image = ImageIO.read(new File(share.getStringExtra("extra_output")));
        // Returns the centre pixel packed as 0xRRGGBB, with alpha in the top byte.
        return image.getRGB(image.getWidth() / 2, image.getHeight() / 2);
    }

    @Test
    public void randomFilterIsShownSelectedAndCarriedByThePhoto() throws Exception {
        randomUntil(FilterType.GREY_FILTER);
        assertTrue(activity.filterApplied);
        assertEquals("Grey", ((TextView) activity.findViewById(R.id.top_tip)).getText().toString());
        // The random pick must select the same ordinal in the bar's adapter and in the panel's
        // adapter.
        assertEquals(FilterType.GREY_FILTER.ordinal(), activity.filterAdapter.selectedPosition);
        assertEquals(FilterType.GREY_FILTER.ordinal(), activity.filterPanelAdapter.selectedPosition);
        assertEquals(View.VISIBLE, activity.compareButton.getVisibility());
        int rgb = photoCentre();
        assertTrue(Integer.toHexString(rgb), grey(rgb));
    }

    @Test
    public void clearFilterSelectsNoFilterInBothListsGivesThePlainPhotoAndHidesCompare() throws Exception {
        randomUntil(FilterType.NEGATIVE_FILTER);
        Taps.tap(activity.clearFilterButton);
        assertFalse(activity.filterApplied);
        assertEquals(View.INVISIBLE, activity.compareButton.getVisibility());
        assertEquals(6, activity.filterAdapter.selectedGroup);
        assertEquals(0, activity.filterAdapter.selectedPosition);
        // panelItem(0) opens the panel first when needed, so the selection is read from a bound
        // item view.
        assertTrue(panelItem(0).isSelected());
        // the no-filter item clears a tapped filter as well
        Taps.tap(panelItem(FilterType.SEPIA_FILTER.ordinal()));
        Taps.tap(panelItem(0));
        assertEquals(0, activity.filterAdapter.selectedPosition);
        assertEquals("No filter", ((TextView) panelItem(0)).getText().toString());
        assertTrue(panelItem(0).isSelected());
        // No filter is active at all, not even a pass-through one.
        assertEquals(Arrays.asList(), activity.glRender.activeFilters);
        int rgb = photoCentre();
        // The unfiltered photo keeps the fed red, with a red channel above 200 and green and blue
        // below 50.
        assertTrue(Integer.toHexString(rgb), (rgb >> 16 & 0xff) > 200 && (rgb >> 8 & 0xff) < 50 && (rgb & 0xff) < 50);
    }

    @Test
    public void holdingCompareShowsTheOriginalUntilReleased() {
        randomUntil(FilterType.SEPIA_FILTER);
        ImageView compare = activity.compareButton;
        // Pressing compare turns on the original view and the pressed icon, and releasing it
        // restores both.
        Taps.touch(compare, MotionEvent.ACTION_DOWN, 5, 5);
        assertTrue(activity.glRender.showOriginal);
        assertEquals(R.drawable.ic_compare_pressed, shadowOf(compare.getDrawable()).getCreatedFromResId());
        Taps.touch(compare, MotionEvent.ACTION_UP, 5, 5);
        assertFalse(activity.glRender.showOriginal);
        assertEquals(R.drawable.ic_compare, shadowOf(compare.getDrawable()).getCreatedFromResId());
    }

    @Test
    public void vignetteBarSetsTheStrengthOfTheVignetteInTheChain() {
        randomUntil(FilterType.VIGNETTE_FILTER);
        Taps.tap(activity.panelButton);
        SeekBar bar = activity.findViewById(R.id.vignette_bar);
        Taps.assertReachable(bar);
        // The check expects progress 9 to give strength 1.0 on the chain's first filter, which is
        // the vignette picked above.
        bar.setProgress(9);
        assertEquals(1.0F, ((VignetteFilter) activity.glRender.filterGroup.getFilters().get(0)).strength, 0.0F);
    }

    @Test
    public void panelButtonOpensTheFilterPanelAndASecondTapClosesIt() {
        Taps.tap(activity.panelButton);
        assertEquals(View.VISIBLE, activity.filterPanel.getVisibility());
        assertTrue(activity.panelButton.isSelected());
        Taps.tap(activity.panelButton);
        // A second tap hides the panel with GONE, not INVISIBLE, and clears the button's selected
        // state.
        assertEquals(View.GONE, activity.filterPanel.getVisibility());
        assertFalse(activity.panelButton.isSelected());
    }

    /** The filter panel's item at the position, the panel opened by its button and scrolled to it. */
    private View panelItem(int position) {
        // A tap on an already selected button closes the panel, as the panel toggle test shows, so
        // the button is tapped only when the panel is closed.
        if (!activity.panelButton.isSelected()) {
            Taps.tap(activity.panelButton);
        }
        // Scrolling and then idling the looper lets the RecyclerView lay out and bind the item.
        // Without it, findViewHolderForAdapterPosition may return null for an off-screen position.
        activity.filterPanelList.scrollToPosition(position);
        shadowOf(Looper.getMainLooper()).idle();
        RecyclerView.ViewHolder holder = activity.filterPanelList.findViewHolderForAdapterPosition(position);
        return holder.itemView;
    }

    private static boolean grey(int rgb) {
        int r = rgb >> 16 & 0xff, g = rgb >> 8 & 0xff, b = rgb & 0xff;
        // Counts as grey when all three channels are within 3 of each other, which allows for JPEG
        // rounding. Red must also be above 40, so a black or near-black photo does not pass.
        return r > 40 && Math.abs(r - g) <= 3 && Math.abs(g - b) <= 3;
    }

    @Test
    public void tappingTwoFiltersOfThePanelAppliesEachToTheTipTheListsAndThePhoto() throws Exception {
        Taps.tap(panelItem(FilterType.SEPIA_FILTER.ordinal()));
        assertEquals(Arrays.asList(FilterType.SEPIA_FILTER), activity.glRender.activeFilters);
        assertEquals("Sepia brown", ((TextView) activity.findViewById(R.id.top_tip)).getText().toString());
        assertEquals(View.VISIBLE, activity.compareButton.getVisibility());
        int sepia = photoCentre();
        // Sepia must keep green above 50 and must not come out as grey, which tells it apart from
        // the grey filter.
        assertTrue(Integer.toHexString(sepia), (sepia >> 8 & 0xff) > 50 && !grey(sepia));
        Taps.tap(panelItem(FilterType.GREY_FILTER.ordinal()));
        assertEquals(Arrays.asList(FilterType.GREY_FILTER), activity.glRender.activeFilters);
        assertEquals("Grey", ((TextView) activity.findViewById(R.id.top_tip)).getText().toString());
        assertEquals(FilterType.GREY_FILTER.ordinal(), activity.filterAdapter.selectedPosition);
        assertTrue(panelItem(FilterType.GREY_FILTER.ordinal()).isSelected());
        int grey = photoCentre();
        assertTrue(Integer.toHexString(grey), grey(grey));
    }

    /** Warmest colour temperature: a grey photo turns warm, through a filter pick and a reopen of the screen. */
    @Test
    public void colourTemperatureStaysThroughAFilterPickAndAReopen() throws Exception {
        Taps.tap(activity.colorTempButton);
        ColorTemperatureSeekBar bar = activity.findViewById(R.id.color_temperature_bar);
        // Pressing in the middle and dragging to the right edge sets the bar to its warmest value,
        // which the assertion expects to be 100.
        Taps.touch(bar, MotionEvent.ACTION_DOWN, bar.getWidth() / 2f, bar.getHeight() / 2f);
        Taps.touch(bar, MotionEvent.ACTION_MOVE, bar.getWidth(), bar.getHeight() / 2f);
        Taps.touch(bar, MotionEvent.ACTION_UP, bar.getWidth(), bar.getHeight() / 2f);
        assertEquals(100, bar.getProgress());
        // The second pass finishes the activity and opens a new one, which must restore progress
        // 100 and still warm the photo.
        for (int open = 0; open < 2; open++) {
            if (open == 1) {
                activity.finish();
                openScreen();
                assertEquals(100, ((ColorTemperatureSeekBar) activity.findViewById(R.id.color_temperature_bar)).getProgress());
            }
            Taps.tap(panelItem(FilterType.GREY_FILTER.ordinal()));
            int rgb = photoCentre();
            // Even through the grey filter, red must exceed blue by more than 40, so the warm
            // temperature is applied to the filtered photo.
            assertTrue(Integer.toHexString(rgb), (rgb >> 16 & 0xff) > (rgb & 0xff) + 40);
        }
    }

    @Test
    public void collageButtonCyclesTheFourLayouts() {
        CollageView collageView = activity.findViewById(R.id.collage_view);
        // After tap i the mode is (i + 1) % 4 and the icon is icons[i]. For example, the fourth
        // tap returns to mode 0 and shows the single-layout icon.
        int[] icons = {R.drawable.ic_collage_two, R.drawable.ic_collage_four, R.drawable.ic_collage_nine, R.drawable.ic_collage_single};
        for (int i = 0; i < 4; i++) {
            Taps.tap(activity.collageButton);
            assertEquals((i + 1) % 4, activity.collageMode);
            assertEquals((i + 1) % 4, collageView.getCollageFlag());
            assertEquals(icons[i], shadowOf(activity.collageButton.getDrawable()).getCreatedFromResId());
        }
    }

    @Test
    public void closingTheStickerViewHidesTheDemoAndShowsTheProPanel() {
        // The demo view is made visible first so that hiding it can be observed.
        activity.demoVideoView.setVisibility(View.VISIBLE);
        activity.stickerView.addSticker(Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888));
        activity.stickerView.close();
        // Runs the main-thread work that closing the sticker view posts.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.GONE, activity.demoVideoView.getVisibility());
        assertTrue(activity.isSettingsOpen());
    }
}
