/*
 * Stand-in for the maker's image-selector module (com.image.singleselector), which no registry
 * serves: size conversion, and the folder of the photos the app saves (the camera writes there,
 * the gallery lists it).
 */
package com.image.singleselector.util;

import android.content.Context;
import android.os.Environment;

import java.io.File;

public class SelectorHelper {

    public static int dp2px(Context context, float dp) {
        return Math.round(dp * context.getResources().getDisplayMetrics().density);
    }

    /** The app's photo folder: Pictures/Camera in the app's external files. */
    public static File getPhotoDir(Context context) {
        return new File(context.getExternalFilesDir(Environment.DIRECTORY_PICTURES), "Camera");
    }
}
