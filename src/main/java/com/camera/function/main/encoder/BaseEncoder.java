package com.camera.function.main.encoder;

import android.media.MediaCodec;

import java.nio.ByteBuffer;

/**
 * One track of a recording: a MediaCodec whose output a thread of its own drains into the Muxer.
 * Subclasses configure the codec in prepareEncoder(). Time spent paused is left out of the
 * presentation times, so a recording paused for 3 s plays without a 3 s gap.
 */
public abstract class BaseEncoder implements Runnable {
    private static final int TIMEOUT_USEC = 10000;

    protected final Object sync = new Object();
    protected final Muxer muxer;
    protected final EncoderListener listener;
    protected MediaCodec mediaCodec;
    protected int trackIndex;
    protected boolean endOfStream;
    protected boolean muxerStarted;
    protected volatile boolean paused;
    protected volatile boolean isCapturing;
    private volatile boolean requestStop;
    private int requestDrain;
    private long pauseStartNs;
    private long pausedNs;
    private long prevPtsUs;
    private final MediaCodec.BufferInfo bufferInfo = new MediaCodec.BufferInfo();
    private final Thread thread;

    public BaseEncoder(Muxer muxer, EncoderListener listener) {
        this.muxer = muxer;
        this.listener = listener;
        muxer.addEncoder(this);
        synchronized (sync) {
            thread = new Thread(this, getClass().getSimpleName());
            thread.start();
            try {
                sync.wait();
            } catch (final InterruptedException e) {
            }
        }
    }

    /**
     * Asks the encoder thread to drain the codec's output. False when not recording.
     */
    public boolean signalFrameAvailable() {
        synchronized (sync) {
            if (!isCapturing || requestStop) {
                return false;
            }
            requestDrain++;
            sync.notifyAll();
        }
        return true;
    }

    public void pause() {
        synchronized (sync) {
            if (!paused) {
                pauseStartNs = System.nanoTime();
                paused = true;
            }
        }
    }

    public void resume() {
        synchronized (sync) {
            if (paused) {
                pausedNs += System.nanoTime() - pauseStartNs;
                paused = false;
                sync.notifyAll();
            }
        }
    }

    @Override
    public void run() {
        synchronized (sync) {
            requestStop = false;
            requestDrain = 0;
            sync.notifyAll();
        }
        while (true) {
            synchronized (sync) {
                if (!requestStop && requestDrain == 0) {
                    try {
                        sync.wait();
                    } catch (final InterruptedException e) {
                        break;
                    }
                    continue;
                }
                if (requestDrain > 0) {
                    requestDrain--;
                }
            }
            if (requestStop) {
                drain();
                signalEndOfStream();
                drain();
                releaseResources();
                break;
            }
            drain();
        }
        synchronized (sync) {
            requestStop = true;
            isCapturing = false;
        }
    }

    protected abstract void prepareEncoder();

    void startRecording() {
        synchronized (sync) {
            isCapturing = true;
            requestStop = false;
            sync.notifyAll();
        }
    }

    void stopRecording() {
        synchronized (sync) {
            if (requestStop) {
                return;
            }
            requestStop = true;
            sync.notifyAll();
        }
    }

    void awaitStopped() {
        try {
            thread.join(5000);
        } catch (final InterruptedException e) {
        }
    }

    protected void releaseResources() {
        isCapturing = false;
        if (mediaCodec != null) {
            try {
                mediaCodec.stop();
            } catch (final Exception e) {
            }
            mediaCodec.release();
            mediaCodec = null;
        }
        if (muxerStarted) {
            muxerStarted = false;
            muxer.stop();
        }
    }

    protected void signalEndOfStream() {
        while (isCapturing && mediaCodec != null) {
            final int index = mediaCodec.dequeueInputBuffer(TIMEOUT_USEC);
            if (index >= 0) {
                mediaCodec.queueInputBuffer(index, 0, 0, getPtsUs(), MediaCodec.BUFFER_FLAG_END_OF_STREAM);
                endOfStream = true;
                break;
            }
            // make room in the codec
            drain();
        }
    }

    /**
     * Queues raw input (PCM) into the codec. Input given once a stop is requested is dropped.
     */
    protected void encode(byte[] data, int length, long presentationTimeUs) {
        if (mediaCodec == null) {
            return;
        }
        while (isCapturing && !requestStop) {
            final int index = mediaCodec.dequeueInputBuffer(TIMEOUT_USEC);
            if (index >= 0) {
                final ByteBuffer input = mediaCodec.getInputBuffer(index);
                input.clear();
                input.put(data, 0, length);
                mediaCodec.queueInputBuffer(index, 0, length, presentationTimeUs, 0);
                break;
            }
        }
    }

    /**
     * Writes what the codec has produced to the muxer. The first output is the format change,
     * which adds this encoder's track; samples wait until every encoder has added its track.
     */
    protected void drain() {
        if (mediaCodec == null) {
            return;
        }
        int tries = 0;
        while (isCapturing) {
            final int index = mediaCodec.dequeueOutputBuffer(bufferInfo, TIMEOUT_USEC);
            if (index == MediaCodec.INFO_TRY_AGAIN_LATER) {
                // at the end, give the codec up to a second to hand out its last samples
                if (++tries > (endOfStream ? 100 : 5)) {
                    break;
                }
            } else if (index == MediaCodec.INFO_OUTPUT_FORMAT_CHANGED) {
                if (muxerStarted) {
                    throw new IllegalStateException("format changed twice");
                }
                trackIndex = muxer.addTrack(mediaCodec.getOutputFormat());
                muxerStarted = true;
                if (!muxer.start()) {
                    synchronized (muxer) {
                        while (!muxer.isStarted() && !requestStop) {
                            try {
                                muxer.wait(100);
                            } catch (final InterruptedException e) {
                                return;
                            }
                        }
                    }
                }
            } else if (index >= 0) {
                final ByteBuffer encoded = mediaCodec.getOutputBuffer(index);
                if ((bufferInfo.flags & MediaCodec.BUFFER_FLAG_CODEC_CONFIG) != 0) {
                    // the codec config went to the muxer with the output format
                    bufferInfo.size = 0;
                }
                if (bufferInfo.size != 0 && muxer.isStarted()) {
                    tries = 0;
                    bufferInfo.presentationTimeUs = getPtsUs();
                    muxer.writeSampleData(trackIndex, encoded, bufferInfo);
                    prevPtsUs = bufferInfo.presentationTimeUs;
                }
                mediaCodec.releaseOutputBuffer(index, false);
                if ((bufferInfo.flags & MediaCodec.BUFFER_FLAG_END_OF_STREAM) != 0) {
                    isCapturing = false;
                    break;
                }
            }
        }
    }

    /**
     * Recording time in microseconds: the clock less the time spent paused (while paused, the
     * moment the pause began), never going back.
     */
    protected long getPtsUs() {
        final long now;
        synchronized (sync) {
            now = (paused ? pauseStartNs : System.nanoTime()) - pausedNs;
        }
        final long result = now / 1000L;
        return result < prevPtsUs ? prevPtsUs : result;
    }
}
