/*
 * Stand-in for the maker's image-edit module (com.edit.imageeditlibrary), which no registry serves:
 * the filter shop, listing the app's filters by name (FilterType, FilterMapper).
 */
package com.edit.imageeditlibrary.editimage.FilterShop;

import android.app.Activity;
import android.os.Bundle;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.camera.function.main.filter.helper.FilterMapper;
import com.camera.function.main.filter.helper.FilterType;

import java.util.ArrayList;
import java.util.List;

public class FilterShopActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        List<String> names = new ArrayList<>();
        for (FilterType type : FilterType.values()) {
            names.add(FilterMapper.getFilterName(type));
        }
        TextView title = new TextView(this);
        title.setText("Filter shop");
        title.setTextSize(20);
        title.setPadding(24, 24, 24, 24);
        ListView list = new ListView(this);
        list.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, names));
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        root.addView(title);
        root.addView(list);
        setContentView(root);
    }
}
