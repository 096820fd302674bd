package com.camera.function.main.sticker;

import android.graphics.Bitmap;
import android.graphics.Canvas;

/**
 * A sticker placed on the StickerView: its picture, the point its centre sits on and the angle it
 * is turned by.
 * 放置在贴纸视图上的贴纸：图片、中心位置和旋转角度。
 */
public class StickerBank {
    final Bitmap bitmap;
    float centerX;
    float centerY;
    float rotation;

    public StickerBank(Bitmap bitmap, float centerX, float centerY) {
        this.bitmap = bitmap;
        this.centerX = centerX;
        this.centerY = centerY;
    }

    /** Turns the sticker further by degreeDelta degrees (clockwise when positive). */
    public void rotate(int degreeDelta) {
        rotation += degreeDelta;
    }

    public float getRotation() {
        return rotation;
    }

    void draw(Canvas canvas) {
        canvas.save();
        canvas.translate(centerX, centerY);
        canvas.rotate(rotation);
        canvas.drawBitmap(bitmap, -bitmap.getWidth() / 2.0F, -bitmap.getHeight() / 2.0F, null);
        canvas.restore();
    }
}
