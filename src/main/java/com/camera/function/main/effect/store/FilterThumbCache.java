package com.camera.function.main.effect.store;

import android.content.Context;

import java.io.File;

/**
 * Upkeep of the filter and effect thumbnail folders.
 */
public class FilterThumbCache {

    /** Deletes the folder with everything in it. */
    public static void deleteDir(String path) {
        if (path != null) {
            delete(new File(path));
        }
    }

    private static void delete(File file) {
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                delete(child);
            }
        }
        file.delete();
    }

    /** Starts the local effects folder afresh. */
    public static void refreshLocalEffects(Context context) {
        deleteDir(FilterPaths.localEffectDir);
        new File(FilterPaths.localEffectDir).mkdirs();
    }
}
