/*
 * Reads mono 16-bit microphone PCM on a thread of its own and queues it into an AAC MediaCodec,
 * whose output BaseEncoder's thread drains into the muxer. prepareEncoder sets up the AudioRecord
 * and the codec, then tells the listener. startRecording starts the reading thread, and
 * signalEndOfStream stops that thread before the end-of-stream buffer is queued. releaseResources
 * frees the AudioRecord before the codec and muxer are shut down.
 */
package com.camera.function.main.encoder;

import android.media.AudioFormat;
import android.media.AudioRecord;
import android.media.MediaCodec;
import android.media.MediaCodecInfo;
import android.media.MediaFormat;
import android.media.MediaRecorder;

/**
 * The sound track of a recording: microphone PCM from AudioRecord, encoded to AAC. Without a
 * usable microphone (no permission, no device) it leaves the muxer and the video records alone.
 */
public class AudioEncoder extends BaseEncoder {
    private static final String MIME_TYPE = "audio/mp4a-latm";
    private static final int SAMPLE_RATE = 44100;
    private static final int BIT_RATE = 64000;
    /**
     * One read is 1024 samples, which is 2048 bytes, or about 23 ms of sound at 44100 Hz.
     */
    private static final int SAMPLES_PER_FRAME = 1024;

    private AudioRecord audioRecord;
    private Thread audioThread;
    private volatile boolean reading;

    public AudioEncoder(Muxer muxer, EncoderListener listener) {
        super(muxer, listener);
    }

    @Override
    protected void prepareEncoder() {
        // Starts with no muxer track; drain adds the track when the codec reports its output
        // format.
        trackIndex = -1;
        endOfStream = false;
        muxerStarted = false;
        try {
            final int minSize = AudioRecord.getMinBufferSize(SAMPLE_RATE,
                    AudioFormat.CHANNEL_IN_MONO, AudioFormat.ENCODING_PCM_16BIT);
            // The buffer holds at least four reads: 1024 × 2 bytes × 4 = 8192 bytes, or the
            // platform minimum if that is larger.
            audioRecord = new AudioRecord(MediaRecorder.AudioSource.MIC, SAMPLE_RATE,
                    AudioFormat.CHANNEL_IN_MONO, AudioFormat.ENCODING_PCM_16BIT,
                    Math.max(minSize, SAMPLES_PER_FRAME * 2 * 4));
            // An AudioRecord that failed to initialize is turned into an exception, so the catch
            // below handles it like any other setup failure.
            if (audioRecord.getState() != AudioRecord.STATE_INITIALIZED) {
                throw new IllegalStateException("no audio input");
            }
            final MediaFormat format = MediaFormat.createAudioFormat(MIME_TYPE, SAMPLE_RATE, 1);
            format.setInteger(MediaFormat.KEY_AAC_PROFILE, MediaCodecInfo.CodecProfileLevel.AACObjectLC);
            format.setInteger(MediaFormat.KEY_CHANNEL_MASK, AudioFormat.CHANNEL_IN_MONO);
            format.setInteger(MediaFormat.KEY_BIT_RATE, BIT_RATE);
            mediaCodec = MediaCodec.createEncoderByType(MIME_TYPE);
            mediaCodec.configure(format, null, null, MediaCodec.CONFIGURE_FLAG_ENCODE);
            mediaCodec.start();
        } catch (final Exception e) {
            // On a failed setup the encoder leaves the muxer and asks its own thread to stop, and
            // onPrepared is never called.
            muxer.removeEncoder(this);
            stopRecording();
            return;
        }
        if (listener != null) {
            // Exceptions thrown by the listener are swallowed, so they cannot undo a finished
            // setup.
            try {
                listener.onPrepared(this);
            } catch (final Exception e) {
            }
        }
    }

    @Override
    void startRecording() {
        super.startRecording();
        // After a failed setup there is no AudioRecord, so no reading thread is started.
        if (audioRecord == null) {
            return;
        }
        reading = true;
        audioThread = new Thread(new Runnable() {
            @Override
            public void run() {
                readMicrophone();
            }
        }, "AudioEncoder-read");
        audioThread.start();
    }

    /**
     * Loops until reading is cleared. Each read of any size above zero is encoded with the
     * pause-adjusted time, and then the drain thread is woken to collect the codec output.
     */
    private void readMicrophone() {
        final byte[] buffer = new byte[SAMPLES_PER_FRAME * 2];
        try {
            audioRecord.startRecording();
            while (reading) {
                final int read = audioRecord.read(buffer, 0, buffer.length);
                // A negative count is an AudioRecord error code, so reading ends.
                if (read < 0) {
                    break;
                }
                // what the microphone hears while paused is read and dropped
                if (read > 0 && !paused) {
                    encode(buffer, read, getPtsUs());
                    signalFrameAvailable();
                }
            }
            audioRecord.stop();
        } catch (final Exception e) {
        }
    }

    @Override
    protected void signalEndOfStream() {
        // The reading thread is stopped and joined first, so it has finished before the
        // end-of-stream buffer goes in.
        reading = false;
        if (audioThread != null) {
            try {
                audioThread.join();
            } catch (final InterruptedException e) {
            }
        }
        super.signalEndOfStream();
    }

    @Override
    protected void releaseResources() {
        // Cleared again here in case release comes without signalEndOfStream, so the loop does not
        // read from a released AudioRecord.
        reading = false;
        if (audioRecord != null) {
            audioRecord.release();
            audioRecord = null;
        }
        super.releaseResources();
    }
}
