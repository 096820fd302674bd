package com.camera.function.main.effect.store;

import android.content.Context;

import java.io.File;

/**
 * Where filter and effect data live in the app's files: thumbnails of filters and effects (the
 * bundled thumbs.zip unpacks into thumbs/), local effects, and the user's custom items.
 */
public class FilterPaths {
    public static String filterThumbDir;
    public static String effectThumbDir;
    public static String localEffectDir;
    private static String customDir;

    public static void init(Context context) {
        File files = context.getFilesDir();
        filterThumbDir = new File(files, "thumbs/filter").getAbsolutePath();
        effectThumbDir = new File(files, "thumbs/effect").getAbsolutePath();
        localEffectDir = new File(files, "local_effect").getAbsolutePath();
        customDir = new File(files, "custom").getAbsolutePath();
    }

    public static String getCustomDir() {
        return customDir;
    }
}
