package com.camera.function.main.encoder;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.app.Application;
import android.media.MediaCodecInfo;
import android.media.MediaFormat;
import android.preference.PreferenceManager;

import com.camera.function.main.ui.CameraApplication;

import java.io.File;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.MediaCodecInfoBuilder;
import org.robolectric.shadows.ShadowMediaCodec;
import org.robolectric.shadows.ShadowMediaCodecList;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class AvcEncoderTest {

    @Before
    public void setUp() {
        // the device's AVC encoder, taking surface input, frames up to 1440x1440
        ShadowMediaCodecList.addCodec(MediaCodecInfoBuilder.newBuilder().setName("avc.encoder").setIsEncoder(true)
                .setCapabilities(MediaCodecInfoBuilder.CodecCapabilitiesBuilder.newBuilder()
                        .setMediaFormat(MediaFormat.createVideoFormat("video/avc", 1440, 1440)).setIsEncoder(true)
                        .setColorFormats(new int[] {MediaCodecInfo.CodecCapabilities.COLOR_FormatSurface}).build())
                .build());
        int frameBytes = 1440 * 1440 * 3 / 2;
        ShadowMediaCodec.addEncoder("video/avc",
                new ShadowMediaCodec.CodecConfig(frameBytes, frameBytes, (in, out) -> out.put(in)));
        // the started app, as CameraApplication.getInstance() gives it
        CameraApplication.instance = new CameraApplication();
        ReflectionHelpers.setField(CameraApplication.instance, "mBase", RuntimeEnvironment.getApplication());
        PreferenceManager.getDefaultSharedPreferences(CameraApplication.getInstance()).edit()
                .putString("rear_camera_video_size", "video_size_hd")
                .putString("front_camera_video_size", "video_size_1_1").commit();
    }

    @Test
    public void usesStoredSizeAndRecordsFedPreviewFrames() throws Exception {
        Muxer front = new Muxer(File.createTempFile("front", ".mp4").getPath());
        AvcEncoder frontEncoder = new AvcEncoder(front, null, true);
        front.prepare();
        assertEquals(1440, frontEncoder.mediaCodec.getInputFormat().getInteger(MediaFormat.KEY_WIDTH));
        front.stopRecording();

        File file = File.createTempFile("rear", ".mp4");
        Muxer muxer = new Muxer(file.getPath());
        AvcEncoder encoder = new AvcEncoder(muxer, null, false);
        muxer.prepare();
        muxer.startRecording();
        byte[] nv21 = new byte[640 * 480 * 3 / 2];
        for (int i = 0; i < 3; i++) {
            encoder.encodePreviewFrame(nv21, 640, 480);
        }
        muxer.videoEncoder.pause();
        assertFalse(encoder.encodePreviewFrame(nv21, 640, 480));
        muxer.videoEncoder.resume();
        encoder.encodePreviewFrame(nv21, 640, 480);
        muxer.stopRecording();

        // four 720x1280 frames in the codec's YUV layout, none taken while paused
        assertEquals(4 * 720 * 1280 * 3 / 2, file.length());
    }
}
