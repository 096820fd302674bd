package com.camera.function.main.encoder;

import android.media.MediaCodec;
import android.media.MediaFormat;
import android.media.MediaMuxer;

import java.io.IOException;
import java.nio.ByteBuffer;

/**
 * Writes a recording's video and audio tracks into one MP4 file. The encoders add themselves
 * when they are created; the muxer starts once every encoder has added its track and stops when
 * the last one has finished.
 */
public class Muxer {
    private final MediaMuxer mediaMuxer;
    private int encoderCount;
    private int startedCount;
    private boolean isStarted;
    public BaseEncoder videoEncoder;
    public BaseEncoder audioEncoder;

    public Muxer(String outputPath) throws IOException {
        mediaMuxer = new MediaMuxer(outputPath, MediaMuxer.OutputFormat.MUXER_OUTPUT_MPEG_4);
    }

    public void prepare() {
        if (videoEncoder != null) {
            videoEncoder.prepareEncoder();
        }
        if (audioEncoder != null) {
            audioEncoder.prepareEncoder();
        }
    }

    public void startRecording() {
        if (videoEncoder != null) {
            videoEncoder.startRecording();
        }
        if (audioEncoder != null) {
            audioEncoder.startRecording();
        }
    }

    /**
     * Ends the recording and returns once the encoders have written their last samples and the
     * file is complete.
     */
    public void stopRecording() {
        final BaseEncoder video = videoEncoder;
        final BaseEncoder audio = audioEncoder;
        if (video != null) {
            video.stopRecording();
        }
        if (audio != null) {
            audio.stopRecording();
        }
        if (video != null) {
            video.awaitStopped();
        }
        if (audio != null) {
            audio.awaitStopped();
        }
        mediaMuxer.release();
    }

    public synchronized boolean isStarted() {
        return isStarted;
    }

    synchronized void addEncoder(BaseEncoder encoder) {
        if (encoder instanceof AudioEncoder) {
            audioEncoder = encoder;
        } else {
            videoEncoder = encoder;
        }
        encoderCount = (videoEncoder != null ? 1 : 0) + (audioEncoder != null ? 1 : 0);
    }

    /**
     * An encoder that cannot record (e.g. no microphone) leaves, so the others start alone.
     */
    synchronized void removeEncoder(BaseEncoder encoder) {
        if (audioEncoder == encoder) {
            audioEncoder = null;
        } else if (videoEncoder == encoder) {
            videoEncoder = null;
        }
        encoderCount = (videoEncoder != null ? 1 : 0) + (audioEncoder != null ? 1 : 0);
        startIfReady();
    }

    synchronized boolean start() {
        startedCount++;
        startIfReady();
        return isStarted;
    }

    private void startIfReady() {
        if (!isStarted && encoderCount > 0 && startedCount == encoderCount) {
            mediaMuxer.start();
            isStarted = true;
            notifyAll();
        }
    }

    synchronized void stop() {
        startedCount--;
        if (startedCount <= 0 && isStarted) {
            mediaMuxer.stop();
            isStarted = false;
        }
    }

    synchronized int addTrack(MediaFormat format) {
        if (isStarted) {
            throw new IllegalStateException("muxer already started");
        }
        return mediaMuxer.addTrack(format);
    }

    synchronized void writeSampleData(int trackIndex, ByteBuffer data, MediaCodec.BufferInfo info) {
        if (isStarted) {
            mediaMuxer.writeSampleData(trackIndex, data, info);
        }
    }
}
