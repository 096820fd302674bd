package com.camera.function.main.indicator;

/**
 * Static state of the capture-mode indicator: the selected state (0 to 5) and the flags the
 * indicator, its scroller and the camera screen share.
 */
public final class IndicatorState {
    private static int state;
    public static boolean pending;
    public static boolean enabled;
    public static boolean busy;
    public static boolean locked;

    private IndicatorState() {
    }

    public static int getState() {
        return state;
    }

    public static void setState(int newState) {
        state = newState;
    }
}
