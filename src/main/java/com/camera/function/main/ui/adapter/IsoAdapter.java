/*
 * Passes the ISO values to ValueAdapter and labels each known one in itemMap, with numbers
 * labelled as themselves. setOptionListener adapts an OptionListener to the base click listener.
 */
package com.camera.function.main.ui.adapter;

import java.util.List;

/**
 * ISO values (as the camera reports them) shown as words.
 * ISO列表。
 */
public class IsoAdapter extends ValueAdapter {

    public interface OptionListener {
        void onSelected(int position);
    }

    public IsoAdapter(List<String> values) {
        super(values);
        itemMap.put("auto", "Auto");
        itemMap.put("100", "100");
        itemMap.put("200", "200");
        itemMap.put("400", "400");
        itemMap.put("800", "800");
        itemMap.put("1600", "1600");
        itemMap.put("3200", "3200");
    }

    public void setOptionListener(OptionListener listener) {
        // A null listener fails at once with NullPointerException, since the method reference
        // evaluates it.
        setOnItemClickListener(listener::onSelected);
    }
}
