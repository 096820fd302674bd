/*
 * Gives the camera's white-balance values their display words for a ValueAdapter row; other values
 * show as reported.
 */
package com.camera.function.main.ui.adapter;

import java.util.List;

/**
 * White balance values (as the camera reports them) shown as words.
 * 白平衡列表。
 */
public class WhiteBalanceAdapter extends ValueAdapter {

    public WhiteBalanceAdapter(List<String> values) {
        super(values);
        itemMap.put("auto", "Auto");
        itemMap.put("incandescent", "Incandescent");
        itemMap.put("fluorescent", "Fluorescent");
        itemMap.put("warm-fluorescent", "Warm fluorescent");
        itemMap.put("daylight", "Daylight");
        // The reported value "cloudy-daylight" is shown as the shorter "Cloudy".
        itemMap.put("cloudy-daylight", "Cloudy");
        itemMap.put("twilight", "Twilight");
        itemMap.put("shade", "Shade");
    }
}
