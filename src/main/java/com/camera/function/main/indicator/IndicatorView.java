package com.camera.function.main.indicator;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

/**
 * The capture-mode indicator: a row of the six capture modes (states 0 to 5) with the current one
 * (IndicatorState.getState()) highlighted. Tapping a mode, swiping along the row or moveNext /
 * movePrevious selects another: IndicatorState is set and marked pending, the listener's
 * onModeSelected is told, and a parent IndicatorScroller slides the row to it. Tapping the mode
 * already selected tells onRatioSelected instead, so its ratio is applied again.
 * 拍摄模式指示器：六个模式（状态0到5），点击、滑动或 moveNext/movePrevious 切换。
 */
public class IndicatorView extends View {
    public static final int STATE_COUNT = 6;

    public interface OnIndicatorChangeListener {
        void onRatioSelected(int mode);

        void onModeSelected(int mode);
    }

    private static final int SELECTED_COLOR = Color.rgb(0xff, 0xc8, 0x3d);

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final int touchSlop;
    private String[] labels = new String[0];
    private OnIndicatorChangeListener listener;
    private float downX;

    public IndicatorView(Context context) {
        this(context, null);
    }

    public IndicatorView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public IndicatorView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        paint.setTextAlign(Paint.Align.CENTER);
        paint.setTextSize(13.0F * getResources().getDisplayMetrics().density);
    }

    public void setOnIndicatorChangeListener(OnIndicatorChangeListener listener) {
        this.listener = listener;
    }

    /** The words shown for the modes, in state order; a mode without one is shown as a dot. */
    public void setLabels(String... labels) {
        this.labels = labels;
        invalidate();
    }

    /** Selects the next mode (none after the last); smooth slides the row, else it jumps. */
    public void moveNext(boolean smooth) {
        select(IndicatorState.getState() + 1, smooth);
    }

    /** Selects the previous mode (none before the first). */
    public void movePrevious(boolean smooth) {
        select(IndicatorState.getState() - 1, smooth);
    }

    private void select(int state, boolean smooth) {
        if (state < 0 || state >= STATE_COUNT) {
            return;
        }
        if (state == IndicatorState.getState()) {
            if (listener != null) {
                listener.onRatioSelected(state);
            }
            return;
        }
        IndicatorState.setState(state);
        IndicatorState.pending = true;
        invalidate();
        if (listener != null) {
            listener.onModeSelected(state);
        }
        if (getParent() instanceof IndicatorScroller) {
            ((IndicatorScroller) getParent()).scrollToState(state, smooth);
        }
    }

    /** The x of the centre of a mode's cell. */
    float cellCenter(int state) {
        return (state + 0.5F) * getWidth() / STATE_COUNT;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = event.getX();
                return true;
            case MotionEvent.ACTION_UP:
                float dx = event.getX() - downX;
                if (Math.abs(dx) > touchSlop) {
                    // A swipe to the left brings the next mode in, to the right the previous one
                    if (dx < 0) {
                        moveNext(true);
                    } else {
                        movePrevious(true);
                    }
                } else if (getWidth() > 0) {
                    int state = (int) (event.getX() * STATE_COUNT / getWidth());
                    select(Math.max(0, Math.min(STATE_COUNT - 1, state)), true);
                }
                return true;
            default:
                return true;
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int height = Math.round(40.0F * getResources().getDisplayMetrics().density);
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec),
                resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float y = getHeight() / 2.0F;
        for (int i = 0; i < STATE_COUNT; i++) {
            paint.setColor(i == IndicatorState.getState() ? SELECTED_COLOR : Color.WHITE);
            if (i < labels.length && labels[i] != null) {
                canvas.drawText(labels[i], cellCenter(i), y - (paint.ascent() + paint.descent()) / 2.0F, paint);
            } else {
                canvas.drawCircle(cellCenter(i), y, 3.0F * getResources().getDisplayMetrics().density, paint);
            }
        }
    }
}
