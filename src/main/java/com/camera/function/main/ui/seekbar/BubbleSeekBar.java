package com.camera.function.main.ui.seekbar;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.SparseArray;
import android.view.MotionEvent;
import android.view.View;

/**
 * A horizontal slider with a float value between a minimum and a maximum, split into sections
 * whose marks the value snaps to. Section marks can carry labels, and while the thumb is dragged
 * a bubble above it shows the value.
 * 浮点值滑动条：按刻度吸附，刻度可带标签，拖动时在滑块上方的气泡中显示数值。
 */
public class BubbleSeekBar extends View {

    /** Gives the labels of the section marks, keyed by mark index (0 is the minimum). */
    public interface BubbleLabelFormatter {
        SparseArray<String> getLabels();
    }

    /** Told the new value whenever the user moves the thumb to another value. */
    public interface BubbleProgressListener {
        void onProgressChanged(float progress);
    }

    private static final int TRACK_COLOR = Color.argb(0x80, 0xff, 0xff, 0xff);
    private static final int ACTIVE_COLOR = Color.rgb(0xff, 0xc8, 0x3d);

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float density;
    private float min = 0.0F;
    private float max = 100.0F;
    // 0 means the value moves freely between min and max.
    private int sectionCount = 0;
    private float progress = 0.0F;
    private SparseArray<String> labels = new SparseArray<>();
    private BubbleProgressListener progressListener;
    private boolean dragging;

    public BubbleSeekBar(Context context) {
        this(context, null);
    }

    public BubbleSeekBar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BubbleSeekBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        density = context.getResources().getDisplayMetrics().density;
        paint.setTextSize(12.0F * density);
        paint.setTextAlign(Paint.Align.CENTER);
    }

    /** Sets the range and the number of sections between min and max; keeps the value inside. */
    public void setRange(float min, float max, int sectionCount) {
        this.min = min;
        this.max = max;
        this.sectionCount = sectionCount;
        progress = snap(progress);
        invalidate();
    }

    public void setLabelFormatter(BubbleLabelFormatter formatter) {
        labels = formatter.getLabels();
        invalidate();
    }

    public void setProgressListener(BubbleProgressListener listener) {
        progressListener = listener;
    }

    /** Sets the value (snapped to the nearest mark) without telling the listener. */
    public void setProgress(float value) {
        progress = snap(value);
        invalidate();
    }

    public float getProgressFloat() {
        return progress;
    }

    private float snap(float value) {
        if (max <= min) {
            return min;
        }
        float fraction = Math.max(0.0F, Math.min(1.0F, (value - min) / (max - min)));
        if (sectionCount > 0) {
            return min + Math.round(fraction * sectionCount) * (max - min) / sectionCount;
        }
        return min + fraction * (max - min);
    }

    private float thumbRadius() {
        return 8.0F * density;
    }

    private float trackLeft() {
        return getPaddingLeft() + thumbRadius();
    }

    private float trackWidth() {
        return Math.max(1.0F, getWidth() - getPaddingRight() - thumbRadius() - trackLeft());
    }

    private float xOf(float value) {
        return max <= min ? trackLeft() : trackLeft() + (value - min) / (max - min) * trackWidth();
    }

    private float trackY() {
        return getPaddingTop() + 28.0F * density;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int height = getPaddingTop() + getPaddingBottom() + Math.round(56.0F * density);
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec),
                resolveSize(height, heightMeasureSpec));
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!isEnabled()) {
            return false;
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
            case MotionEvent.ACTION_MOVE:
                dragging = true;
                if (getParent() != null) {
                    getParent().requestDisallowInterceptTouchEvent(true);
                }
                float value = snap(min + (event.getX() - trackLeft()) / trackWidth() * (max - min));
                if (value != progress) {
                    progress = value;
                    if (progressListener != null) {
                        progressListener.onProgressChanged(progress);
                    }
                }
                invalidate();
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                dragging = false;
                invalidate();
                return true;
            default:
                return true;
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float y = trackY();
        float thumbX = xOf(progress);
        paint.setStrokeWidth(2.0F * density);
        paint.setColor(TRACK_COLOR);
        canvas.drawLine(trackLeft(), y, trackLeft() + trackWidth(), y, paint);
        paint.setColor(ACTIVE_COLOR);
        canvas.drawLine(trackLeft(), y, thumbX, y, paint);

        // Section marks, each with its label below the track
        paint.setColor(Color.WHITE);
        for (int i = 0; i <= sectionCount && sectionCount > 0; i++) {
            float x = trackLeft() + i * trackWidth() / sectionCount;
            canvas.drawCircle(x, y, 2.0F * density, paint);
            String label = labels.get(i);
            if (label != null) {
                canvas.drawText(label, x, y + thumbRadius() + 14.0F * density, paint);
            }
        }

        paint.setColor(ACTIVE_COLOR);
        canvas.drawCircle(thumbX, y, thumbRadius(), paint);
        if (dragging) {
            // The bubble with the value above the thumb
            float bubbleY = y - thumbRadius() - 10.0F * density;
            canvas.drawCircle(thumbX, bubbleY, 10.0F * density, paint);
            paint.setColor(Color.BLACK);
            paint.setTextSize(9.0F * density);
            canvas.drawText(String.valueOf(Math.round(progress * 100.0F) / 100.0F), thumbX, bubbleY + 3.0F * density, paint);
            paint.setTextSize(12.0F * density);
        }
    }
}
