package com.camera.function.main.ui.module;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.VideoView;

/**
 * The demo video of the camera screen's controls; stop() ends its playback.
 * 相机界面的演示视频。
 */
public class DemoVideoView extends VideoView {

    public DemoVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void stop() {
        stopPlayback();
    }
}
