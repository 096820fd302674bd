/*
 * Exact, case-sensitive string checks of a package name against fixed names, used by AppUpdater to
 * choose the request parameter for each app variant.
 */
package com.base.common.update;

public final class CameraPackageChecker {

    private static String cameraPackage = "com.camera.x";

    /**
     * Each check calls equals on its argument, so a null package name throws NullPointerException.
     */
    public static boolean isCameraX(String packageName) {
        return packageName.equals(cameraPackage) ? true : false;
    }

    public static boolean isMixCamera(String packageName) {
        return packageName.equals("com.camera.mix.camera") ? true : false;
    }

    public static boolean isRedmiMix10Camera(String packageName) {
        return packageName.equals("com.mirilor.mix.camera.for.xiaomi.mi10") ? true : false;
    }

    public static boolean isS9Camera(String packageName) {
        return packageName.equals("com.camera.s9.camera") ? true : false;
    }

    public static boolean isOneHwCamera(String packageName) {
        return packageName.equals("com.camera.one.hw.camera") ? true : false;
    }

    public static boolean isCoolMiCamera(String packageName) {
        return packageName.equals("cool.mi.camera") ? true : false;
    }
}
