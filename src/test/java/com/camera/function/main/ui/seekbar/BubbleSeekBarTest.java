package com.camera.function.main.ui.seekbar;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.view.MotionEvent;

import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class BubbleSeekBarTest {

    /** A touch on the track gives the value of the nearest section mark, told once per change. */
    @Test
    public void touchSnapsToNearestMark() {
        BubbleSeekBar bar = new BubbleSeekBar(RuntimeEnvironment.getApplication());
        // Exposure -2..2 EV in 12 steps of 1/3; with density 1 the track runs from x=8 to x=208
        bar.layout(0, 0, 216, 56);
        bar.setRange(-2.0F, 2.0F, 12);
        final List<Float> told = new ArrayList<>();
        bar.setProgressListener(told::add);

        bar.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 8 + 200 * 4.4F / 12, 10, 0));
        bar.onTouchEvent(MotionEvent.obtain(0, 5, MotionEvent.ACTION_MOVE, 8 + 200 * 3.6F / 12, 10, 0));
        bar.onTouchEvent(MotionEvent.obtain(0, 9, MotionEvent.ACTION_MOVE, 500, 10, 0));

        assertEquals(2.0F, bar.getProgressFloat(), 0.0001F);
        assertEquals(2, told.size());
        assertEquals(-2.0F + 4 / 3.0F, told.get(0), 0.01F);
    }
}
