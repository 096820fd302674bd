/*
 * Puts an IsoAdapter over three values into a RecyclerView on a plain Activity and taps the third
 * row. It then checks the listener call, the selected position and the text each row shows.
 */
package com.camera.function.main.ui.adapter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.os.Looper;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;
import android.widget.TextView;


import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import com.camera.function.main.ui.Taps;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ValueAdapterTest {

    /** Tapping an item selects it and tells the listener its position; known values show their word. */
    @Test
    public void tapSelectsAndTellsPosition() {
        // "auto" is shown as the word "Auto", while "ISO_HJR" is expected to be shown as it
        // stands.
        IsoAdapter adapter = new IsoAdapter(new ArrayList<>(Arrays.asList("auto", "100", "ISO_HJR")));
        final List<Integer> picked = new ArrayList<>();
        adapter.setOptionListener(picked::add);
        Activity screen = Robolectric.setupActivity(Activity.class);
        RecyclerView list = new RecyclerView(screen);
        list.setLayoutManager(new LinearLayoutManager(screen));
        list.setAdapter(adapter);
        // A 400x400 list is large enough to lay out all three rows, so each one can be tapped.
        screen.setContentView(list, new ViewGroup.LayoutParams(400, 400));
        // Runs the layout pass, so the rows exist as children before they are read.
        shadowOf(Looper.getMainLooper()).idle();

        TextView first = (TextView) list.getChildAt(0);
        assertEquals("Auto", first.getText().toString());
        Taps.tap(list.getChildAt(2));

        // The listener is told exactly once, with position 2.
        assertEquals(Arrays.asList(2), picked);
        assertEquals(2, adapter.getSelectedPosition());
        // The rows are laid out again before the third row's selected state is read.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(list.getChildAt(2).isSelected());
        assertEquals("ISO_HJR", ((TextView) list.getChildAt(2)).getText().toString());
    }
}
