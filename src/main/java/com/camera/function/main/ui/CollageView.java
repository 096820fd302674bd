/*
 * Draws white dividing lines over the view for a collage layout: setCollageFlag stores the layout
 * index and asks for a redraw, and onDraw looks up that index's column and row counts to space the
 * lines evenly.
 */
package com.camera.function.main.ui;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * The lines of the collage layout over the preview: flag 0 one picture, 1 two side by side, 2 a
 * 2x2 grid, 3 a 3x3 grid.
 */
public class CollageView extends View {
    private static final int[] COLUMNS = {1, 2, 2, 3};
    private static final int[] ROWS = {1, 1, 2, 3};
    private final Paint paint = new Paint();
    private int collageFlag;

    public CollageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setColor(0xffffffff);
        paint.setStrokeWidth(4);
    }

    public void setCollageFlag(int collageFlag) {
        this.collageFlag = collageFlag;
        // Without invalidate the old lines stay until some other redraw.
        invalidate();
    }

    public int getCollageFlag() {
        return collageFlag;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // The flag must be 0 to 3, or these lookups throw; flag 3 gives 3 columns, so lines at
        // width/3 and 2*width/3.
        int columns = COLUMNS[collageFlag];
        int rows = ROWS[collageFlag];
        for (int i = 1; i < columns; i++) {
            float x = getWidth() * i / (float) columns;
            canvas.drawLine(x, 0, x, getHeight(), paint);
        }
        for (int i = 1; i < rows; i++) {
            float y = getHeight() * i / (float) rows;
            canvas.drawLine(0, y, getWidth(), y, paint);
        }
    }
}
