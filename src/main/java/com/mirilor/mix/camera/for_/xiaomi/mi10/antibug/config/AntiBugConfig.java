package com.mirilor.mix.camera.for_.xiaomi.mi10.antibug.config;

import android.app.Activity;

import java.io.Serializable;

/**
 * What the crash screen offers: the restart button and the activity it restarts (null: the button
 * closes the app instead). Travels to the crash screen inside its Intent.
 */
public class AntiBugConfig implements Serializable {
    private final boolean showRestartButton = true;
    private final Class<? extends Activity> restartActivityClass;
    private final Integer errorDrawable = null;

    public AntiBugConfig(Class<? extends Activity> restartActivityClass) {
        this.restartActivityClass = restartActivityClass;
    }

    public boolean isShowRestartButton() {
        return showRestartButton;
    }

    public Class<? extends Activity> getRestartActivityClass() {
        return restartActivityClass;
    }

    public Integer getErrorDrawable() {
        return errorDrawable;
    }
}
