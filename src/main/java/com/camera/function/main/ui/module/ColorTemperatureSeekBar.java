package com.camera.function.main.ui.module;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.SeekBar;

/**
 * The colour-temperature slider: a value from 0 (cool) to 100 (warm), 50 being neutral.
 * 色温滑动条：0（冷）到100（暖），50为中性。
 */
public class ColorTemperatureSeekBar extends SeekBar {

    /** Told each value the user moves the slider to. */
    public interface OnValueChangeListener {
        void onValueChanged(int value);
    }

    private OnValueChangeListener valueChangeListener;

    public ColorTemperatureSeekBar(Context context) {
        this(context, null);
    }

    public ColorTemperatureSeekBar(Context context, AttributeSet attrs) {
        this(context, attrs, android.R.attr.seekBarStyle);
    }

    public ColorTemperatureSeekBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setMax(100);
        setProgress(50);
        setOnSeekBarChangeListener(new OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // A value set from code (e.g. the stored one) is not reported back.
                if (fromUser && valueChangeListener != null) {
                    valueChangeListener.onValueChanged(progress);
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }
        });
    }

    public void setOnValueChangeListener(OnValueChangeListener listener) {
        valueChangeListener = listener;
    }
}
