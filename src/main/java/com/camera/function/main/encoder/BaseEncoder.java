package com.camera.function.main.encoder;

import android.media.MediaCodec;
import android.media.MediaFormat;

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

    /**
     * Feeds one camera preview frame (NV21, as Camera.PreviewCallback delivers it) to the video
     * encoder through the codec's input buffers, scaled to the encoder's size and converted to
     * YUV420 semi-planar. This is the path for hosts without OpenGL; on a device the GL renderer
     * draws the preview texture into AvcEncoder's input surface through its EncoderWorker instead.
     * Frames given while paused or not recording are dropped. Returns whether the frame was taken.
     */
    public boolean encodePreviewFrame(byte[] nv21, int frameWidth, int frameHeight) {
        if (paused || !isCapturing || mediaCodec == null) {
            return false;
        }
        final MediaFormat format = mediaCodec.getInputFormat();
        final int width = format.getInteger(MediaFormat.KEY_WIDTH);
        final int height = format.getInteger(MediaFormat.KEY_HEIGHT);
        final byte[] yuv = new byte[width * height * 3 / 2];
        for (int y = 0; y < height; y++) {
            final int srcRow = y * frameHeight / height * frameWidth;
            for (int x = 0; x < width; x++) {
                yuv[y * width + x] = nv21[srcRow + x * frameWidth / width];
            }
        }
        // NV21 keeps V before U; the codec's semi-planar layout wants U first
        final int chromaStart = frameWidth * frameHeight;
        for (int y = 0; y < height / 2; y++) {
            final int srcRow = chromaStart + y * (frameHeight / 2) / (height / 2) * frameWidth;
            for (int x = 0; x < width / 2; x++) {
                final int src = srcRow + (x * (frameWidth / 2) / (width / 2)) * 2;
                final int dst = width * height + y * width + x * 2;
                yuv[dst] = nv21[src + 1];
                yuv[dst + 1] = nv21[src];
            }
        }
        encode(yuv, yuv.length, getPtsUs());
        return signalFrameAvailable();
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
     * Queues raw input (PCM, or a YUV frame) into the codec. Input given once a stop is
     * requested is dropped.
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
