package com.camera.function.main.ui.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.List;

/**
 * The camera screen's menu: one row per entry of the menu values (position 0 opens the settings
 * screen); a tap reports the position.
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
        // stored values read "touch_on", "night_off": shown as plain words
        ((TextView) holder.itemView).setText(items.get(position).replace('_', ' '));
        holder.itemView.setOnClickListener(view -> listener.onItemClick(holder.getAdapterPosition()));
    }

    @Override
    public int getItemCount() {
        return items.size();
    }
}
