/*
 * Stand-in for the maker's image-edit module (com.edit.imageeditlibrary), which no registry serves:
 * size conversion by the display density.
 */
package com.edit.imageeditlibrary.editimage.utils;

import android.content.Context;

public class DensityUtil {

    public static float dip2px(Context context, float dp) {
        return dp * context.getResources().getDisplayMetrics().density;
    }
}
