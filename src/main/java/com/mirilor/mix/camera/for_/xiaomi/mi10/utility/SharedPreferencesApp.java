/*
 * Static helpers over one private preferences file named after ConstantsMi1.APP_NAME, with typed
 * getters that return the caller's default when a key is absent and setters that commit each write
 * at once. It also offers a running-service check and condisum, a display gate that reads a show
 * counter, its limit, the last show time and a minimum gap from the same file.
 */
package com.mirilor.mix.camera.for_.xiaomi.mi10.utility;

import android.app.ActivityManager;
import android.content.Context;
import android.content.SharedPreferences;

public class SharedPreferencesApp {
    /**
     * Captured once when the class loads; changing the APP_NAME value switches to a different
     * file, so values stored under the old name are no longer found.
     */
    static String name_SharedPreferences = ConstantsMi1.APP_NAME;

    public static void setInt(Context context, String key, int value) {
        // Some helpers go through the application context and others use the given context
        // directly; with the same name and mode, both reach the same file.
        SharedPreferences settings = context.getApplicationContext().getSharedPreferences(name_SharedPreferences, Context.MODE_PRIVATE);
        SharedPreferences.Editor prefsEditor = settings.edit();
        prefsEditor.putInt(key, value);
        // commit writes synchronously and returns a success flag, which is ignored here.
        prefsEditor.commit();
    }

    public static void setString(Context context, String key, String value) {
        SharedPreferences settings = context.getApplicationContext().getSharedPreferences(name_SharedPreferences, Context.MODE_PRIVATE);
        SharedPreferences.Editor prefsEditor = settings.edit();
        prefsEditor.putString(key, value);
        prefsEditor.commit();
    }

    public static void setLong(Context context, String key, long value) {
        SharedPreferences settings = context.getSharedPreferences(name_SharedPreferences, Context.MODE_PRIVATE);
        SharedPreferences.Editor prefsEditor = settings.edit();
        prefsEditor.putLong(key, value);
        prefsEditor.commit();
    }

    public static void setBool(Context context, String key, boolean value) {
        SharedPreferences settings = context.getSharedPreferences(name_SharedPreferences, Context.MODE_PRIVATE);
        SharedPreferences.Editor prefsEditor = settings.edit();
        prefsEditor.putBoolean(key, value);
        prefsEditor.commit();
    }

    public static int getInt(Context context, String key, int value) {
        SharedPreferences prefs = context.getApplicationContext().getSharedPreferences(name_SharedPreferences, Context.MODE_PRIVATE);
        return prefs.getInt(key, value);
    }

    public static boolean getBool(Context context, String key, boolean value) {
        SharedPreferences prefs = context.getSharedPreferences(name_SharedPreferences, Context.MODE_PRIVATE);
        return prefs.getBoolean(key, value);
    }

    public static long getLong(Context context, String key, long value) {
        SharedPreferences prefs = context.getSharedPreferences(name_SharedPreferences, Context.MODE_PRIVATE);
        return prefs.getLong(key, value);
    }

    public static String getString(Context context, String key, String value) {
        SharedPreferences prefs = context.getApplicationContext().getSharedPreferences(name_SharedPreferences, Context.MODE_PRIVATE);
        return prefs.getString(key, value);
    }

    public static void clear(Context context) {
        // Removes every key in this file, including those UpdateApp reads, such as PKG_NAME and
        // COMPULSORY.
        context.getSharedPreferences(name_SharedPreferences, Context.MODE_PRIVATE).edit().clear().commit();
    }

    public static boolean isMyServiceRunning(Class<?> serviceClass, Context context) {
        ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        // Integer.MAX_VALUE asks for every service the platform reports; on newer Android versions
        // that list covers only this app's own services.
        for (ActivityManager.RunningServiceInfo service : manager.getRunningServices(Integer.MAX_VALUE)) {
            // Matches on the fully qualified class name.
            if (serviceClass.getName().equals(service.service.getClassName())) {
                return true;
            }
        }
        return false;
    }

    public static boolean condisum(Context context) {
        // Example: a counter of 3 with no stored maximum gives 3 < 10, so the result depends on
        // the time check; a counter of 10 returns false whatever the time.
        int times_show = SharedPreferencesApp.getInt(context, "Pao_Times_Show", 0);
        int times_show_max = SharedPreferencesApp.getInt(context, "Pao_Times_Show_Max", 10);
        boolean timecell = checkTimeShow(context);
        if (times_show < times_show_max && timecell) {
            return true;
        }
        return false;
    }

    public static boolean checkTimeShow(Context context) {
        long TimeNow = System.currentTimeMillis();
        long TimeShowLatest = SharedPreferencesApp.getLong(context, "Pao_Time_Show_Latest", 0);
        long betwshow = SharedPreferencesApp.getLong(context, "Pao_Time_Between_Show", 0);
        // Example: latest 1000, gap 60000, now 50000 gives 49000 < 60000, so false. With neither
        // key stored, both default to 0 and the check always passes.
        if ((TimeNow - TimeShowLatest) >= betwshow) {
            return true;
        }
        return false;
    }


}
