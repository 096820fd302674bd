package com.camera.function.main.indicator;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

import com.camera.function.main.ui.Taps;


import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class, qualifiers = "w640dp")
public class IndicatorViewTest {

    private static void touch(View view, float fromX, float toX) {
        Taps.touch(view, MotionEvent.ACTION_DOWN, fromX, 20);
        Taps.touch(view, MotionEvent.ACTION_UP, toX, 20);
    }

    /** Taps and swipes change the state, tell the listener, and the scroller reports the end of its slide. */
    @Test
    public void tapAndSwipeSelectModes() {
        IndicatorState.setState(0);
        IndicatorState.pending = false;
        final List<String> calls = new ArrayList<>();
        Activity screen = Robolectric.setupActivity(Activity.class);
        IndicatorScroller scroller = new IndicatorScroller(screen);
        IndicatorView indicator = new IndicatorView(screen);
        scroller.addView(indicator);
        FrameLayout root = new FrameLayout(screen);
        root.addView(scroller, new FrameLayout.LayoutParams(600, 40));
        screen.setContentView(root);
        indicator.setOnIndicatorChangeListener(new IndicatorView.OnIndicatorChangeListener() {
            @Override
            public void onRatioSelected(int mode) {
                calls.add("ratio" + mode);
            }

            @Override
            public void onModeSelected(int mode) {
                calls.add("mode" + mode);
            }
        });
        scroller.setOnScrollEndListener(() -> calls.add("end"));

        // A tap on the third of six 100 px cells selects state 2 and slides it to the middle
        touch(indicator, 250, 250);
        assertEquals(2, IndicatorState.getState());
        assertTrue(IndicatorState.pending);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        assertEquals(300 - 250, indicator.getTranslationX(), 0.01F);

        // A swipe to the left moves to the next mode, one to the right back; the same tap again
        // reports the ratio
        touch(indicator, 400, 300);
        touch(indicator, 300, 400);
        touch(indicator, 250, 250);
        IndicatorState.setState(5);
        indicator.moveNext(false);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        assertEquals(List.of("mode2", "end", "mode3", "end", "mode2", "end", "ratio2"), calls);
        assertEquals(5, IndicatorState.getState());
    }
}
