package com.camera.function.main.ui.adapter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ValueAdapterTest {

    /** Tapping an item selects it and tells the listener its position; known values show their word. */
    @Test
    public void tapSelectsAndTellsPosition() {
        IsoAdapter adapter = new IsoAdapter(new ArrayList<>(Arrays.asList("auto", "100", "ISO_HJR")));
        final List<Integer> picked = new ArrayList<>();
        adapter.setOptionListener(picked::add);
        RecyclerView list = new RecyclerView(RuntimeEnvironment.getApplication());
        list.setLayoutManager(new LinearLayoutManager(list.getContext()));
        list.setAdapter(adapter);
        list.measure(0, 0);
        list.layout(0, 0, 400, 400);

        TextView first = (TextView) list.getChildAt(0);
        assertEquals("Auto", first.getText().toString());
        list.getChildAt(2).performClick();

        assertEquals(Arrays.asList(2), picked);
        assertEquals(2, adapter.getSelectedPosition());
        list.measure(0, 0);
        list.layout(0, 0, 400, 400);
        assertTrue(list.getChildAt(2).isSelected());
        assertEquals("ISO_HJR", ((TextView) list.getChildAt(2)).getText().toString());
    }
}
