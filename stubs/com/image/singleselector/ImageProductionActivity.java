/*
 * Stand-in for the maker's image-selector module (com.image.singleselector), which no registry
 * serves: the gallery. It lists the photos the app saved (SelectorHelper.getPhotoDir), newest first,
 * and opens a tapped one in the app's full-image viewer. Opened from the home screen's image-edit
 * entry (pref "from_homepage_edit") it says so in its title and clears the flag.
 */
package com.image.singleselector;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.base.common.imageanim.PicViewActivity;

import com.image.singleselector.util.SelectorHelper;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

public class ImageProductionActivity extends Activity {
    final List<File> images = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(this);
        boolean fromEdit = prefs.getBoolean("from_homepage_edit", false);
        prefs.edit().putBoolean("from_homepage_edit", false).apply();

        File[] files = SelectorHelper.getPhotoDir(this).listFiles(
                file -> file.isFile() && file.getName().toLowerCase().matches(".*\\.(jpg|jpeg|png)"));
        if (files != null) {
            images.addAll(Arrays.asList(files));
        }
        Collections.sort(images, (a, b) -> Long.compare(b.lastModified(), a.lastModified()));
        List<String> names = new ArrayList<>();
        for (File image : images) {
            names.add(image.getName());
        }

        TextView title = new TextView(this);
        title.setText(fromEdit ? "Image edit: choose a photo" : "Gallery");
        title.setTextSize(20);
        title.setPadding(24, 24, 24, 24);
        ListView list = new ListView(this);
        list.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, names));
        list.setOnItemClickListener((parent, view, position, id) -> startActivity(new Intent(this, PicViewActivity.class)
                .putExtra("image_file", images.get(position).getAbsolutePath())));
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        root.addView(title);
        root.addView(list);
        setContentView(root);
    }
}
