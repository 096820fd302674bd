package com.camera.function.main.util;

/** Told the new size of the preview layout. */
public interface OnLayoutChangeListener {
    void onLayoutChanged(int width, int height);
}
