package com.camera.function.main.ui;

/**
 * The collage layout of the camera screen: {@link #update()} takes the collage mode the collage
 * button chose (CollageModeClickListener, 0 to 3) as {@link #collageFlag}, which the collage view over the preview then
 * draws.
 */
final class CollageHelper {
    private final CameraMainActivity activity;
    final CollageView collageView;
    int collageFlag;

    CollageHelper(CameraMainActivity activity, CollageView collageView) {
        this.activity = activity;
        this.collageView = collageView;
    }

    void update() {
        collageFlag = activity.collageMode;
    }
}
