/*
 * Runs filters directly on in-memory bitmaps. The grey filter must give equal channels and leave
 * its source unchanged. A warm then vignette chain must darken the corners more once the vignette
 * at index 1 is replaced by a stronger one, while the centre keeps its colour.
 */
package com.camera.function.main.filter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.graphics.Bitmap;
import android.graphics.Color;

import com.camera.function.main.filter.core.FilterGroup;
import com.camera.function.main.filter.core.effect.VignetteFilter;
import com.camera.function.main.filter.helper.FilterFactory;
import com.camera.function.main.filter.helper.FilterType;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.Arrays;

/** The CPU path of the filters, as GLRender.processBitmap runs it on a captured frame. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class FilterTest {

    /**
     * Builds a bitmap one column per colour and 9 rows high, so every pixel of a column has that
     * column's colour and row 4 is the middle row.
     */
    private static Bitmap frame(int... colors) {
        Bitmap bitmap = Bitmap.createBitmap(colors.length, 9, Bitmap.Config.ARGB_8888);
        for (int x = 0; x < colors.length; x++) {
            for (int y = 0; y < 9; y++) {
                bitmap.setPixel(x, y, colors[x]);
            }
        }
        return bitmap;
    }

    @Test
    public void greyFilterGivesEqualChannels() {
        Bitmap source = frame(Color.RED, Color.rgb(30, 200, 90), Color.BLUE, Color.rgb(250, 240, 10));
        Bitmap grey = FilterFactory.getFilter(FilterType.GREY_FILTER).apply(source);
        for (int x = 0; x < 4; x++) {
            int c = grey.getPixel(x, 4);
            assertEquals(Color.red(c), Color.green(c));
            assertEquals(Color.green(c), Color.blue(c));
        }
        // The source still holds pure red, so apply returned a new bitmap rather than changing its
        // input.
        assertEquals(Color.RED, source.getPixel(0, 4));
    }

    @Test
    public void vignetteStrengthReplacedInChainDarkensCorners() {
        int lightGrey = Color.rgb(200, 200, 200);
        int[] row = new int[9];
        Arrays.fill(row, lightGrey);
        // The frame is 9x9 and uniformly grey at 200, so (0,0) is a corner and (4,4) the centre.
        Bitmap source = frame(row);
        FilterGroup chain = new FilterGroup();
        chain.addFilter(FilterFactory.getFilter(FilterType.WARM_FILTER));
        VignetteFilter weak = (VignetteFilter) FilterFactory.getFilter(FilterType.VIGNETTE_FILTER);
        weak.strength = 0.1F;
        chain.addFilter(weak);
        // This is the corner's green channel with the weak vignette of strength 0.1 in the chain.
        int weakCorner = Color.green(chain.apply(source).getPixel(0, 0));

        VignetteFilter strong = (VignetteFilter) FilterFactory.getFilter(FilterType.VIGNETTE_FILTER);
        strong.strength = 1.0F;
        // Index 1 is the vignette, because the warm filter was added first at index 0.
        chain.replaceFilter(strong, 1);
        Bitmap result = chain.apply(source);
        // The weak vignette leaves the corner's green above 150, while the strong one brings it
        // below 40.
        assertTrue(weakCorner > 150 && Color.green(result.getPixel(0, 0)) < 40);
        // The centre's green stays at exactly 200, so neither the warm filter nor the vignette
        // changes it there.
        assertEquals(200, Color.green(result.getPixel(4, 4)));
    }
}
