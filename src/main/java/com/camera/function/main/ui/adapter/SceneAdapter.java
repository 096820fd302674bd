/*
 * Gives the camera's scene-mode values their display words for a ValueAdapter row; a reported mode
 * without an entry here is shown as its raw value.
 */
package com.camera.function.main.ui.adapter;

import java.util.List;

/**
 * Scene modes (as the camera reports them) shown as words.
 * 场景模式列表。
 */
public class SceneAdapter extends ValueAdapter {

    public SceneAdapter(List<String> values) {
        super(values);
        // The LinkedHashMap keeps this insertion order, but rows follow the values list passed to
        // super, not this map.
        itemMap.put("auto", "Auto");
        itemMap.put("action", "Action");
        itemMap.put("portrait", "Portrait");
        itemMap.put("landscape", "Landscape");
        itemMap.put("night", "Night");
        itemMap.put("night-portrait", "Night portrait");
        itemMap.put("theatre", "Theatre");
        itemMap.put("beach", "Beach");
        itemMap.put("snow", "Snow");
        itemMap.put("sunset", "Sunset");
        itemMap.put("steadyphoto", "Steady photo");
        itemMap.put("fireworks", "Fireworks");
        itemMap.put("sports", "Sports");
        itemMap.put("party", "Party");
        itemMap.put("candlelight", "Candlelight");
        itemMap.put("barcode", "Barcode");
        itemMap.put("hdr", "HDR");
    }
}
