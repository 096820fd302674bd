package com.camera.function.main.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.hardware.Camera;
import android.media.MediaCodecInfo;
import android.media.MediaFormat;
import android.os.Looper;
import android.os.SystemClock;
import android.preference.PreferenceManager;
import android.view.MotionEvent;
import android.view.View;

import com.camera.function.main.R;
import com.camera.function.main.encoder.MuxerTest;
import com.camera.function.main.indicator.IndicatorState;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.MediaCodecInfoBuilder;
import org.robolectric.shadows.ShadowAudioRecord;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowMediaCodec;
import org.robolectric.shadows.ShadowMediaCodecList;

import java.io.File;
import java.time.Duration;
import java.util.function.BooleanSupplier;

/** Video recording from the preview frames, long-press recording, continuous shots and the video sizes. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = MuxerTest.TimedMuxer.class)
public class CameraVideoTest {
    private CameraMainActivity activity;
    private Camera camera;

    @Before
    public void setUp() throws Exception {
        // the device's AVC encoder, taking frames up to 1440x1440 (as AvcEncoderTest)
        ShadowMediaCodecList.addCodec(MediaCodecInfoBuilder.newBuilder().setName("avc.encoder").setIsEncoder(true)
                .setCapabilities(MediaCodecInfoBuilder.CodecCapabilitiesBuilder.newBuilder()
                        .setMediaFormat(MediaFormat.createVideoFormat("video/avc", 1440, 1440)).setIsEncoder(true)
                        .setColorFormats(new int[] {MediaCodecInfo.CodecCapabilities.COLOR_FormatSurface}).build())
                .build());
        int frameBytes = 1440 * 1440 * 3 / 2;
        ShadowMediaCodec.addEncoder("video/avc", new ShadowMediaCodec.CodecConfig(frameBytes, frameBytes, (in, out) -> out.put(in)));
        Camera.CameraInfo info = new Camera.CameraInfo();
        info.facing = Camera.CameraInfo.CAMERA_FACING_BACK;
        ShadowCamera.addCameraInfo(0, info);
        Camera.CameraInfo front = new Camera.CameraInfo();
        front.facing = Camera.CameraInfo.CAMERA_FACING_FRONT;
        ShadowCamera.addCameraInfo(1, front);
        shadowOf((Application) RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        MuxerTest.TimedMuxer.times.clear();
        CameraApplication.longPressRecord = false;
        IndicatorState.setState(0);
        activity = Robolectric.buildActivity(CameraMainActivity.class).setup().get();
        pumpUntil(() -> activity.glEssential.cameraHelper.camera != null
                && shadowOf(activity.glEssential.cameraHelper.camera).isPreviewing());
        camera = activity.glEssential.cameraHelper.camera;
    }

    private static void pumpUntil(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 500 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        assertTrue(done.getAsBoolean());
    }

    private static void idle(long ms) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    /** Preview frames for the given time (real clock, as the encoders' timestamps). */
    private void feedFrames(int count) throws InterruptedException {
        Camera.Size size = camera.getParameters().getPreviewSize();
        for (int i = 0; i < count; i++) {
            shadowOf(camera).invokePreviewCallback(new byte[size.width * size.height * 3 / 2]);
            Thread.sleep(100);
        }
    }

    private File[] videos() {
        File[] files = CameraMainActivity.getVideoDir(activity).listFiles((dir, name) -> name.endsWith(".mp4"));
        return files == null ? new File[0] : files;
    }

    /** The shutter held past the long-press time (the press circle's animation then runs on). */
    private void holdShutter() {
        activity.findViewById(R.id.shutter).performLongClick();
    }

    private void releaseShutter() {
        long now = SystemClock.uptimeMillis();
        activity.findViewById(R.id.shutter).dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, 40, 40, 0));
    }

    @Test
    public void recordPauseResumeStopSavesVideoWithoutThePause() throws Exception {
        activity.isVideoMode = true;
        activity.findViewById(R.id.shutter).performClick();
        assertTrue(CameraMainActivity.isRecording);
        feedFrames(3);
        activity.findViewById(R.id.pause_button).performClick();
        assertTrue(CameraMainActivity.isRecordPaused);
        feedFrames(6);
        activity.findViewById(R.id.pause_button).performClick();
        feedFrames(3);
        activity.findViewById(R.id.shutter).performClick();

        assertEquals(1, videos().length);
        assertTrue(videos()[0].length() > 0);
        long recorded = MuxerTest.TimedMuxer.times.get(MuxerTest.TimedMuxer.times.size() - 1) - MuxerTest.TimedMuxer.times.get(0);
        assertTrue("recorded " + recorded + " us", recorded > 300_000 && recorded < 900_000);
        assertFalse(CameraMainActivity.isRecording);
        assertEquals(View.GONE, activity.findViewById(R.id.record_time).getVisibility());
        assertEquals(1f, activity.findViewById(R.id.cv_capture).getAlpha(), 0f);
    }

    @Test
    public void longPressRecordsAfter350msUntilRelease() throws Exception {
        CameraApplication.longPressRecord = true;
        shadowOf((Application) RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO);
        // the device's AAC encoder, and a microphone delivering 1024 samples every 23 ms (as MuxerTest)
        ShadowMediaCodec.addEncoder("audio/mp4a-latm", new ShadowMediaCodec.CodecConfig(4096, 4096, (in, out) -> out.put(in)));
        ShadowAudioRecord.setSource(new ShadowAudioRecord.AudioRecordSource() {
            @Override
            public int readInByteArray(byte[] data, int offset, int size, boolean blocking) {
                try {
                    Thread.sleep(23);
                } catch (InterruptedException e) {
                }
                return size;
            }
        });
        // released before 350 ms: nothing records
        holdShutter();
        releaseShutter();
        idle(1000);
        assertFalse(CameraApplication.isRecording);
        assertEquals(0, videos().length);
        holdShutter();
        assertFalse(CameraApplication.isRecording);
        idle(400);
        assertTrue(CameraApplication.isRecording);
        feedFrames(3);
        releaseShutter();
        idle(2000);
        assertFalse(CameraApplication.isRecording);
        assertEquals(1, videos().length);
        assertTrue(videos()[0].length() > 0);
    }

    @Test
    public void longPressWithoutMicrophonePermissionAsksAndDoesNotRecord() throws Exception {
        CameraApplication.longPressRecord = true;
        holdShutter();
        idle(1000);
        releaseShutter();
        assertEquals(Manifest.permission.RECORD_AUDIO, shadowOf(activity).getLastRequestedPermission().requestedPermissions[0]);
        assertFalse(CameraApplication.isRecording);
        assertEquals(0, videos().length);
    }

    @Test
    public void holdingTheShutterShootsPhotosUntilRelease() throws Exception {
        feedFrames(1);
        holdShutter();
        idle(1000);
        releaseShutter();
        int shots = CameraMainActivity.getPhotoDir(activity).list().length;
        assertTrue("shots " + shots, shots >= 3);
        idle(1000);
        assertEquals(shots, CameraMainActivity.getPhotoDir(activity).list().length);
    }

    @Test
    public void sizeOptionStoresSizeForCurrentCameraAndEncoderUsesIt() throws Exception {
        IndicatorState.setState(4);
        activity.panelVisible = true;
        activity.findViewById(R.id.side_button).performClick();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.video_size_options).getVisibility());
        activity.findViewById(R.id.video_size_icon3).performClick();
        assertEquals("video_size_hd", PreferenceManager.getDefaultSharedPreferences(activity).getString("rear_camera_video_size", null));
        assertEquals(View.GONE, activity.findViewById(R.id.video_size_options).getVisibility());
        // the selected icon is option 3's, as the highlighted text
        assertEquals(R.drawable.ic_size_option3_selected, shadowOf(activity.optionIcon3.getDrawable()).getCreatedFromResId());

        activity.isVideoMode = true;
        activity.findViewById(R.id.shutter).performClick();
        feedFrames(2);
        activity.findViewById(R.id.shutter).performClick();
        // two 720x1280 frames through the pass-through codec
        assertEquals(2 * 720 * 1280 * 3 / 2, videos()[0].length());

        activity.toggleSwitch();
        pumpUntil(() -> activity.glEssential.facingFront && activity.glEssential.cameraHelper.facingFront);
        activity.findViewById(R.id.video_size_text4).performClick();
        assertEquals("video_size_1_1", PreferenceManager.getDefaultSharedPreferences(activity).getString("front_camera_video_size", null));
        assertEquals("video_size_hd", PreferenceManager.getDefaultSharedPreferences(activity).getString("rear_camera_video_size", null));
    }
}
