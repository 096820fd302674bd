/*
 * Runs its own thread that redraws the renderer's texture into a video encoder's input surface,
 * once for each frame counted in pendingFrames. create() blocks until run() has reset the state.
 * setEglContext() then hands over the shared context, texture and surface, and blocks until the
 * thread has built its own EGL objects. Every hand-off goes through lock: callers set fields and
 * notify, and the thread waits whenever it has no work.
 */
package com.camera.function.main.encoder;

import android.opengl.EGL14;
import android.opengl.EGLConfig;
import android.opengl.EGLContext;
import android.opengl.EGLDisplay;
import android.opengl.EGLSurface;
import android.opengl.GLES20;
import android.view.Surface;

import com.camera.function.main.filter.core.GLFilter;

import java.nio.FloatBuffer;

/**
 * The video encoder's drawing thread: for each frame the encoder is told about (pendingFrames),
 * it draws the renderer's texture (textureId, a GL_TEXTURE_2D of the preview) into the encoder's
 * input surface, in an EGL context shared with the renderer. Until setEglContext() has handed it
 * that context and surface (e.g. where there is no OpenGL) it draws nothing.
 * releaseRequested ends the thread; it then notifies lock.
 */
public final class EncoderWorker implements Runnable {
    /**
     * Attribute that asks eglChooseConfig for a config whose window surfaces a video encoder can
     * take as input.
     */
    private static final int EGL_RECORDABLE_ANDROID = 0x3142;
    public final Object lock = new Object();
    public int textureId = -1;
    public boolean releaseRequested;
    /**
     * Frames still to draw; the loop takes one per pass and waits on lock while it is zero or
     * below.
     */
    public int pendingFrames;
    private final int width;
    private final int height;
    private EGLContext sharedContext;
    private Surface surface;
    private boolean setupRequested;
    private EGLDisplay eglDisplay = EGL14.EGL_NO_DISPLAY;
    private EGLContext eglContext = EGL14.EGL_NO_CONTEXT;
    private EGLSurface eglSurface = EGL14.EGL_NO_SURFACE;
    /** Draws the texture unchanged into the encoder's surface (the filter chain's "no filter"). */
    private GLFilter passThrough;
    private FloatBuffer cube;
    private FloatBuffer texCoords;

    private EncoderWorker(int width, int height) {
        this.width = width;
        this.height = height;
    }

    /**
     * Blocks the caller until run() has started and notified lock, so the returned worker's thread
     * is already in its loop.
     */
    public static EncoderWorker create(String name, int width, int height) {
        final EncoderWorker worker = new EncoderWorker(width, height);
        synchronized (worker.lock) {
            new Thread(worker, name).start();
            try {
                worker.lock.wait();
            } catch (final InterruptedException e) {
            }
        }
        return worker;
    }

    /**
     * Called by the renderer on its GL thread once the encoder is prepared (EncoderListener):
     * from then on the frames of textureId, in sharedContext, go to the encoder's inputSurface.
     */
    public void setEglContext(EGLContext sharedContext, int textureId, Surface surface) {
        synchronized (lock) {
            if (releaseRequested) {
                return;
            }
            this.sharedContext = sharedContext;
            this.textureId = textureId;
            this.surface = surface;
            setupRequested = true;
            lock.notifyAll();
            try {
                // Waits until run() has finished setupEgl() for these values and notified, so the
                // encoder surface is ready when this returns.
                lock.wait();
            } catch (final InterruptedException e) {
            }
        }
    }

    @Override
    public void run() {
        // Wakes create(), which has held lock in wait() since before this thread started.
        synchronized (lock) {
            releaseRequested = false;
            pendingFrames = 0;
            lock.notifyAll();
        }
        while (true) {
            synchronized (lock) {
                // Release is checked first, so it wins over a pending setup or pending frames.
                if (releaseRequested) {
                    break;
                }
                if (setupRequested) {
                    setupRequested = false;
                    setupEgl();
                    lock.notifyAll();
                    continue;
                }
                if (pendingFrames <= 0) {
                    try {
                        lock.wait();
                    } catch (final InterruptedException e) {
                        break;
                    }
                    continue;
                }
                // Takes one frame under the lock and draws it outside, so other threads can add
                // frames or request release meanwhile.
                pendingFrames--;
            }
            // Skips the frame if EGL setup failed or never happened (no surface), or if no texture
            // has been given.
            if (eglSurface != EGL14.EGL_NO_SURFACE && textureId >= 0) {
                drawFrame();
            }
        }
        synchronized (lock) {
            // Reached on release or on an interrupt; setting releaseRequested in both cases makes
            // a later setEglContext() return at once.
            releaseEgl();
            releaseRequested = true;
            lock.notifyAll();
        }
    }

    private void setupEgl() {
        // A second setEglContext() replaces any earlier display, context and surface.
        releaseEgl();
        eglDisplay = EGL14.eglGetDisplay(EGL14.EGL_DEFAULT_DISPLAY);
        final int[] version = new int[2];
        if (!EGL14.eglInitialize(eglDisplay, version, 0, version, 1)) {
            // Left unset so releaseEgl() does not terminate a display that never initialised.
            eglDisplay = EGL14.EGL_NO_DISPLAY;
            return;
        }
        final int[] configAttribs = {
                EGL14.EGL_RED_SIZE, 8, EGL14.EGL_GREEN_SIZE, 8, EGL14.EGL_BLUE_SIZE, 8,
                EGL14.EGL_RENDERABLE_TYPE, EGL14.EGL_OPENGL_ES2_BIT,
                EGL_RECORDABLE_ANDROID, 1,
                EGL14.EGL_NONE
        };
        final EGLConfig[] configs = new EGLConfig[1];
        final int[] count = new int[1];
        if (!EGL14.eglChooseConfig(eglDisplay, configAttribs, 0, configs, 0, 1, count, 0) || count[0] == 0) {
            // No matching config leaves eglSurface unset, so run() draws nothing.
            return;
        }
        final int[] contextAttribs = {EGL14.EGL_CONTEXT_CLIENT_VERSION, 2, EGL14.EGL_NONE};
        // Sharing the renderer's context is what lets this context sample textureId.
        eglContext = EGL14.eglCreateContext(eglDisplay, configs[0],
                sharedContext != null ? sharedContext : EGL14.EGL_NO_CONTEXT, contextAttribs, 0);
        eglSurface = EGL14.eglCreateWindowSurface(eglDisplay, configs[0], surface,
                new int[] {EGL14.EGL_NONE}, 0);
        // Binds the context to this thread, where all later drawing and release run.
        EGL14.eglMakeCurrent(eglDisplay, eglSurface, eglSurface, eglContext);
        passThrough = new GLFilter();
        cube = GLFilter.floatBuffer(GLFilter.CUBE);
        texCoords = GLFilter.floatBuffer(GLFilter.TEXTURE_NO_ROTATION);
    }

    private void drawFrame() {
        EGL14.eglMakeCurrent(eglDisplay, eglSurface, eglSurface, eglContext);
        GLES20.glViewport(0, 0, width, height);
        GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT);
        // The filter builds its program on this first draw, inside the current context.
        passThrough.draw(textureId, cube, texCoords);
        // Swapping hands the finished frame to the encoder through its input surface.
        EGL14.eglSwapBuffers(eglDisplay, eglSurface);
    }

    private void releaseEgl() {
        if (eglDisplay == EGL14.EGL_NO_DISPLAY) {
            return;
        }
        // The filter's program must be deleted while the context is still current, so this comes
        // before unbinding.
        if (passThrough != null) {
            passThrough.destroy();
            passThrough = null;
        }
        EGL14.eglMakeCurrent(eglDisplay, EGL14.EGL_NO_SURFACE, EGL14.EGL_NO_SURFACE, EGL14.EGL_NO_CONTEXT);
        if (eglSurface != EGL14.EGL_NO_SURFACE) {
            EGL14.eglDestroySurface(eglDisplay, eglSurface);
            eglSurface = EGL14.EGL_NO_SURFACE;
        }
        if (eglContext != EGL14.EGL_NO_CONTEXT) {
            EGL14.eglDestroyContext(eglDisplay, eglContext);
            eglContext = EGL14.EGL_NO_CONTEXT;
        }
        EGL14.eglTerminate(eglDisplay);
        eglDisplay = EGL14.EGL_NO_DISPLAY;
    }
}
