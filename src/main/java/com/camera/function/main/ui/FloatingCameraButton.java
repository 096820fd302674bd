/*
 * An ImageView whose own click listener forwards taps to a replaceable FloatingButtonListener.
 */
package com.camera.function.main.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * The floating shutter over the preview; a tap reaches its FloatingButtonListener.
 */
public class FloatingCameraButton extends ImageView {

    interface FloatingButtonListener {
        void onFloatingClick();
    }

    private FloatingButtonListener listener;

    public FloatingCameraButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The listener is read on each tap, so one set or replaced after construction is used, and
        // taps before any listener is set are ignored.
        setOnClickListener(view -> {
            if (listener != null) {
                listener.onFloatingClick();
            }
        });
    }

    void setFloatingButtonListener(FloatingButtonListener listener) {
        this.listener = listener;
    }
}
