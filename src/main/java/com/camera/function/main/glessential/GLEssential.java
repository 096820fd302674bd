package com.camera.function.main.glessential;

import com.camera.function.main.util.OnLayoutChangeListener;
import com.camera.function.main.util.OnSizeChangeListener;

/**
 * The preview engine as the screen's layout sees it: the listeners told of layout and size changes.
 */
public class GLEssential {
    public OnLayoutChangeListener layoutChangeListener;
    public OnSizeChangeListener sizeChangeListener;
}
