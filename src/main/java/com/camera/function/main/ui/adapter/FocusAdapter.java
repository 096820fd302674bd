/*
 * Passes the focus-mode values to ValueAdapter and gives each known prefixed mode key a label in
 * itemMap. setItemListener lets callers receive tap positions through the narrower ItemListener.
 */
package com.camera.function.main.ui.adapter;

import java.util.List;

/**
 * Focus modes, stored with the "focus_mode_" prefix (e.g. "focus_mode_auto"), shown as words.
 * 对焦模式列表。
 */
public class FocusAdapter extends ValueAdapter {

    public interface ItemListener {
        void onSelected(int position);
    }

    public FocusAdapter(List<String> values) {
        super(values);
        itemMap.put("focus_mode_auto", "Auto");
        itemMap.put("focus_mode_infinity", "Infinity");
        itemMap.put("focus_mode_macro", "Macro");
        itemMap.put("focus_mode_fixed", "Fixed");
        itemMap.put("focus_mode_edof", "EDOF");
        itemMap.put("focus_mode_continuous-picture", "Continuous");
        itemMap.put("focus_mode_continuous-video", "Continuous video");
    }

    public void setItemListener(ItemListener listener) {
        // A null listener throws NullPointerException right here, because the method reference
        // binds it at once. Each position is passed to onSelected unchanged.
        setOnItemClickListener(listener::onSelected);
    }
}
