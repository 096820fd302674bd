package com.camera.function.main.glessential;

import android.graphics.Bitmap;
import android.graphics.SurfaceTexture;
import android.opengl.EGL14;
import android.opengl.GLES11Ext;
import android.opengl.GLES20;
import android.opengl.GLSurfaceView;
import android.os.Handler;
import android.os.HandlerThread;

import com.camera.function.main.encoder.AvcEncoder;
import com.camera.function.main.encoder.BaseEncoder;
import com.camera.function.main.encoder.EncoderListener;
import com.camera.function.main.encoder.Muxer;
import com.camera.function.main.filter.core.FilterGroup;
import com.camera.function.main.filter.core.GLFilter;
import com.camera.function.main.filter.core.effect.VignetteFilter;
import com.camera.function.main.filter.helper.FilterFactory;
import com.camera.function.main.filter.helper.FilterType;

import java.nio.FloatBuffer;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

/**
 * The preview renderer. On a device with OpenGL ES 2 it draws the camera texture in GLRootView.
 * Frames for photos come from the camera's preview frames (NV21): {@link #captureFrame()} keeps the
 * latest one, {@link #getFrameBitmap()} turns it into an upright bitmap and
 * {@link #processBitmap(Bitmap)} applies the active filters ({@link #filterGroup}) on the CPU; on a
 * device the preview is drawn through the same chain. Work for the render side goes through
 * {@link #glQueue}, one task after the other. While recording, each frame drawn goes to the video
 * encoder: its worker draws the upright frame texture into the encoder's input surface.
 */
public class GLRender implements GLSurfaceView.Renderer, EncoderListener {
    public final Handler glQueue;
    /** The active filters, in order. */
    public final FilterGroup filterGroup = new FilterGroup();
    /** What each filter of {@link #filterGroup} is, in the same order. */
    public final List<FilterType> activeFilters = new ArrayList<>();
    /** The vignette's entry in {@link #activeFilters}. */
    public final FilterType vignetteEntry = FilterType.VIGNETTE_FILTER;
    /** Strength of the vignette (0.1 to 1, the vignette bar); a vignette put in the chain gets it. */
    public float vignetteStrength = 0.5F;
    /** While true (compare button held) the preview is drawn without the filters. */
    public volatile boolean showOriginal;
    public boolean specialEffectOn;
    /** The running recording, which gets every frame drawn; null when not recording. */
    public volatile Muxer muxer;
    /** The recording's video encoder, prepared; its worker gets this renderer's context at the next frame drawn. */
    private volatile AvcEncoder preparedEncoder;
    /** False while a capture holds the shown frame; SetEnableTextureTask lets the preview move on. */
    volatile boolean textureEnabled = true;

    private final HandlerThread queueThread;
    private final Object frameLock = new Object();
    private byte[] latestFrame;
    private int latestWidth, latestHeight;
    private byte[] capturedFrame;
    private int capturedWidth, capturedHeight;
    /** Clockwise rotation that makes a frame upright, and whether it is mirrored (front camera). */
    private int frameRotation;
    private boolean frameMirrored;
    private long frameCount;
    private final List<FrameTask> frameTasks = new ArrayList<>();

    // GL side (device only)
    private SurfaceTexture surfaceTexture;
    private int textureId;
    private int program;
    private final float[] textureMatrix = new float[16];
    /** Per frame: the rotation that makes the camera image upright, and it combined with textureMatrix. */
    private final float[] upright = new float[16], combined = new float[16];
    private FloatBuffer vertices;
    private GLRootView rootView;
    private int surfaceWidth, surfaceHeight;
    /** The camera image drawn upright into a texture, the input of the filter chain. */
    private int[] frameBuffer, frameTexture;
    private final FloatBuffer filterCube = GLFilter.floatBuffer(GLFilter.CUBE);
    private final FloatBuffer filterTexture = GLFilter.floatBuffer(GLFilter.TEXTURE_NO_ROTATION);
    /** Shows the frame texture as it is (no filter) while recording. */
    private final GLFilter plainCopy = new GLFilter();
    private Runnable surfaceReadyListener;

    private static final class FrameTask {
        final long dueFrame;
        final Runnable task;
        final Handler handler;

        FrameTask(long dueFrame, Runnable task, Handler handler) {
            this.dueFrame = dueFrame;
            this.task = task;
            this.handler = handler;
        }
    }

    /** Lets the preview move on after a capture; posted to glQueue. */
    public static class SetEnableTextureTask implements Runnable {
        private final GLRender render;

        public SetEnableTextureTask(GLRender render) {
            this.render = render;
        }

        @Override
        public void run() {
            render.textureEnabled = true;
        }
    }

    public GLRender() {
        queueThread = new HandlerThread("GLRender");
        queueThread.start();
        glQueue = new Handler(queueThread.getLooper());
    }

    void setFrameOrientation(int rotation, boolean mirrored) {
        synchronized (frameLock) {
            frameRotation = rotation;
            frameMirrored = mirrored;
        }
    }

    /** A preview frame from the camera, NV21 of width x height. */
    void onPreviewFrame(byte[] data, int width, int height) {
        List<FrameTask> due = new ArrayList<>();
        synchronized (frameLock) {
            if (textureEnabled) {
                latestFrame = data.clone();
                latestWidth = width;
                latestHeight = height;
            }
            frameCount++;
            for (Iterator<FrameTask> it = frameTasks.iterator(); it.hasNext(); ) {
                FrameTask frameTask = it.next();
                if (frameTask.dueFrame <= frameCount) {
                    due.add(frameTask);
                    it.remove();
                }
            }
        }
        for (FrameTask frameTask : due) {
            if (frameTask.handler != null) {
                frameTask.handler.post(frameTask.task);
            } else {
                frameTask.task.run();
            }
        }
        if (rootView != null) {
            rootView.requestRender();
        }
    }

    /** Runs the task once the given number of further frames has been shown (on the handler, if any). */
    public void runAfterFrames(int frames, Runnable task, Handler handler) {
        synchronized (frameLock) {
            frameTasks.add(new FrameTask(frameCount + frames, task, handler));
        }
    }

    /** Keeps the latest frame for the photo and holds the preview on it. */
    public void captureFrame() {
        synchronized (frameLock) {
            capturedFrame = latestFrame;
            capturedWidth = latestWidth;
            capturedHeight = latestHeight;
            textureEnabled = false;
        }
    }

    /** The captured frame as an upright ARGB bitmap, or null before the camera delivered a frame. */
    public Bitmap getFrameBitmap() {
        synchronized (frameLock) {
            if (capturedFrame == null) {
                return null;
            }
            return toBitmap(capturedFrame, capturedWidth, capturedHeight, frameRotation, frameMirrored);
        }
    }

    /** Applies the active filters to the bitmap on the CPU, the same operations the GL path draws. */
    public Bitmap processBitmap(Bitmap bitmap) {
        return bitmap == null ? null : filterGroup.apply(bitmap);
    }

    /** The filter of the type replaces the active ones; what follows them (the colour temperature) stays. */
    public synchronized void setFilter(FilterType type) {
        GLFilter filter = FilterFactory.getFilter(type);
        if (filter instanceof VignetteFilter) {
            ((VignetteFilter) filter).strength = vignetteStrength;
        }
        List<GLFilter> chain = filterGroup.getFilters();
        filterGroup.clear();
        filterGroup.addFilter(filter);
        for (GLFilter kept : chain.subList(activeFilters.size(), chain.size())) {
            filterGroup.addFilter(kept);
        }
        activeFilters.clear();
        activeFilters.add(type);
        refresh();
    }

    /** No filter: the plain camera image, with the colour temperature if one is set. */
    public synchronized void clearFilter() {
        for (int i = activeFilters.size(); i > 0; i--) {
            filterGroup.removeFilter(0);
        }
        activeFilters.clear();
        refresh();
    }

    /** Draws the preview again (on a device). */
    public void refresh() {
        if (rootView != null) {
            rootView.requestRender();
        }
    }

    /** NV21 to ARGB (BT.601), turned clockwise by rotation degrees and mirrored when asked. */
    static Bitmap toBitmap(byte[] nv21, int width, int height, int rotation, boolean mirrored) {
        boolean swap = rotation == 90 || rotation == 270;
        int outWidth = swap ? height : width;
        int outHeight = swap ? width : height;
        int[] pixels = new int[width * height];
        for (int y = 0; y < height; y++) {
            int uvRow = width * height + (y >> 1) * width;
            for (int x = 0; x < width; x++) {
                int luma = Math.max((nv21[y * width + x] & 0xff) - 16, 0);
                int v = (nv21[uvRow + (x & ~1)] & 0xff) - 128;
                int u = (nv21[uvRow + (x & ~1) + 1] & 0xff) - 128;
                int scaled = 1192 * luma;
                int r = clamp(scaled + 1634 * v);
                int g = clamp(scaled - 833 * v - 400 * u);
                int b = clamp(scaled + 2066 * u);
                int ox, oy;
                switch (rotation) {
                    case 90: ox = height - 1 - y; oy = x; break;
                    case 180: ox = width - 1 - x; oy = height - 1 - y; break;
                    case 270: ox = y; oy = width - 1 - x; break;
                    default: ox = x; oy = y; break;
                }
                if (mirrored) {
                    ox = outWidth - 1 - ox;
                }
                pixels[oy * outWidth + ox] = 0xff000000 | ((r << 6) & 0xff0000) | ((g >> 2) & 0xff00) | ((b >> 10) & 0xff);
            }
        }
        return Bitmap.createBitmap(pixels, outWidth, outHeight, Bitmap.Config.ARGB_8888);
    }

    private static int clamp(int value) {
        return Math.max(0, Math.min(262143, value));
    }

    void release() {
        queueThread.quitSafely();
    }

    /** The video encoder has its input surface (AvcEncoder): its worker is handed this renderer's context at the next frame. */
    @Override
    public void onPrepared(BaseEncoder encoder) {
        if (encoder instanceof AvcEncoder) {
            preparedEncoder = (AvcEncoder) encoder;
        }
    }

    // ---- GL drawing (device) ----

    void attach(GLRootView view, Runnable onSurfaceReady) {
        rootView = view;
        surfaceReadyListener = onSurfaceReady;
    }

    SurfaceTexture getSurfaceTexture() {
        return surfaceTexture;
    }

    private static final String VERTEX_SHADER =
            "attribute vec4 aPosition;\n"
            + "attribute vec4 aTexCoord;\n"
            + "uniform mat4 uTexMatrix;\n"
            + "varying vec2 vTexCoord;\n"
            + "void main() {\n"
            + "  gl_Position = aPosition;\n"
            + "  vTexCoord = (uTexMatrix * aTexCoord).xy;\n"
            + "}\n";
    private static final String FRAGMENT_SHADER =
            "#extension GL_OES_EGL_image_external : require\n"
            + "precision mediump float;\n"
            + "varying vec2 vTexCoord;\n"
            + "uniform samplerExternalOES uTexture;\n"
            + "void main() {\n"
            + "  gl_FragColor = texture2D(uTexture, vTexCoord);\n"
            + "}\n";

    @Override
    public void onSurfaceCreated(GL10 gl, EGLConfig config) {
        int[] textures = new int[1];
        GLES20.glGenTextures(1, textures, 0);
        textureId = textures[0];
        GLES20.glBindTexture(GLES11Ext.GL_TEXTURE_EXTERNAL_OES, textureId);
        GLES20.glTexParameteri(GLES11Ext.GL_TEXTURE_EXTERNAL_OES, GLES20.GL_TEXTURE_MIN_FILTER, GLES20.GL_LINEAR);
        GLES20.glTexParameteri(GLES11Ext.GL_TEXTURE_EXTERNAL_OES, GLES20.GL_TEXTURE_MAG_FILTER, GLES20.GL_LINEAR);
        surfaceTexture = new SurfaceTexture(textureId);
        program = GLFilter.loadProgram(VERTEX_SHADER, FRAGMENT_SHADER);
        // x, y, s, t of a full-screen strip
        vertices = GLFilter.floatBuffer(new float[] {-1, -1, 0, 0, 1, -1, 1, 0, -1, 1, 0, 1, 1, 1, 1, 1});
        if (surfaceReadyListener != null) {
            surfaceReadyListener.run();
        }
    }

    @Override
    public void onSurfaceChanged(GL10 gl, int width, int height) {
        GLES20.glViewport(0, 0, width, height);
        surfaceWidth = width;
        surfaceHeight = height;
        if (frameBuffer != null) {
            GLES20.glDeleteTextures(1, frameTexture, 0);
            GLES20.glDeleteFramebuffers(1, frameBuffer, 0);
            frameBuffer = null;
        }
    }

    /** The texture (of the surface's size) the camera image is drawn into before the filters. */
    private void bindFrameBuffer() {
        if (frameBuffer == null) {
            frameBuffer = new int[1];
            frameTexture = new int[1];
            GLES20.glGenFramebuffers(1, frameBuffer, 0);
            GLES20.glGenTextures(1, frameTexture, 0);
            GLFilter.attachTexture(frameBuffer[0], frameTexture[0], surfaceWidth, surfaceHeight);
        } else {
            GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, frameBuffer[0]);
        }
    }

    @Override
    public void onDrawFrame(GL10 gl) {
        if (textureEnabled) {
            surfaceTexture.updateTexImage();
        }
        surfaceTexture.getTransformMatrix(textureMatrix);
        // with filters, the camera image goes into a texture that the chain then draws on screen;
        // while recording too, and the encoder's worker draws that texture into the video
        boolean filtered = !showOriginal && !filterGroup.getFilters().isEmpty();
        Muxer recording = muxer;
        if (filtered || recording != null) {
            bindFrameBuffer();
        }
        // turn the camera image upright (and mirror the front camera) around the texture's centre
        android.opengl.Matrix.setIdentityM(upright, 0);
        android.opengl.Matrix.translateM(upright, 0, 0.5f, 0.5f, 0f);
        android.opengl.Matrix.rotateM(upright, 0, -frameRotation, 0f, 0f, 1f);
        if (frameMirrored) {
            android.opengl.Matrix.scaleM(upright, 0, -1f, 1f, 1f);
        }
        android.opengl.Matrix.translateM(upright, 0, -0.5f, -0.5f, 0f);
        android.opengl.Matrix.multiplyMM(combined, 0, textureMatrix, 0, upright, 0);
        GLES20.glUseProgram(program);
        int position = GLES20.glGetAttribLocation(program, "aPosition");
        int texCoord = GLES20.glGetAttribLocation(program, "aTexCoord");
        vertices.position(0);
        GLES20.glVertexAttribPointer(position, 2, GLES20.GL_FLOAT, false, 16, vertices);
        vertices.position(2);
        GLES20.glVertexAttribPointer(texCoord, 2, GLES20.GL_FLOAT, false, 16, vertices);
        GLES20.glEnableVertexAttribArray(position);
        GLES20.glEnableVertexAttribArray(texCoord);
        GLES20.glUniformMatrix4fv(GLES20.glGetUniformLocation(program, "uTexMatrix"), 1, false, combined, 0);
        GLES20.glActiveTexture(GLES20.GL_TEXTURE0);
        GLES20.glBindTexture(GLES11Ext.GL_TEXTURE_EXTERNAL_OES, textureId);
        GLES20.glDrawArrays(GLES20.GL_TRIANGLE_STRIP, 0, 4);
        GLES20.glDisableVertexAttribArray(position);
        GLES20.glDisableVertexAttribArray(texCoord);
        if (filtered) {
            GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, 0);
            filterGroup.onOutputSizeChanged(surfaceWidth, surfaceHeight);
            filterGroup.draw(frameTexture[0], filterCube, filterTexture);
        }
        if (recording != null) {
            if (!filtered) {
                GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, 0);
                plainCopy.draw(frameTexture[0], filterCube, filterTexture);
            }
            AvcEncoder prepared = preparedEncoder;
            if (prepared == recording.videoEncoder) {
                preparedEncoder = null;
                prepared.encoderWorker.setEglContext(EGL14.eglGetCurrentContext(), frameTexture[0], prepared.inputSurface);
            }
            // the frame is complete before the worker's context draws it
            GLES20.glFinish();
            recording.videoEncoder.signalFrameAvailable();
        }
    }
}
