package com.camera.function.main.ui.adapter;

import android.content.res.Resources;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;
import android.widget.TextView;

import com.camera.function.main.R;

import java.util.List;

/**
 * The camera screen's menu: one row per filled entry of the menu values (position 0 opens the settings
 * screen), named from strings.xml; a tap reports the entry's position.
 */
public class MenuAdapter extends RecyclerView.Adapter<MenuAdapter.ItemHolder> {

    public interface OnItemClickListener {
        void onItemClick(int position);
    }

    static class ItemHolder extends RecyclerView.ViewHolder {
        ItemHolder(TextView view) {
            super(view);
        }
    }

    private final List<String> items;
    private final OnItemClickListener listener;

    public MenuAdapter(List<String> items, OnItemClickListener listener) {
        this.items = items;
        this.listener = listener;
    }

    @Override
    public ItemHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        TextView view = new TextView(parent.getContext());
        view.setPadding(32, 24, 32, 24);
        view.setTextColor(0xffffffff);
        return new ItemHolder(view);
    }

    @Override
    public void onBindViewHolder(ItemHolder holder, int position) {
        int index = indexOf(position);
        String value = items.get(index);
        Resources resources = holder.itemView.getResources();
        // the row's name by its value's position; "name_on", "name_off", "name_useless" add the state
        String name = resources.getStringArray(R.array.menu_names)[index];
        int state = value.endsWith("_on") ? R.string.menu_value_on : value.endsWith("_off") ? R.string.menu_value_off
                : value.endsWith("_useless") ? R.string.menu_value_useless : 0;
        ((TextView) holder.itemView).setText(state == 0 ? name : resources.getString(state, name));
        holder.itemView.setOnClickListener(view -> listener.onItemClick(indexOf(holder.getAdapterPosition())));
    }

    /** One row per value the screen fills; an empty value has no row. */
    @Override
    public int getItemCount() {
        int count = 0;
        for (String item : items) {
            if (!item.isEmpty()) {
                count++;
            }
        }
        return count;
    }

    /** The position among the menu values of the row's value; -1 for no row. */
    private int indexOf(int row) {
        for (int index = 0, seen = -1; index < items.size(); index++) {
            if (!items.get(index).isEmpty() && ++seen == row) {
                return index;
            }
        }
        return -1;
    }
}
