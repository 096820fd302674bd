package com.camera.function.main.ui.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;
import android.widget.TextView;

import com.camera.function.main.filter.helper.FilterMapper;
import com.camera.function.main.filter.helper.FilterType;

/**
 * A filter list of the camera screen: one item per FilterType, in its order (the position is the
 * ordinal), the selected one marked.
 */
public class FilterAdapter extends RecyclerView.Adapter<FilterAdapter.ItemHolder> {

    static class ItemHolder extends RecyclerView.ViewHolder {
        ItemHolder(TextView view) {
            super(view);
        }
    }

    /** The group of filters the selection is in, and the selected position (-1: none). */
    public int selectedGroup;
    public int selectedPosition = -1;
    private ValueAdapter.OnItemClickListener listener;

    public void setSelectedGroup(int group) {
        selectedGroup = group;
    }

    public void setSelectedPosition(int position) {
        selectedPosition = position;
        notifyDataSetChanged();
    }

    /** Told which item a tap picked. */
    public void setOnItemClickListener(ValueAdapter.OnItemClickListener listener) {
        this.listener = listener;
    }

    @Override
    public ItemHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        TextView view = new TextView(parent.getContext());
        view.setPadding(24, 16, 24, 16);
        view.setTextColor(0xffffffff);
        return new ItemHolder(view);
    }

    @Override
    public void onBindViewHolder(ItemHolder holder, int position) {
        TextView view = (TextView) holder.itemView;
        view.setText(FilterMapper.getFilterName(FilterType.values()[position]));
        view.setSelected(position == selectedPosition);
        view.setBackgroundColor(position == selectedPosition ? 0xff00897b : 0);
        view.setOnClickListener(v -> {
            int picked = holder.getAdapterPosition();
            if (picked != RecyclerView.NO_POSITION && listener != null) {
                listener.onItemClick(picked);
            }
        });
    }

    @Override
    public int getItemCount() {
        return FilterType.values().length;
    }
}
