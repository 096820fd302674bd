/*
 * Opens the app's SQLite file "filter.db" at version 1 through one shared helper. The first open
 * creates the filter table, with an autoincrement id per row.
 */
package com.camera.function.main.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * The filter database: table filter_table with the filter type names and the favourite filter names.
 */
public class FilterDbHelper extends SQLiteOpenHelper {
    private static FilterDbHelper instance;

    private FilterDbHelper(Context context) {
        super(context, "filter.db", null, 1);
    }

    /**
     * Synchronized, so threads asking at the same time all get one instance.
     */
    public static synchronized FilterDbHelper getInstance(Context context) {
        if (instance == null) {
            // Keeps the application context rather than the caller's, so the long-lived singleton
            // holds no Activity.
            instance = new FilterDbHelper(context.getApplicationContext());
        }
        return instance;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE filter_table (_id INTEGER PRIMARY KEY AUTOINCREMENT, filter_type_name TEXT, filter_favorite_name TEXT)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }
}
