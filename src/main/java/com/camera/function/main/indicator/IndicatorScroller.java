package com.camera.function.main.indicator;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

/**
 * Holds an IndicatorView and slides it sideways so that the selected mode sits in the middle.
 * When a slide has come to rest, the OnScrollEndListener is told.
 * 拍摄模式指示器的容器：把选中的模式滑到中间，滑动结束时通知监听器。
 */
public class IndicatorScroller extends FrameLayout {
    private static final long SCROLL_DURATION = 200L;

    public interface OnScrollEndListener {
        void onScrollEnd();
    }

    private OnScrollEndListener scrollEndListener;
    private boolean scrolling;

    public IndicatorScroller(Context context) {
        super(context);
    }

    public IndicatorScroller(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public IndicatorScroller(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setOnScrollEndListener(OnScrollEndListener listener) {
        scrollEndListener = listener;
    }

    private IndicatorView indicator() {
        View child = getChildAt(0);
        return child instanceof IndicatorView ? (IndicatorView) child : null;
    }

    private float offsetFor(IndicatorView indicator, int state) {
        return getWidth() / 2.0F - indicator.getLeft() - indicator.cellCenter(state);
    }

    /** Slides the indicator to state (animated when smooth), then tells the listener. */
    void scrollToState(int state, boolean smooth) {
        IndicatorView indicator = indicator();
        if (indicator == null) {
            return;
        }
        indicator.animate().cancel();
        if (smooth) {
            scrolling = true;
            indicator.animate().translationX(offsetFor(indicator, state)).setDuration(SCROLL_DURATION)
                    .withEndAction(new Runnable() {
                        @Override
                        public void run() {
                            notifyScrollEnd();
                        }
                    }).start();
        } else {
            indicator.setTranslationX(offsetFor(indicator, state));
            notifyScrollEnd();
        }
    }

    private void notifyScrollEnd() {
        scrolling = false;
        if (scrollEndListener != null) {
            scrollEndListener.onScrollEnd();
        }
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        // After a layout the current mode is put in the middle at once, without telling anyone;
        // a slide under way is left to finish.
        IndicatorView indicator = indicator();
        if (indicator != null && !scrolling) {
            indicator.setTranslationX(offsetFor(indicator, IndicatorState.getState()));
        }
    }
}
