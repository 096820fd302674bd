/*
 * Records video as H.264 (video/avc) through a MediaCodec whose input is a Surface rather than
 * byte buffers. The constructor picks the frame size from the stored per-camera video size, with a
 * default that depends on device memory, and creates an EncoderWorker of that size. prepareEncoder
 * finds an AVC encoder, configures and starts the codec, exposes its input surface and then
 * notifies the listener. The worker and this encoder share the worker's lock. signalFrameAvailable
 * adds pending frames under it, and releaseResources asks the worker to stop and waits to be
 * notified before the base class releases the rest.
 */
package com.camera.function.main.encoder;

import android.annotation.TargetApi;
import android.media.MediaCodec;
import android.media.MediaCodecInfo;
import android.media.MediaCodecList;
import android.media.MediaFormat;
import android.os.Build;
import android.preference.PreferenceManager;
import android.view.Surface;

import com.camera.function.main.indicator.IndicatorState;
import com.camera.function.main.ui.CameraApplication;

@TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR2)
public final class AvcEncoder extends BaseEncoder {
    private int width;
    private int height;
    /**
     * Created by prepareEncoder from the codec; frames drawn into it become encoder input.
     * Released in releaseResources.
     */
    public Surface inputSurface;
    /**
     * Created in the constructor with the chosen size and cleared in releaseResources after the
     * stop handshake.
     */
    public EncoderWorker encoderWorker;
    // color format that we'll use for frame data
    protected static int[] colorFormats = new int[] {
            MediaCodecInfo
                    .CodecCapabilities.COLOR_FormatSurface
    };

    /**
     * The stored size string maps to width and height with width as the shorter side; for example,
     * "video_size_hd" gives 720x1280. With no stored size, the default depends on total memory.
     * The front camera uses VGA up to 1024 MB and HD above. The rear camera uses VGA up to 1024
     * MB, HD up to 2048 MB and FHD above, so 1536 MB gives 720x1280. A null string falls back to
     * 480x640, and only the rear list accepts "video_size_uhd".
     */
    public AvcEncoder(final Muxer muxer, final EncoderListener listener, boolean isFrontCamera) {
        super(muxer, listener);
        if (isFrontCamera) {
            String videoSize;
            if (CameraApplication.getTotalMemoryMb() <= 1024L) {
                videoSize = PreferenceManager.getDefaultSharedPreferences(CameraApplication.getInstance()).getString("front_camera_video_size", "video_size_vga");
            } else {
                videoSize = PreferenceManager.getDefaultSharedPreferences(CameraApplication.getInstance()).getString("front_camera_video_size", "video_size_hd");
            }
            if (videoSize != null) {
                if (videoSize.equals("video_size_fhd")) {
                    this.width = 1080;
                    this.height = 1920;
                } else if (videoSize.equals("video_size_1_1")) {
                    this.width = 1440;
                    this.height = 1440;
                } else if (videoSize.equals("video_size_hd")) {
                    this.width = 720;
                    this.height = 1280;
                } else if (videoSize.equals("video_size_vga")) {
                    this.width = 480;
                    this.height = 640;
                }
            } else {
                this.width = 480;
                this.height = 640;
            }
            this.encoderWorker = EncoderWorker.create("MediaVideoEncoder", this.width, this.height);
        } else {
            String videoSize;
            if (CameraApplication.getTotalMemoryMb() <= 1024L) {
                videoSize = PreferenceManager.getDefaultSharedPreferences(CameraApplication.getInstance()).getString("rear_camera_video_size", "video_size_vga");
            } else if (CameraApplication.getTotalMemoryMb() > 1024L
                    && CameraApplication.getTotalMemoryMb() <= 2048L) {
                videoSize = PreferenceManager.getDefaultSharedPreferences(CameraApplication.getInstance()).getString("rear_camera_video_size", "video_size_hd");
            } else {
                videoSize = PreferenceManager.getDefaultSharedPreferences(CameraApplication.getInstance()).getString("rear_camera_video_size", "video_size_fhd");
            }
            if (videoSize != null) {
                if (videoSize.equals("video_size_uhd")) {
                    this.width = 2160;
                    this.height = 3840;
                } else if (videoSize.equals("video_size_fhd")) {
                    this.width = 1080;
                    this.height = 1920;
                } else if (videoSize.equals("video_size_1_1")) {
                    this.width = 1440;
                    this.height = 1440;
                } else if (videoSize.equals("video_size_hd")) {
                    this.width = 720;
                    this.height = 1280;
                } else if (videoSize.equals("video_size_vga")) {
                    this.width = 480;
                    this.height = 640;
                }
            } else {
                this.width = 480;
                this.height = 640;
            }
            this.encoderWorker = EncoderWorker.create("MediaVideoEncoder", this.width, this.height);
        }
    }

    @Override
    public boolean signalFrameAvailable() {
        boolean result = super.signalFrameAvailable();
        if (result) {
            final EncoderWorker worker = this.encoderWorker;
            final int textureId = worker.textureId;
            // Once release has been requested, nothing happens. While paused, no frame is counted,
            // but waiting threads are still woken. Each unpaused call adds one to pendingFrames,
            // so three calls before the worker wakes raise it by three.
            synchronized (worker.lock) {
                if (!worker.releaseRequested) {
                    if (!paused) {
                        worker.textureId = textureId;
                        worker.pendingFrames++;
                    }
                    worker.lock.notifyAll();
                }
            }
        }
        return result;
    }

    @Override
    protected void prepareEncoder() {
        try {
            // Reset on each preparation so the encoder starts with no track, no end-of-stream and
            // an unstarted muxer.
            trackIndex = -1;
            endOfStream = false;
            muxerStarted = false;
            final int n = MediaCodecList.getCodecCount();
            MediaCodecInfo localMediaCodecInfo = null;
            // pick the first encoder that supports AVC with a usable color format
            search:
            for (int count = 0; count < n; ++count) {
                final MediaCodecInfo candidate = MediaCodecList.getCodecInfoAt(count);
                if (candidate.isEncoder()) {
                    final String[] arrayOfString = candidate.getSupportedTypes();
                    for (int index = 0; index < arrayOfString.length; ++index) {
                        if (arrayOfString[index].equalsIgnoreCase("video/avc")
                                && selectColorFormat(candidate, "video/avc") > 0) {
                            localMediaCodecInfo = candidate;
                            break search;
                        }
                    }
                }
            }
            // With no suitable encoder the method returns without a codec, without notifying the
            // listener and without leaving the muxer, unlike the exception path below.
            if (localMediaCodecInfo == null) {
                return;
            }
            final MediaFormat localMediaFormat = MediaFormat.createVideoFormat("video/avc", width, height);
            localMediaFormat.setInteger("color-format",
                    MediaCodecInfo.CodecCapabilities.COLOR_FormatSurface);
            // This is three bits per pixel (15 × 0.2). For example, 720x1280 gives 921,600 × 3 =
            // 2,764,800 bps, and 1080x1920 gives 6,220,800.
            localMediaFormat.setInteger("bitrate",
                    (int) ((double) (width * 15.0f * height) * 0.2D));
            localMediaFormat.setInteger("frame-rate", 30);
            // State 5 requests a keyframe every second instead of every ten seconds.
            if (IndicatorState.getState() == 5) {
                localMediaFormat.setInteger("i-frame-interval", 1);
            } else {
                localMediaFormat.setInteger("i-frame-interval", 10);
            }
            mediaCodec = MediaCodec.createEncoderByType("video/avc");
            // Flag 1 is MediaCodec.CONFIGURE_FLAG_ENCODE. MediaCodec requires createInputSurface
            // to come after configure and before start.
            mediaCodec.configure(localMediaFormat, null, null, 1);
            inputSurface = mediaCodec.createInputSurface();
            mediaCodec.start();
            if (listener != null) {
                try {
                    listener.onPrepared(this);
                } catch (final Exception e) {
                }
            }
        } catch (final Exception e) {
            // a codec that cannot be made, configured or started is released, and the encoder
            // leaves the muxer so that the other track records alone, as AudioEncoder does
            muxer.removeEncoder(this);
            stopRecording();
        }
    }

    @Override
    protected void releaseResources() {
        if (inputSurface != null) {
            inputSurface.release();
            inputSurface = null;
        }
        if (this.encoderWorker != null) {
            final EncoderWorker worker = this.encoderWorker;
            // ask the worker to stop and wait until it has released
            synchronized (worker.lock) {
                // If release was already requested, the call neither notifies nor waits. Otherwise
                // it blocks until the worker notifies the same lock, and an interrupt ends the
                // wait early.
                if (!worker.releaseRequested) {
                    worker.releaseRequested = true;
                    worker.lock.notifyAll();
                    try {
                        worker.lock.wait();
                    } catch (final InterruptedException e) {
                    }
                }
            }
            this.encoderWorker = null;
        }
        super.releaseResources();
    }

    /**
     * Returns the first color format in the codec's own list that also appears in colorFormats, or
     * 0 when none does. With only COLOR_FormatSurface in that array, a codec listing formats A, B
     * and then the surface format yields the surface format on the third pass. prepareEncoder
     * treats any result above 0 as usable.
     */
    private static int selectColorFormat(final MediaCodecInfo codecInfo, final String mimeType) {
        final MediaCodecInfo.CodecCapabilities caps;
        try {
            // The thread runs at maximum priority only while the capabilities are queried; finally
            // sets it back to normal priority even if the query throws.
            Thread.currentThread().setPriority(Thread.MAX_PRIORITY);
            caps = codecInfo
                    .getCapabilitiesForType(mimeType);
        } finally {
            Thread.currentThread().setPriority(Thread.NORM_PRIORITY);
        }
        int result = 0;
        for (int i = 0; i < caps.colorFormats.length; i++) {
            final int colorFormat = caps.colorFormats[i];
            final int n = colorFormats != null ? colorFormats.length : 0;
            int j = 0;
            while (true) {
                if (j >= n) {
                    break;
                }
                if (colorFormats[j] == colorFormat) {
                    result = colorFormat;
                    break;
                }
                j++;
            }
            if (result != 0) {
                break;
            }
        }
        if (result == 0) {
            new StringBuilder("couldn't find a good color format for ")
                    .append(codecInfo.getName()).append(" / ").append(mimeType);
        }
        return result;
    }

    @Override
    protected final void signalEndOfStream() {
        // An input-surface encoder ends its input with signalEndOfInputStream rather than an empty
        // input buffer. endOfStream is set even when no codec exists, but it stays unchanged if
        // the codec throws IllegalStateException.
        try {
            if (mediaCodec != null) {
                mediaCodec.signalEndOfInputStream();
            }
            endOfStream = true;
        } catch (final IllegalStateException e) {
        }
    }
}
