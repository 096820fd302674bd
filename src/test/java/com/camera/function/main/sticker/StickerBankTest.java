/*
 * Checks that rotating a sticker adds the angle to its current rotation rather than replacing it:
 * 90 then 180 gives 270, and a further -270 brings it back to 0.
 */
package com.camera.function.main.sticker;

import static org.junit.Assert.assertEquals;

import android.graphics.Bitmap;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class StickerBankTest {

    /** Rotations are changes: they add up, so 270 then -270 brings a sticker back upright. */
    @Test
    public void rotateAddsTheChange() {
        StickerBank sticker = new StickerBank(Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888), 10, 10);
        sticker.rotate(90);
        sticker.rotate(180);
        // A delta of 0 works here because sums of these whole-number floats are exact.
        assertEquals(270.0F, sticker.getRotation(), 0.0F);
        sticker.rotate(-270);
        assertEquals(0.0F, sticker.getRotation(), 0.0F);
    }
}
