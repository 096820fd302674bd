package com.camera.function.main.glessential;

import android.app.ActivityManager;
import android.content.Context;
import android.opengl.GLSurfaceView;
import android.util.AttributeSet;

import com.camera.function.main.filter.helper.FilterType;

/**
 * The preview view. On a device with OpenGL ES 2 it shows the camera through GLRender.
 */
public class GLRootView extends GLSurfaceView {

    /** Told the preview's offset from the top of the screen. */
    public interface OffsetListener {
        void onOffsetChanged(int offset);
    }

    /** The renderer behind the view (CameraGlEssential sets it). */
    GLRender render;

    public GLRootView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** The preview and the photos get this filter (GLRender.setFilter). */
    public void setFilter(FilterType type) {
        render.setFilter(type);
    }

    /** True when the device runs OpenGL ES 2, which the renderer needs. */
    boolean supportsGles2() {
        ActivityManager activityManager = (ActivityManager) getContext().getSystemService(Context.ACTIVITY_SERVICE);
        return activityManager.getDeviceConfigurationInfo().reqGlEsVersion >= 0x20000;
    }

    void setRender(GLRender render) {
        setEGLContextClientVersion(2);
        setRenderer(render);
        setRenderMode(RENDERMODE_WHEN_DIRTY);
    }
}
