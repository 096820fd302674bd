/*
 * Drives the camera screen under Robolectric, with shadows that record what reaches the muxer, the
 * EGL setup and GLES20, so that each behaviour is checked through taps on views a finger could
 * reach. setUp first resets the static records and flags that would otherwise carry over between
 * tests. It then registers an encoder, a back and a front camera and the camera permission, waits
 * until the preview runs, and makes the renderer's surface calls by hand. Tests then draw frames
 * on real time, since the encoders stamp frames with the real clock. They read results from the
 * muxer's records and the video directory.
 */
package com.camera.function.main.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.hardware.Camera;
import android.media.MediaCodecInfo;
import android.opengl.EGL14;
import android.opengl.GLES20;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.MotionEvent;
import android.view.View;

import com.camera.function.main.R;
import com.camera.function.main.encoder.AvcEncoder;
import com.camera.function.main.encoder.AvcEncoderTest;
import com.camera.function.main.encoder.MuxerTest;
import com.camera.function.main.indicator.IndicatorState;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowGLES20;

import java.io.File;
import java.time.Duration;
import java.util.function.BooleanSupplier;

/** Video recording, pause, the video sizes, long-press recording, continuous shots and the encoder's input. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = {MuxerTest.TimedMuxer.class, AvcEncoderTest.DrawingEgl.class, CameraVideoTest.FrameBufferGles.class})
public class CameraVideoTest {
    // Kept so a test can pause the screen as if the user left it.
    private ActivityController<CameraMainActivity> controller;
    private CameraMainActivity activity;
    // The preview camera found once setUp's wait ends, used to read the preview size and feed a
    // preview frame.
    private Camera camera;

    /** Robolectric's GLES20 (no drawing here), also noting the texture last given to a framebuffer to draw into. */
    @Implements(GLES20.class)
    public static class FrameBufferGles extends ShadowGLES20 {
        /**
         * Volatile so a value written by a drawing thread other than the test's is seen when the
         * test reads it.
         */
        static volatile int attached;

        @Implementation
        protected static void glFramebufferTexture2D(int target, int attachment, int textarget, int texture, int level) {
            // Only the last texture is kept, whatever the target or attachment, so the test sees
            // the texture of the most recent framebuffer attach.
            attached = texture;
        }
    }

    @Before
    public void setUp() throws Exception {
        // An AVC encoder must be listed before the screen starts, or recording has no encoder to
        // open.
        AvcEncoderTest.addAvcEncoder();
        Camera.CameraInfo info = new Camera.CameraInfo();
        info.facing = Camera.CameraInfo.CAMERA_FACING_BACK;
        info.orientation = 90;
        // Back camera at id 0 with orientation 90, front at id 1, so the front switch has a second
        // camera to open.
        ShadowCamera.addCameraInfo(0, info);
        Camera.CameraInfo front = new Camera.CameraInfo();
        front.facing = Camera.CameraInfo.CAMERA_FACING_FRONT;
        ShadowCamera.addCameraInfo(1, front);
        // Only the camera permission is granted; recording audio needs withMicrophone, which the
        // long-press test relies on being absent at first.
        shadowOf((Application) RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        // TimedMuxer's timestamps, tracks and stop count are static, so they are cleared here;
        // assertions such as one stop per recording count from zero.
        MuxerTest.TimedMuxer.times.clear();
        MuxerTest.TimedMuxer.tracks.clear();
        MuxerTest.TimedMuxer.stops = 0;
        // The mode state is static and starts at 0; every select call steps from it.
        IndicatorState.setState(0);
        CameraApplication.longPressRecord = false;
        // Lays the screen out before giving it window focus, as a device does.
        controller = Taps.show(Robolectric.buildActivity(CameraMainActivity.class));
        activity = controller.get();
        // The camera opens and previews asynchronously, so the test waits up to about 5 s of real
        // time for both.
        pumpUntil(() -> activity.glEssential.cameraHelper.camera != null
                && shadowOf(activity.glEssential.cameraHelper.camera).isPreviewing());
        camera = activity.glEssential.cameraHelper.camera;
        // the GL thread's part, which Robolectric has not: the preview's surface (drawFrames: its draws)
        activity.glRender.onSurfaceCreated(null, null);
        // A 720x1280 surface, the same size the HD recording test expects in the track's format.
        activity.glRender.onSurfaceChanged(null, 720, 1280);
    }

    /** A frame drawn every 100 ms (real clock, as the encoders' timestamps). */
    private void drawFrames(int count) throws InterruptedException {
        for (int i = 0; i < count; i++) {
            activity.glRender.onDrawFrame(null);
            // A real sleep, not a looper advance: 3 frames give about 300 ms of encoder
            // timestamps.
            Thread.sleep(100);
        }
    }

    private static void pumpUntil(BooleanSupplier done) throws InterruptedException {
        // Up to 500 rounds of running the main looper and sleeping 10 ms, about 5 s in all; the
        // final assert fails the test if the condition never held.
        for (int i = 0; i < 500 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        assertTrue(done.getAsBoolean());
    }

    private static void idle(long ms) {
        // Advances the main looper's clock and runs what falls due, with no real waiting, so hold
        // times here are simulated.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    /** A microphone the app may use (MuxerTest's). */
    private static void withMicrophone() {
        // Both are needed: the permission lets the app ask for audio, and the microphone gives it
        // a device to record from.
        shadowOf((Application) RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO);
        MuxerTest.addMicrophone();
    }

    /** Goes to the state by tapping the mode row's names. */
    private void select(int state) throws InterruptedException {
        Taps.tapModes(activity.findViewById(R.id.mode_indicator), state);
    }

    private View view(int id) {
        return activity.findViewById(id);
    }

    private File[] videos() {
        // listFiles returns null when the directory does not exist yet, which the next line turns
        // into an empty array so counts read 0.
        File[] files = CameraMainActivity.getVideoDir(activity).listFiles((dir, name) -> name.endsWith(".mp4"));
        return files == null ? new File[0] : files;
    }

    /** The shutter held past the long-press time, then let go. */
    private void holdShutter(long ms) {
        // Only the press is sent; the looper then moves on by ms, which lets a long-press timer
        // fire. The point (40, 40) must lie on the shutter's visible part.
        Taps.touch(view(R.id.shutter), MotionEvent.ACTION_DOWN, 40, 40);
        idle(ms);
    }

    private void releaseShutter() {
        Taps.touch(view(R.id.shutter), MotionEvent.ACTION_UP, 40, 40);
    }

    @Test
    public void recordPauseResumeStopThroughVisibleButtonsLeavesThePauseOut() throws Exception {
        withMicrophone();
        // Mode 4 is the one where a shutter tap starts and stops a recording.
        select(4);
        Taps.tap(view(R.id.shutter));
        assertTrue(CameraMainActivity.isRecording);
        drawFrames(3);
        Taps.tap(view(R.id.pause_button));
        assertTrue(CameraMainActivity.isRecordPaused);
        drawFrames(6);
        Taps.tap(view(R.id.pause_button));
        drawFrames(3);
        Taps.tap(view(R.id.shutter));

        assertEquals(1, videos().length);
        assertTrue(videos()[0].length() > 0);
        // Span in microseconds between the first and last sample the muxer received.
        long recorded = MuxerTest.TimedMuxer.times.get(MuxerTest.TimedMuxer.times.size() - 1) - MuxerTest.TimedMuxer.times.get(0);
        // 3 frames before the pause and 3 after give about 600 ms; had the 6 paused frames been
        // kept, the span would be about 1.2 s, above the 850 ms bound.
        assertTrue("recorded " + recorded + " us", recorded > 300_000 && recorded < 850_000);
        assertFalse(CameraMainActivity.isRecording);
        assertEquals(View.GONE, view(R.id.pause_button).getVisibility());
        assertEquals(View.GONE, view(R.id.record_time).getVisibility());
        // The capture view's alpha is back to fully opaque once recording ends.
        assertEquals(1f, view(R.id.cv_capture).getAlpha(), 0f);
    }

    @Test
    public void sizeOptionsOpenFromTheSideButtonAndAPickSizesTheRecording() throws Exception {
        select(4);
        // The side button toggles the size options: the first tap opens them, the second closes
        // them.
        Taps.tap(view(R.id.side_button));
        assertEquals(View.VISIBLE, view(R.id.video_size_options).getVisibility());
        Taps.tap(view(R.id.side_button));
        assertEquals(View.GONE, view(R.id.video_size_options).getVisibility());
        Taps.tap(view(R.id.side_button));
        Taps.tap(view(R.id.video_size_icon3));
        // The pick is stored under the rear camera's key, and picking closes the options.
        assertEquals("video_size_hd", PreferenceManager.getDefaultSharedPreferences(activity).getString("rear_camera_video_size", null));
        assertEquals(View.GONE, view(R.id.video_size_options).getVisibility());
        // the selected icon is option 3's, as the highlighted text
        assertEquals(R.drawable.ic_size_option3_selected, shadowOf(activity.optionIcon3.getDrawable()).getCreatedFromResId());

        Taps.tap(view(R.id.shutter));
        Taps.tap(view(R.id.shutter));
        // The first track's format is 720 wide and 1280 high for the HD pick, the upright size.
        assertEquals(720, MuxerTest.TimedMuxer.tracks.get(0).get("width"));
        assertEquals(1280, MuxerTest.TimedMuxer.tracks.get(0).get("height"));

        Taps.tap(view(R.id.rotate_switch));
        // The switch happens asynchronously, so the test waits until both the renderer's and the
        // helper's facing flags show front.
        pumpUntil(() -> activity.glEssential.facingFront && activity.glEssential.cameraHelper.facingFront);
        Taps.tap(view(R.id.side_button));
        Taps.tap(view(R.id.video_size_text4));
        assertEquals("video_size_1_1", PreferenceManager.getDefaultSharedPreferences(activity).getString("front_camera_video_size", null));
        // The front pick leaves the rear camera's stored size as it was, so each camera keeps its
        // own size.
        assertEquals("video_size_hd", PreferenceManager.getDefaultSharedPreferences(activity).getString("rear_camera_video_size", null));
    }

    @Test
    public void longPressRecordsInShortModeAfter350msUntilRelease() throws Exception {
        // Mode 5 records only while the shutter is held.
        select(5);
        // 1000 ms is well past the 350 ms hold the test's name gives.
        holdShutter(1000);
        releaseShutter();
        // without the microphone permission it is asked for and nothing records
        assertEquals(Manifest.permission.RECORD_AUDIO, shadowOf(activity).getLastRequestedPermission().requestedPermissions[0]);
        assertEquals(0, videos().length);

        withMicrophone();
        // 600 ms, now with a microphone, is past the hold time, so recording has started before
        // any frame is drawn.
        holdShutter(600);
        assertTrue(CameraApplication.isRecording);
        drawFrames(3);
        releaseShutter();
        // Lets the stop that follows the release finish and write the file.
        idle(2000);
        assertFalse(CameraApplication.isRecording);
        assertEquals(1, videos().length);
        assertTrue(videos()[0].length() > 0);
    }

    @Test
    public void holdingTheShutterInPhotoModeShootsPhotosUntilRelease() throws Exception {
        Camera.Size size = camera.getParameters().getPreviewSize();
        // One preview frame of width*height*3/2 bytes, the size of a 4:2:0 YUV image, so a shot
        // has image data to take.
        shadowOf(camera).invokePreviewCallback(new byte[size.width * size.height * 3 / 2]);
        // 1600 ms of hold must give at least 3 shots.
        holdShutter(1600);
        releaseShutter();
        assertEquals(0, videos().length);
        int shots = CameraMainActivity.getPhotoDir(activity).list().length;
        assertTrue("shots " + shots, shots >= 3);
        idle(1000);
        // A further second after release adds no photos, so shooting stops with the release.
        assertEquals(shots, CameraMainActivity.getPhotoDir(activity).list().length);
    }

    @Test
    public void leavingVideoModeOrTheScreenEndsTheRecordingAndWritesIt() throws Exception {
        withMicrophone();
        select(4);
        Taps.tap(view(R.id.shutter));
        drawFrames(2);
        // Going to mode 0 mid-recording must end it, drop the muxer and stop it once.
        select(0);
        assertFalse(CameraMainActivity.isRecording);
        assertNull(activity.glRender.muxer);
        assertEquals(View.GONE, view(R.id.pause_button).getVisibility());
        assertEquals(1, MuxerTest.TimedMuxer.stops);

        // straight to Night, and leaving the screen
        for (int stops = 2; stops <= 3; stops++) {
            // Pass 2 leaves by selecting mode 1; pass 3 pauses the screen. Each must add one more
            // muxer stop.
            select(4);
            Taps.tap(view(R.id.shutter));
            drawFrames(2);
            if (stops == 2) {
                select(1);
            } else {
                controller.pause();
            }
            assertFalse(CameraMainActivity.isRecording);
            assertEquals(stops, MuxerTest.TimedMuxer.stops);
        }
        // All three recordings, however they ended, were written as non-empty files.
        assertEquals(3, videos().length);
        for (File video : videos()) {
            assertTrue(video.length() > 0);
        }
    }

    @Test
    public void encoderTakesTheUprightFramesTheRendererDrawsThroughItsInputSurface() throws Exception {
        // No microphone is added here, so the recording has a video track only, as the single
        // track asserted below shows.
        select(4);
        Taps.tap(view(R.id.shutter));
        AvcEncoder encoder = (AvcEncoder) activity.glRender.muxer.videoEncoder;
        drawFrames(3);
        // the worker shares the renderer's context and draws the texture the camera image is turned upright into
        assertEquals(EGL14.eglGetCurrentContext(), AvcEncoderTest.DrawingEgl.shared);
        assertEquals(FrameBufferGles.attached, encoder.encoderWorker.textureId);
        // One swap per drawn frame: 3 frames, 3 swaps.
        assertEquals(3, AvcEncoderTest.DrawingEgl.swaps.get());
        Taps.tap(view(R.id.shutter));

        assertEquals(1, MuxerTest.TimedMuxer.tracks.size());
        assertEquals("video/avc", MuxerTest.TimedMuxer.tracks.get(0).get("mime"));
        // Surface color format, so frames reach the encoder through its input surface rather than
        // as buffers.
        assertEquals(MediaCodecInfo.CodecCapabilities.COLOR_FormatSurface, MuxerTest.TimedMuxer.tracks.get(0).get("color-format"));
        assertEquals(1, MuxerTest.TimedMuxer.stops);
    }
}
