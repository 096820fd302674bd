package com.camera.function.main.ui;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Rect;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import org.robolectric.android.controller.ActivityController;

/** A finger on the screen: it reaches only a view that is shown and lies inside the window. */
public final class Taps {
    private Taps() {
    }

    /** Starts the screen as a device shows it: laid out first, then given the window's focus. */
    public static <T extends Activity> ActivityController<T> show(ActivityController<T> screen) {
        screen.setup();
        shadowOf(Looper.getMainLooper()).idle();
        return screen.windowFocusChanged(true);
    }

    /** Fails unless the view is shown and its visible part lies inside the window. */
    public static void assertReachable(View view) {
        String name = view.getId() == View.NO_ID ? view.toString() : view.getResources().getResourceEntryName(view.getId());
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(name + " is not shown", view.isShown());
        Rect visible = new Rect();
        int[] at = new int[2];
        view.getLocationInWindow(at);
        View root = view.getRootView();
        assertTrue(name + " at " + at[0] + "," + at[1] + " lies outside the window of " + root.getWidth() + "x" + root.getHeight(),
                view.getGlobalVisibleRect(visible) && !visible.isEmpty());
        assertTrue(name + " at " + visible + " lies outside the window",
                new Rect(0, 0, root.getWidth(), root.getHeight()).contains(visible));
    }

    /** Taps the view. */
    public static void tap(View view) {
        assertReachable(view);
        view.performClick();
    }

    /** Sends one touch event at (x, y) in the view's own coordinates; a finger goes down only on the view's visible part. */
    public static void touch(View view, int action, float x, float y) {
        assertReachable(view);
        if (action == MotionEvent.ACTION_DOWN) {
            Rect visible = new Rect();
            view.getGlobalVisibleRect(visible);
            int[] at = new int[2];
            view.getLocationInWindow(at);
            assertTrue("(" + x + ", " + y + ") lies outside the visible " + visible, visible.contains(at[0] + (int) x, at[1] + (int) y));
        }
        long now = SystemClock.uptimeMillis();
        MotionEvent event = MotionEvent.obtain(now, now, action, x, y, 0);
        view.dispatchTouchEvent(event);
        event.recycle();
    }
}
