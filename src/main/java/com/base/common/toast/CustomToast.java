package com.base.common.toast;

import android.content.Context;
import android.view.View;
import android.widget.Toast;

/**
 * The app's toast: a short Toast with the given text, whose view, duration and gravity can be set
 * before it is shown.
 */
public class CustomToast {
    private final Toast toast;

    private CustomToast(Toast toast) {
        this.toast = toast;
    }

    public static CustomToast makeText(Context context, String text) {
        return new CustomToast(Toast.makeText(context, text, Toast.LENGTH_SHORT));
    }

    public static CustomToast makeText(Context context, int resId) {
        return makeText(context, context.getString(resId));
    }

    public static CustomToast create(Context context, String text) {
        return makeText(context, text);
    }

    public void setView(View view) {
        toast.setView(view);
    }

    public void setDuration(int duration) {
        toast.setDuration(duration);
    }

    public void setGravity(int gravity, int xOffset, int yOffset) {
        toast.setGravity(gravity, xOffset, yOffset);
    }

    public void show() {
        toast.show();
    }
}
