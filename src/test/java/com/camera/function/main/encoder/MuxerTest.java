/*
 * Records sound only, through Muxer and AudioEncoder, against a muxer shadow and a fake
 * microphone. The shadow notes each sample's presentation time, each track's format and each stop,
 * and the microphone blocks 23 ms on every read. The single test pauses the sound for 0.6 s of a
 * 1.2 s recording. From the first and last sample times it checks that the pause is left out of
 * the timeline. addMicrophone is shared with AvcEncoderTest.
 */
package com.camera.function.main.encoder;

import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.media.MediaMuxer;

import java.io.File;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowAudioRecord;
import org.robolectric.shadows.ShadowMediaCodec;
import org.robolectric.shadows.ShadowMediaMuxer;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class, shadows = MuxerTest.TimedMuxer.class)
public class MuxerTest {

    /** Robolectric's muxer, also noting the presentation time of each sample written, each track's format and each stop. */
    @Implements(MediaMuxer.class)
    public static class TimedMuxer extends ShadowMediaMuxer {
        /**
         * These lists are synchronized because samples may be written from threads other than the
         * one the test reads on. They are static and outlive a test, so they are cleared before
         * use.
         */
        public static final List<Long> times = Collections.synchronizedList(new ArrayList<Long>());
        public static final List<Map<String, Object>> tracks = Collections.synchronizedList(new ArrayList<Map<String, Object>>());
        public static volatile int stops;

        @Implementation
        protected static int nativeAddTrack(long muxer, String[] keys, Object[] values) {
            // Rebuilds the format's parallel key and value arrays into one map per added track.
            Map<String, Object> format = new HashMap<>();
            for (int i = 0; i < keys.length; i++) {
                format.put(keys[i], values[i]);
            }
            tracks.add(format);
            return ShadowMediaMuxer.nativeAddTrack(muxer, keys, values);
        }

        @Implementation
        protected static void nativeStop(long muxer) {
            stops++;
            ShadowMediaMuxer.nativeStop(muxer);
        }

        @Implementation
        protected static void nativeWriteSampleData(long muxer, int track, ByteBuffer data, int offset,
                int size, long timeUs, int flags) {
            // Presentation times are in microseconds, the unit the bounds below use.
            times.add(timeUs);
            ShadowMediaMuxer.nativeWriteSampleData(muxer, track, data, offset, size, timeUs, flags);
        }
    }

    /** The device's AAC encoder, and a microphone delivering 1024 samples every 23 ms. */
    public static void addMicrophone() {
        // The AAC encoder uses 4096-byte buffers and copies each input buffer to its output.
        ShadowMediaCodec.addEncoder("audio/mp4a-latm",
                new ShadowMediaCodec.CodecConfig(4096, 4096, (in, out) -> out.put(in)));
        ShadowAudioRecord.setSource(new ShadowAudioRecord.AudioRecordSource() {
            @Override
            public int readInByteArray(byte[] data, int offset, int size, boolean blocking) {
                try {
                    // Sleeping paces the reads like a live microphone. An interrupt is ignored and
                    // the read still completes.
                    Thread.sleep(23);
                } catch (InterruptedException e) {
                }
                // Every read reports the full requested size without touching the data, so the
                // encoder always gets full buffers.
                return size;
            }
        });
    }

    @Test
    public void recordPauseResumeStop_writesFileWithoutThePause() throws Exception {
        // Clears times from any earlier test, because the list is static.
        TimedMuxer.times.clear();
        addMicrophone();
        File file = File.createTempFile("record", ".mp4");
        Muxer muxer = new Muxer(file.getPath());
        new AudioEncoder(muxer, null);
        muxer.prepare();
        muxer.startRecording();
        Thread.sleep(300);
        muxer.audioEncoder.pause();
        Thread.sleep(600);
        muxer.audioEncoder.resume();
        Thread.sleep(300);
        muxer.stopRecording();

        assertTrue(file.length() > 0);
        // The first and last written times bound the recorded timeline.
        long start = TimedMuxer.times.get(0);
        long end = TimedMuxer.times.get(TimedMuxer.times.size() - 1);
        // 1.2 s on the clock, of which 0.6 s paused
        assertTrue("recorded " + (end - start) + " us", end - start > 300_000 && end - start < 850_000);
    }
}
