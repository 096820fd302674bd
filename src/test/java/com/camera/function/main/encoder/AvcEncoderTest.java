/*
 * Exercises the video encoder against a fake AVC codec and an EGL shadow that counts buffer swaps
 * instead of drawing. setUp registers the codec and puts a CameraApplication in place whose base
 * context is Robolectric's application. It also stores a video size for each camera, which the
 * encoder reads when the muxer prepares. One test traces the surface-input format, the sharing of
 * the current EGL context and the frames drawn across a pause and resume. The other gives a codec
 * whose configure throws and checks that the muxer still records with the sound encoder alone.
 */
package com.camera.function.main.encoder;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.app.Application;
import android.media.MediaCrypto;
import android.media.MediaCodecInfo;
import android.media.MediaFormat;
import android.opengl.EGL14;
import android.opengl.EGLConfig;
import android.opengl.EGLContext;
import android.opengl.EGLDisplay;
import android.opengl.EGLSurface;
import android.preference.PreferenceManager;
import android.view.Surface;

import com.camera.function.main.ui.CameraApplication;

import java.io.File;
import java.nio.ByteBuffer;
import java.util.concurrent.atomic.AtomicInteger;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.MediaCodecInfoBuilder;
import org.robolectric.shadows.ShadowEGL14;
import org.robolectric.shadows.ShadowMediaCodec;
import org.robolectric.shadows.ShadowMediaCodecList;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class, shadows = AvcEncoderTest.DrawingEgl.class)
public class AvcEncoderTest {

    /** Robolectric's EGL (no drawing here), also noting the context a new one shares and each frame swapped into a surface. */
    @Implements(EGL14.class)
    public static class DrawingEgl extends ShadowEGL14 {
        /**
         * Holds the share context of the last eglCreateContext call. It is volatile so that a
         * write made on another thread is seen by the test thread.
         */
        public static volatile EGLContext shared;
        /**
         * Counts eglSwapBuffers calls, so each swap is one frame drawn into a surface. It is
         * static, which is why addAvcEncoder resets it before each test.
         */
        public static final AtomicInteger swaps = new AtomicInteger();

        @Implementation
        protected static EGLContext eglCreateContext(EGLDisplay display, EGLConfig config, EGLContext share, int[] attribs, int offset) {
            // The share context is recorded before delegating, so the test can compare it with the
            // context that was current when the renderer's callback ran.
            shared = share;
            return ShadowEGL14.eglCreateContext(display, config, share, attribs, offset);
        }

        @Implementation
        protected static boolean eglSwapBuffers(EGLDisplay display, EGLSurface surface) {
            // Counts the swap and reports success without delegating, so every draw attempt counts
            // as one finished frame.
            swaps.incrementAndGet();
            return true;
        }
    }

    /** The device's AVC encoder, taking surface input, frames up to 1440x1440. */
    public static void addAvcEncoder() {
        // This codec list entry advertises 1440x1440 AVC with COLOR_FormatSurface as its only
        // colour format, which the encoder needs in order to find a codec that takes surface
        // input.
        ShadowMediaCodecList.addCodec(MediaCodecInfoBuilder.newBuilder().setName("avc.encoder").setIsEncoder(true)
                .setCapabilities(MediaCodecInfoBuilder.CodecCapabilitiesBuilder.newBuilder()
                        .setMediaFormat(MediaFormat.createVideoFormat("video/avc", 1440, 1440)).setIsEncoder(true)
                        .setColorFormats(new int[] {MediaCodecInfo.CodecCapabilities.COLOR_FormatSurface}).build())
                .build());
        // The codec behind the entry uses 1024-byte buffers and copies each input buffer to its
        // output unchanged.
        ShadowMediaCodec.addEncoder("video/avc", new ShadowMediaCodec.CodecConfig(1024, 1024, (in, out) -> out.put(in)));
        DrawingEgl.swaps.set(0);
    }

    @Before
    public void setUp() {
        addAvcEncoder();
        // the started app, as CameraApplication.getInstance() gives it
        CameraApplication.instance = new CameraApplication();
        // Setting ContextWrapper's base field lets the bare instance act as a context, so
        // preferences read through it reach Robolectric's application.
        ReflectionHelpers.setField(CameraApplication.instance, "mBase", RuntimeEnvironment.getApplication());
        // The front camera's square size and the rear camera's HD size are what the test later
        // sees as a width of 1440 and a height of 1280.
        PreferenceManager.getDefaultSharedPreferences(CameraApplication.getInstance()).edit()
                .putString("rear_camera_video_size", "video_size_hd")
                .putString("front_camera_video_size", "video_size_1_1").commit();
    }

    @Test
    public void takesStoredSizeFromItsSurfaceAndItsWorkerDrawsUnpausedFrames() throws Exception {
        Muxer front = new Muxer(File.createTempFile("front", ".mp4").getPath());
        // The third argument is true for this encoder, which is paired with the front muxer. The
        // width check below expects the front camera's square size.
        AvcEncoder frontEncoder = new AvcEncoder(front, null, true);
        // Preparing the muxer is what configures the encoder's codec, so the input format is read
        // only after this call.
        front.prepare();
        MediaFormat format = frontEncoder.mediaCodec.getInputFormat();
        assertEquals(1440, format.getInteger(MediaFormat.KEY_WIDTH));
        assertEquals(MediaCodecInfo.CodecCapabilities.COLOR_FormatSurface, format.getInteger(MediaFormat.KEY_COLOR_FORMAT));
        front.stopRecording();

        // the renderer's part: once prepared, the worker gets a context to share, a texture and the input surface
        Muxer muxer = new Muxer(File.createTempFile("rear", ".mp4").getPath());
        // Once prepared, this listener gives the encoder's worker three things: the EGL context
        // current on this thread, texture name 7 and the encoder's own input surface.
        AvcEncoder encoder = new AvcEncoder(muxer, prepared -> ((AvcEncoder) prepared).encoderWorker
                .setEglContext(EGL14.eglGetCurrentContext(), 7, ((AvcEncoder) prepared).inputSurface), false);
        muxer.prepare();
        assertEquals(1280, encoder.mediaCodec.getInputFormat().getInteger(MediaFormat.KEY_HEIGHT));
        // The worker's new context must share the renderer's context, which is the one
        // eglGetCurrentContext returned in the listener.
        assertEquals(EGL14.eglGetCurrentContext(), DrawingEgl.shared);
        muxer.startRecording();
        // Three frames are signalled, each followed by 50 ms so the worker can draw it before the
        // next signal.
        for (int i = 0; i < 3; i++) {
            encoder.signalFrameAvailable();
            Thread.sleep(50);
        }
        // A frame signalled while paused must not be drawn. The one after resume must be drawn, so
        // the count ends at 3 + 0 + 1 = 4.
        encoder.pause();
        encoder.signalFrameAvailable();
        Thread.sleep(50);
        encoder.resume();
        encoder.signalFrameAvailable();
        Thread.sleep(50);
        muxer.stopRecording();

        // four frames drawn into the encoder's surface, none while paused
        assertEquals(4, DrawingEgl.swaps.get());
    }

    @Test
    public void aCodecThatCannotBeConfiguredIsReleasedAndTheSoundRecordsAlone() throws Exception {
        // a busy codec: configuring it throws
        ShadowMediaCodec.addEncoder("video/avc", new ShadowMediaCodec.CodecConfig(1024, 1024, new ShadowMediaCodec.CodecConfig.Codec() {
            @Override
            public void process(ByteBuffer in, ByteBuffer out) {
            }

            @Override
            public void onConfigured(MediaFormat format, Surface surface, MediaCrypto crypto, int flags) {
                // Throwing from onConfigured makes the encoder's configure call fail.
                throw new IllegalStateException("codec busy");
            }
        }));
        MuxerTest.addMicrophone();
        Muxer muxer = new Muxer(File.createTempFile("busy", ".mp4").getPath());
        // The prepared listener must never run, because configuring the codec fails.
        AvcEncoder encoder = new AvcEncoder(muxer, prepared -> fail("prepared"), false);
        // Adds a sound encoder to the same muxer, so there is still a track to record when the
        // video fails.
        new AudioEncoder(muxer, null);
        muxer.prepare();
        muxer.startRecording();
        // 300 ms gives the sound encoder time to read from the fake microphone and write samples.
        Thread.sleep(300);
        // The failed video encoder is left out of the muxer, recording still starts with sound
        // alone, and after stopping, the encoder's codec reference is null.
        assertNull(muxer.videoEncoder);
        assertTrue(muxer.isStarted());
        muxer.stopRecording();
        assertNull(encoder.mediaCodec);
    }
}
