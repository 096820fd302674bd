package com.camera.function.main.ui;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Rect;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import com.camera.function.main.indicator.IndicatorState;
import com.camera.function.main.indicator.IndicatorView;

import org.robolectric.android.controller.ActivityController;

import java.time.Duration;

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

    /** Lets a mode switch finish: its steps run on the main looper and the switch's own thread. */
    private static void finishModeSwitch() throws InterruptedException {
        for (int i = 0; i < 3; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(700));
            Thread.sleep(20);
        }
    }

    /** Taps the mode row's next name toward the state (only the centred mode's neighbours lie on screen) until the state is on. */
    public static void tapModes(IndicatorView row, int state) throws InterruptedException {
        while (IndicatorState.getState() != state) {
            int next = IndicatorState.getState() + (state > IndicatorState.getState() ? 1 : -1);
            float x = (next + 0.5F) * row.getWidth() / IndicatorView.STATE_COUNT;
            touch(row, MotionEvent.ACTION_DOWN, x, 1);
            touch(row, MotionEvent.ACTION_UP, x, 1);
            finishModeSwitch();
        }
    }

    /** Swipes the mode row from the centred mode's name, a mode at a time, until the state is on. */
    public static void swipeModes(IndicatorView row, int state) throws InterruptedException {
        while (IndicatorState.getState() != state) {
            float cell = (float) row.getWidth() / IndicatorView.STATE_COUNT;
            float x = (IndicatorState.getState() + 0.5F) * cell;
            touch(row, MotionEvent.ACTION_DOWN, x, 1);
            touch(row, MotionEvent.ACTION_UP, state > IndicatorState.getState() ? x - cell : x + cell, 1);
            finishModeSwitch();
        }
    }
}
