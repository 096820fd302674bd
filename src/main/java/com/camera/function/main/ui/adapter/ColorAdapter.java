package com.camera.function.main.ui.adapter;

import java.util.List;

/**
 * Colour effects (as the camera reports them) shown as words; "none" is the standard look.
 * 色彩效果列表。
 */
public class ColorAdapter extends ValueAdapter {

    public ColorAdapter(List<String> values) {
        super(values);
        itemMap.put("none", "Standard");
        itemMap.put("mono", "Mono");
        itemMap.put("negative", "Negative");
        itemMap.put("solarize", "Solarize");
        itemMap.put("sepia", "Sepia");
        itemMap.put("posterize", "Posterize");
        itemMap.put("whiteboard", "Whiteboard");
        itemMap.put("blackboard", "Blackboard");
        itemMap.put("aqua", "Aqua");
    }
}
