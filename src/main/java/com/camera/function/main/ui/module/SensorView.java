package com.camera.function.main.ui.module;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

/**
 * Indicator drawn over the preview; reset after each photo.
 */
public class SensorView extends View {

    public SensorView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** Back to its first state: hidden. */
    public void reset() {
        setVisibility(GONE);
    }

    public void hide() {
        setVisibility(GONE);
    }
}
