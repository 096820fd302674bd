package com.camera.function.main.util;

/** Told the new size of the preview surface. */
public interface OnSizeChangeListener {
    void onSizeChanged(int width, int height);
}
