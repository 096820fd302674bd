package com.camera.function.main.ui.adapter;

import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * A row of camera setting values (white balance, colour effect, ISO, focus mode, scene...) shown
 * as words, one of them selected. itemMap holds the values this kind of list knows, each with the
 * word shown for it; a value without an entry is shown as it is. The list is the caller's: after
 * changing it, call notifyDataSetChanged().
 * 相机参数值列表（白平衡、色彩、ISO、对焦、场景……），显示为文字，其中一项被选中。
 */
public class ValueAdapter extends RecyclerView.Adapter<ValueAdapter.Holder> {
    static final int SELECTED_COLOR = Color.rgb(0xff, 0xc8, 0x3d);

    /** Told which item a tap picked. */
    public interface OnItemClickListener {
        void onItemClick(int position);
    }

    public final Map<String, String> itemMap = new LinkedHashMap<>();
    private final List<String> values;
    private int selectedPosition = -1;
    private OnItemClickListener listener;

    public ValueAdapter(List<String> values) {
        this.values = values;
    }

    public void setSelectedPosition(int position) {
        selectedPosition = position;
        notifyDataSetChanged();
    }

    public int getSelectedPosition() {
        return selectedPosition;
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    @Override
    public int getItemCount() {
        return values.size();
    }

    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        TextView text = new TextView(parent.getContext());
        int padding = Math.round(10.0F * parent.getResources().getDisplayMetrics().density);
        text.setPadding(padding, padding, padding, padding);
        text.setGravity(Gravity.CENTER);
        return new Holder(text);
    }

    @Override
    public void onBindViewHolder(final Holder holder, int position) {
        String value = values.get(position);
        String label = itemMap.get(value);
        holder.text.setText(label != null ? label : value);
        boolean selected = position == selectedPosition;
        holder.text.setSelected(selected);
        holder.text.setTextColor(selected ? SELECTED_COLOR : Color.WHITE);
        holder.text.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int picked = holder.getAdapterPosition();
                if (picked == RecyclerView.NO_POSITION) {
                    return;
                }
                setSelectedPosition(picked);
                if (listener != null) {
                    listener.onItemClick(picked);
                }
            }
        });
    }

    public static final class Holder extends RecyclerView.ViewHolder {
        final TextView text;

        Holder(TextView text) {
            super(text);
            this.text = text;
        }
    }
}
