/*
 * Runs the activity's startup loading off the UI thread. It flags low-end devices, builds the
 * custom item list, posts an indicator refresh to the UI thread, and handles thumbnails and local
 * effects. It then fills the favourite image cache and the filter name lists from two databases,
 * and ends by preloading filter, effect, sticker, frame and template data. The one-time steps are
 * guarded by preference flags that default to true and are set to false once the step has run.
 * Each database read has its own try block, so a failure in one leaves the other and the later
 * preloads running.
 */
package com.camera.function.main.ui;

import android.database.Cursor;
import android.os.Process;
import android.preference.PreferenceManager;

import com.camera.function.main.db.FilterDbHelper;
import com.camera.function.main.device.DeviceSupport;
import com.camera.function.main.effect.store.FilterPaths;
import com.camera.function.main.effect.store.FilterThumbCache;
import com.camera.function.main.util.ActivityInitializer;
import com.camera.function.main.util.AssetUnzipper;
import com.image.singleselector.data.FavoriteCache;
import com.image.singleselector.db.FavoriteDbHelper;
import com.image.singleselector.entry.Image;

import java.io.File;

final class StartupPreloadTask implements Runnable {
    final CameraMainActivity this$0;

    StartupPreloadTask(CameraMainActivity this$0) {
        this.this$0 = this$0;
    }

    @Override
    public void run() {
        // A value of 10 lowers this thread's priority, since higher Android priority numbers mean
        // lower priority, so the loading yields to UI work.
        Process.setThreadPriority(10);
        // A device counts as low-end only when both the CPU level and the memory level report 1.
        this.this$0.isLowEndDevice = DeviceSupport.getCpuLevel() == 1 && DeviceSupport.getMemoryLevel() == 1;

        try {
            // The list always begins with "delete", followed by one entry per file name found in
            // the custom directory.
            this.this$0.customItemNames.clear();
            this.this$0.customItemNames.add("delete");
            File customDir = new File(FilterPaths.getCustomDir());
            if(customDir.exists() && customDir.isDirectory()) {
                File[] files = customDir.listFiles();
                if(files.length > 0) {
                    int i;
                    for(i = 0; i < files.length; ++i) {
                        this.this$0.customItemNames.add(files[i].getName());
                    }
                }
            }

            // Pad the list with placeholders up to 20 entries
            if(this.this$0.customItemNames.size() < 20) {
                // Example: 3 custom files give 4 entries, so 16 "null" placeholders bring the list
                // to 20. With 20 or more entries, nothing is added.
                int missing = 20 - this.this$0.customItemNames.size();
                int i;
                for(i = 0; i < missing; ++i) {
                    this.this$0.customItemNames.add("null");
                }
            }
        }
        catch(Exception e) {
            // Any exception while listing resets the list to "delete" followed by 20 placeholders,
            // 21 entries in all.
            try {
                this.this$0.customItemNames.clear();
                this.this$0.customItemNames.add("delete");
                int i;
                for(i = 0; i < 20; ++i) {
                    this.this$0.customItemNames.add("null");
                }
            }
            catch(Exception e1) {
            }
        }

        CameraMainActivity.makeCustomDir();
        // The indicator refresh is posted to the UI thread and this task carries on without
        // waiting for it.
        this.this$0.runOnUiThread(this.this$0::refreshIndicators);
        ActivityInitializer.preloadResources(this.this$0);
        File filesDir = this.this$0.getFilesDir();
        // On the first run, old thumbnails in files/thumbs and the three FilterPaths directories
        // are deleted, and the flag is then stored as false so later runs skip this block.
        if(PreferenceManager.getDefaultSharedPreferences(this.this$0).getBoolean("first_update_filter_thumbs", true)) {
            File thumbsDir = new File(filesDir, "thumbs");
            if(thumbsDir.exists() && thumbsDir.isDirectory()) {
                FilterThumbCache.deleteDir(thumbsDir.getAbsolutePath());
            }

            FilterThumbCache.deleteDir(FilterPaths.filterThumbDir);
            FilterThumbCache.deleteDir(FilterPaths.effectThumbDir);
            FilterThumbCache.deleteDir(FilterPaths.localEffectDir);
            PreferenceManager.getDefaultSharedPreferences(this.this$0).edit().putBoolean("first_update_filter_thumbs", false).apply();
        }

        if(filesDir != null) {
            // The bundled thumbnail zip is extracted into the app's files directory on every run,
            // after any deletion above.
            AssetUnzipper.unzipAsset(this.this$0, "filter/thumbs/thumbs.zip", filesDir.getAbsolutePath());
        }

        // Local effects are refreshed only while this flag is still true; it is cleared right
        // after the refresh.
        if(PreferenceManager.getDefaultSharedPreferences(this.this$0).getBoolean("need_to_refresh_local_effect", true)) {
            FilterThumbCache.refreshLocalEffects(this.this$0);
            PreferenceManager.getDefaultSharedPreferences(this.this$0).edit().putBoolean("need_to_refresh_local_effect", false).apply();
        }

        try {
            // Reads every row and column of favorite_table. The cache is cleared only after the
            // query returns, so a query that throws leaves the old entries in place.
            Cursor favoriteCursor = FavoriteDbHelper.getInstance(this.this$0).getReadableDatabase().query("favorite_table", null, null, null, null, null, null, null);
            FavoriteCache.favoriteImages.clear();
            if(favoriteCursor != null) {
                if(favoriteCursor.getCount() > 0) {
                    while(favoriteCursor.moveToNext()) {
                        // getColumnIndexOrThrow throws if a column is missing; the catch below
                        // then ends the loop, keeping the images added so far.
                        String path = favoriteCursor.getString(favoriteCursor.getColumnIndexOrThrow("favorite_path"));
                        long time = favoriteCursor.getLong(favoriteCursor.getColumnIndexOrThrow("favorite_time"));
                        long duration = favoriteCursor.getLong(favoriteCursor.getColumnIndexOrThrow("favorite_duration"));
                        Image image = new Image();
                        image.path = path;
                        image.time = time;
                        image.duration = duration;
                        FavoriteCache.favoriteImages.add(image);
                    }
                }
            }

            favoriteCursor.close();
        }
        catch(Exception e) {
        }

        try {
            Cursor filterCursor = FilterDbHelper.getInstance(this.this$0).getReadableDatabase().query("filter_table", null, null, null, null, null, null, null);
            // Both lists are rebuilt from the rows of filter_table. A row can add to either list,
            // both or neither, because null columns are skipped.
            this.this$0.filterTypeNames.clear();
            this.this$0.favoriteFilterNames.clear();
            if(filterCursor != null && filterCursor.getCount() > 0) {
                while(filterCursor.moveToNext()) {
                    String typeName = filterCursor.getString(filterCursor.getColumnIndexOrThrow("filter_type_name"));
                    String favoriteName = filterCursor.getString(filterCursor.getColumnIndexOrThrow("filter_favorite_name"));
                    if(typeName != null) {
                        this.this$0.filterTypeNames.add(typeName);
                    }

                    if(favoriteName != null) {
                        this.this$0.favoriteFilterNames.add(favoriteName);
                    }
                }
            }

            filterCursor.close();
        }
        catch(Exception e) {
        }

        // These preloads run last, after the database-backed lists have been filled.
        ActivityInitializer.preloadFilterData(this.this$0);
        ActivityInitializer.preloadEffectData(this.this$0);
        ActivityInitializer.preloadStickerData(this.this$0);
        ActivityInitializer.preloadFrameData(this.this$0);
        ActivityInitializer.preloadTemplateData(this.this$0);
    }
}
