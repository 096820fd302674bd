/*
 * Schedules a broadcast to AlarmReceiver that repeats daily at the hour and minute stored in
 * shared preferences, defaulting to 20:00. The target time is today's date at that hour and
 * minute, moved to the next day if it has already passed; setRepeating then fires it again every
 * day.
 */
package com.mirilor.mix.camera.for_.xiaomi.mi10.notification;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.util.Log;

import com.mirilor.mix.camera.for_.xiaomi.mi10.utility.ConstantsMi1;
import com.mirilor.mix.camera.for_.xiaomi.mi10.utility.SharedPreferencesApp;

import java.util.Calendar;

public class AlarmNoti {

    public static void setAlarmNotification(Context context) {
        try {
            String Hour = "";
            String Minute = "";

            // The values are stored as strings and parsed below; a non-numeric value throws
            // NumberFormatException, which the catch at the end reports, and no alarm is set.
            Hour = SharedPreferencesApp.getString(context, "HOUR", "20");
            Minute = SharedPreferencesApp.getString(context, "MINUTE", "00");

            AlarmManager alarmManager;
            PendingIntent pendingIntent;
            Intent notificationIntent;

            alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
            notificationIntent = new Intent(context, AlarmReceiver.class);
            // The fixed request code 100 with FLAG_CANCEL_CURRENT cancels any earlier
            // PendingIntent for this receiver, so calling this method again does not leave the old
            // one able to fire as well.
            pendingIntent = PendingIntent.getBroadcast(context, 100, notificationIntent, PendingIntent.FLAG_CANCEL_CURRENT);

            Calendar calendar = Calendar.getInstance();
            // Only the hour and minute are overwritten below; seconds and milliseconds keep the
            // current clock values.
            calendar.setTimeInMillis(System.currentTimeMillis());
            calendar.set(Calendar.HOUR_OF_DAY, Integer.parseInt(Hour));
            calendar.set(Calendar.MINUTE, Integer.parseInt(Minute));

            // Below KitKat nothing is scheduled at all.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                // Example: with 20:00 stored and the current time 21:15, the trigger is 20:00
                // today, which has passed, so one day is added and the first alarm fires at 20:00
                // tomorrow.
                if (System.currentTimeMillis() > calendar.getTimeInMillis()) {
                    calendar.setTimeInMillis(calendar.getTimeInMillis() + AlarmManager.INTERVAL_DAY);
                    Log.e(ConstantsMi1.TAG, "Calender: TimeInMillis NextDay: " + calendar.getTimeInMillis());
                    alarmManager.setRepeating(AlarmManager.RTC_WAKEUP, calendar.getTimeInMillis(), AlarmManager.INTERVAL_DAY, pendingIntent);
                    Log.e(ConstantsMi1.TAG, "Start Alarm Next Dayat: " + Hour + ":" + Minute);
                } else {
                    alarmManager.setRepeating(AlarmManager.RTC_WAKEUP, calendar.getTimeInMillis(), AlarmManager.INTERVAL_DAY, pendingIntent);
                    Log.e(ConstantsMi1.TAG, "Start Alarm at: " + Hour + ":" + Minute);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            System.out.println("Alarm_Notifi: Exception : " + e.getMessage());
        }
    }
}
