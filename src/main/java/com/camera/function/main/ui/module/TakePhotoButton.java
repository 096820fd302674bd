/*
 * Turns raw touch events on the shutter into callbacks. onTouchEvent checks each event in turn for
 * the end of a long press, an upward zoom drag and press or release, then hands it to ImageView so
 * the platform's click and long-click detection still run. The flags longPressed and zooming carry
 * state between events, so each end callback fires only after its start.
 */
package com.camera.function.main.ui.module;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ImageView;

/**
 * The shutter button. A tap (or performClick) takes the photo through its ClickListener; press and
 * release are reported to its TakePhotoCallback, which shows the pressed icon. Dragging up above
 * the button zooms: each button height above it adds 1x, told to the ZoomChangeListener. A long
 * press is reported to its LongPressListener, and so is the release that ends it (then there is no
 * click).
 */
public class TakePhotoButton extends ImageView {

    public interface ClickListener {
        void onTakePhotoClick();
    }

    public interface ZoomChangeListener {
        void onZoomChanged(float zoom);

        void onZoomEnd();
    }

    public interface LongPressListener {
        void onShutterPress();

        void onShutterRelease();
    }

    public interface TakePhotoCallback {
        void onRecordPressed();

        void onRecordReleased();
    }

    private ClickListener clickListener;
    private TakePhotoCallback takePhotoCallback;
    private ZoomChangeListener zoomChangeListener;
    private boolean zooming;
    private LongPressListener longPressListener;
    private boolean longPressed;

    public TakePhotoButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        setClickable(true);
    }

    public void setClickListener(ClickListener clickListener) {
        this.clickListener = clickListener;
    }

    public void setTakePhotoCallback(TakePhotoCallback takePhotoCallback) {
        this.takePhotoCallback = takePhotoCallback;
    }

    public void setZoomChangeListener(ZoomChangeListener zoomChangeListener) {
        this.zoomChangeListener = zoomChangeListener;
    }

    public void setLongPressListener(LongPressListener longPressListener) {
        this.longPressListener = longPressListener;
        // A long press only counts once a LongPressListener is set; returning true marks it
        // handled, so the platform skips the click on release.
        setOnLongClickListener(view -> {
            longPressed = true;
            longPressListener.onShutterPress();
            return true;
        });
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        int actionMasked = event.getActionMasked();
        // This is checked before the other listeners and reset before the call, so one release
        // reports onShutterRelease once.
        if (longPressed && (actionMasked == MotionEvent.ACTION_UP || actionMasked == MotionEvent.ACTION_CANCEL)) {
            longPressed = false;
            longPressListener.onShutterRelease();
        }
        if (zoomChangeListener != null) {
            int action = event.getActionMasked();
            // Y is negative above the top edge, and the height test avoids dividing by zero before
            // layout. Example: height 200 and Y -300 give 1 - (-1.5) = 2.5.
            if (action == MotionEvent.ACTION_MOVE && event.getY() < 0 && getHeight() > 0) {
                zooming = true;
                zoomChangeListener.onZoomChanged(1.0F - event.getY() / getHeight());
            } else if ((action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) && zooming) {
                zooming = false;
                zoomChangeListener.onZoomEnd();
            }
        }
        if (takePhotoCallback != null) {
            int action = event.getActionMasked();
            if (action == MotionEvent.ACTION_DOWN) {
                takePhotoCallback.onRecordPressed();
            } else if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
                takePhotoCallback.onRecordReleased();
            }
        }
        // Passing every event on keeps the platform's press, click and long-click handling.
        return super.onTouchEvent(event);
    }

    @Override
    public boolean performClick() {
        // The parent runs first so any OnClickListener and accessibility handling still happen; a
        // set ClickListener then makes the click count as handled.
        boolean handled = super.performClick();
        if (clickListener != null) {
            clickListener.onTakePhotoClick();
            return true;
        }
        return handled;
    }
}
