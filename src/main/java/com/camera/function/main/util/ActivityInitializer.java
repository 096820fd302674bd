package com.camera.function.main.util;

import com.camera.function.main.effect.store.FilterPaths;
import com.camera.function.main.ui.CameraMainActivity;

import java.io.File;

/**
 * Start work of the camera screen, run off the UI thread: makes sure the folders of the filter and
 * effect data exist. The build bundles no other resources and no sticker, frame or template data,
 * so those steps find nothing to load.
 */
public class ActivityInitializer {

    public static void preloadResources(CameraMainActivity activity) {
    }

    public static void preloadFilterData(CameraMainActivity activity) {
        new File(FilterPaths.filterThumbDir).mkdirs();
    }

    public static void preloadEffectData(CameraMainActivity activity) {
        new File(FilterPaths.effectThumbDir).mkdirs();
        new File(FilterPaths.localEffectDir).mkdirs();
    }

    public static void preloadStickerData(CameraMainActivity activity) {
    }

    public static void preloadFrameData(CameraMainActivity activity) {
    }

    public static void preloadTemplateData(CameraMainActivity activity) {
    }
}
