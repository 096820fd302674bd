/*
 * Keeps an ordered list of child filters and a list of filters taken out, both guarded by the
 * group's monitor. Edits only change the lists. draw() snapshots both lists, destroys filters no
 * longer in the chain, and renders each child into an intermediate framebuffer texture that feeds
 * the next; the last child draws into whatever framebuffer and viewport the caller had bound. The
 * CPU path runs the children in order over the same pixel array.
 */
package com.camera.function.main.filter.core;

import android.opengl.GLES20;

import java.nio.FloatBuffer;
import java.util.ArrayList;
import java.util.List;

/**
 * A chain of filters applied one after another, itself a filter. The chain may be changed from any
 * thread; GL objects of filters taken out are released at the next draw, on the GL thread.
 */
public class FilterGroup extends GLFilter {

    private final List<GLFilter> filters = new ArrayList<>();
    private final List<GLFilter> removed = new ArrayList<>();
    private final FloatBuffer cubeBuffer = floatBuffer(CUBE);
    private final FloatBuffer textureBuffer = floatBuffer(TEXTURE_NO_ROTATION);
    private int[] frameBuffers;
    private int[] frameBufferTextures;

    public FilterGroup() {
    }

    public FilterGroup(List<? extends GLFilter> filters) {
        this.filters.addAll(filters);
    }

    public synchronized void addFilter(GLFilter filter) {
        filters.add(filter);
    }

    /** Puts {@code filter} in place of the filter at {@code index}. */
    public synchronized void replaceFilter(GLFilter filter, int index) {
        removed.add(filters.set(index, filter));
    }

    public synchronized void removeFilter(int index) {
        removed.add(filters.remove(index));
    }

    public synchronized void clear() {
        removed.addAll(filters);
        filters.clear();
    }

    /** A copy of the chain, in order. */
    public synchronized List<GLFilter> getFilters() {
        return new ArrayList<>(filters);
    }

    @Override
    protected void process(int[] pixels, int width, int height) {
        for (GLFilter filter : getFilters()) {
            filter.process(pixels, width, height);
        }
    }

    @Override
    public void onOutputSizeChanged(int width, int height) {
        if (width != outputWidth || height != outputHeight) {
            // A new size deletes the framebuffers, so the next draw recreates their textures at
            // that size.
            deleteFrameBuffers();
        }
        super.onOutputSizeChanged(width, height);
    }

    /** Draws the chain: every filter but the last into a framebuffer, the last into the bound one. */
    @Override
    public void draw(int textureId, FloatBuffer cube, FloatBuffer texture) {
        List<GLFilter> chain;
        List<GLFilter> released;
        synchronized (this) {
            chain = new ArrayList<>(filters);
            released = new ArrayList<>(removed);
            removed.clear();
        }
        for (GLFilter filter : released) {
            // A filter that was removed but added again is still in use, so it is not destroyed.
            if (!chain.contains(filter)) {
                filter.destroy();
            }
        }
        // With no filters nothing is drawn, not even a copy of the input.
        if (chain.isEmpty()) {
            return;
        }
        // n filters need n-1 framebuffers, and the set only grows: 3 filters create 2, and
        // dropping to 2 filters keeps both.
        if (frameBuffers == null || frameBuffers.length < chain.size() - 1) {
            deleteFrameBuffers();
            createFrameBuffers(chain.size() - 1);
        }
        int[] bound = new int[1];
        int[] viewport = new int[4];
        // Saved so the last filter draws to the caller's target and viewport, not to an
        // intermediate one.
        GLES20.glGetIntegerv(GLES20.GL_FRAMEBUFFER_BINDING, bound, 0);
        GLES20.glGetIntegerv(GLES20.GL_VIEWPORT, viewport, 0);
        int input = textureId;
        for (int i = 0; i < chain.size(); i++) {
            GLFilter filter = chain.get(i);
            filter.onOutputSizeChanged(outputWidth, outputHeight);
            boolean last = i == chain.size() - 1;
            GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, last ? bound[0] : frameBuffers[i]);
            if (last) {
                GLES20.glViewport(viewport[0], viewport[1], viewport[2], viewport[3]);
            } else {
                GLES20.glViewport(0, 0, outputWidth, outputHeight);
                GLES20.glClearColor(0f, 0f, 0f, 0f);
                GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT);
            }
            // Only the first filter gets the caller's coordinates; later ones read upright
            // framebuffer textures through the plain quad. With 3 filters, the input goes to
            // texture 0, texture 0 to texture 1, and texture 1 to the caller's target.
            filter.draw(input, i == 0 ? cube : cubeBuffer, i == 0 ? texture : textureBuffer);
            if (!last) {
                input = frameBufferTextures[i];
            }
        }
    }

    @Override
    public void destroy() {
        for (GLFilter filter : getFilters()) {
            filter.destroy();
        }
        deleteFrameBuffers();
    }

    private void createFrameBuffers(int count) {
        frameBuffers = new int[count];
        frameBufferTextures = new int[count];
        GLES20.glGenFramebuffers(count, frameBuffers, 0);
        GLES20.glGenTextures(count, frameBufferTextures, 0);
        for (int i = 0; i < count; i++) {
            attachTexture(frameBuffers[i], frameBufferTextures[i], outputWidth, outputHeight);
        }
        // attachTexture() leaves the last framebuffer bound, so it is unbound here.
        GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, 0);
    }

    private void deleteFrameBuffers() {
        if (frameBuffers != null) {
            GLES20.glDeleteTextures(frameBufferTextures.length, frameBufferTextures, 0);
            GLES20.glDeleteFramebuffers(frameBuffers.length, frameBuffers, 0);
            frameBuffers = null;
            frameBufferTextures = null;
        }
    }
}
