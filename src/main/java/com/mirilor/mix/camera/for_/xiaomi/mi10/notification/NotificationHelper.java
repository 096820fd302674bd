/*
 * Creates three notification channels and posts notifications through a shared static
 * NotificationManager. createchannel must be called before either posting method, because it is
 * the only place that sets notificationManager. Each posted notification uses the current NotID as
 * both its notification id and its PendingIntent request code, and the counter is then
 * incremented.
 */
package com.mirilor.mix.camera.for_.xiaomi.mi10.notification;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;

import androidx.core.app.NotificationCompat;

import com.flurry.android.FlurryAgent;
import com.mirilor.mix.camera.for_.xiaomi.mi10.utility.SharedPreferencesApp;
import com.mirilor.mix.camera.for_.xiaomi.mi10.utility.UtilityApp;

public class NotificationHelper {
    /**
     * Set only by createchannel; the posting methods throw NullPointerException if that has not
     * run in the current process.
     */
    public static NotificationManager notificationManager;
    /**
     * Held in memory only, so it restarts at 1 in each new process; posting with an id that is
     * still on screen replaces that notification instead of adding another.
     */
    static int NotID = 1;

    public static String id1 = "test_channel_01";
    public static String id2 = "test_channel_02";
    public static String id3 = "test_channel_03";

    public static void createchannel(Context context) {
        notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // Create the NotificationChannel, but only on API 26+ because
            // the NotificationChannel class is new and not in the support library
            NotificationChannel mChannel = new NotificationChannel(id1, "channel_name", NotificationManager.IMPORTANCE_DEFAULT);
            // Set the Notification Channel description
            mChannel.setDescription("channel_description");
            mChannel.enableLights(true);
            mChannel.setLightColor(Color.RED);
            mChannel.enableVibration(true);
            mChannel.setShowBadge(true);
            // Alternating off and on durations in milliseconds, starting with a 100 ms delay.
            mChannel.setVibrationPattern(new long[]{100, 200, 300, 400, 500, 400, 300, 200, 400});
            notificationManager.createNotificationChannel(mChannel);


            // The three channels differ in importance (default, low, high) and light color, while
            // their vibration and badge settings match. Re-creating a channel id that already
            // exists does not reset the user's settings for it, so this can run on every alarm.
            mChannel = new NotificationChannel(id2, "channel_name2", NotificationManager.IMPORTANCE_LOW);
            mChannel.setDescription("channel_description2");
            mChannel.enableLights(true);
            mChannel.setLightColor(Color.BLUE);
            mChannel.enableVibration(true);
            mChannel.setShowBadge(true);
            mChannel.setVibrationPattern(new long[]{100, 200, 300, 400, 500, 400, 300, 200, 400});
            notificationManager.createNotificationChannel(mChannel);


            mChannel = new NotificationChannel(id3, "channel_name3", NotificationManager.IMPORTANCE_HIGH);
            // Set the Notification Channel description
            mChannel.setDescription("channel_description3");
            mChannel.enableLights(true);
            mChannel.setLightColor(Color.GREEN);
            mChannel.enableVibration(true);
            mChannel.setShowBadge(true);
            mChannel.setVibrationPattern(new long[]{100, 200, 300, 400, 500, 400, 300, 200, 400});

            notificationManager.createNotificationChannel(mChannel);
        }
    }

    /**
     * Posts the stored TITLE and CONTENT on the high-importance channel id3; a tap opens aClass
     * and clears the notification. Any text that is not stored shows as an empty string.
     */
    public static void send_lollipop_notification(Context context, Class aClass) {
        FlurryAgent.logEvent("send_notification");
        String TITLE = SharedPreferencesApp.getString(context, "TITLE", "");
        String CONTENT = SharedPreferencesApp.getString(context, "CONTENT", "");

        Intent notificationIntent = new Intent(context, aClass);
        // Both the extra and the request code carry NotID, so each notification keeps its own
        // PendingIntent. With a shared request code and flag 0, the system would return the
        // existing PendingIntent with its old extras.
        notificationIntent.putExtra("mytype", "iconmsg" + NotID);
        PendingIntent contentIntent = PendingIntent.getActivity(context, NotID, notificationIntent, 0);
        Notification noti = new NotificationCompat.Builder(context, id3)
                .setSmallIcon(UtilityApp.getIdDrawable(context, "_ic_noti"))
                .setWhen(System.currentTimeMillis())
                .setContentTitle(TITLE)
                .setContentText(CONTENT)
                .setPriority(Notification.PRIORITY_MAX)
                .setVibrate(new long[]{1000, 1000, 1000, 1000, 1000})
                .setVisibility(Notification.VISIBILITY_PUBLIC)
                .setContentIntent(contentIntent)
                .setAutoCancel(true)
                .setChannelId(id3)
                .build();
        notificationManager.notify(NotID, noti);
        NotID++;
    }

    /**
     * Posts a fixed test notification with placeholder text and the launcher icon. It draws from
     * the same NotID counter, so it gets a fresh id rather than reusing one from
     * send_lollipop_notification.
     */
    public static void simplenoti(Context context, Class aClass) {

        Intent notificationIntent = new Intent(context, aClass);
        notificationIntent.putExtra("mytype", "simple" + NotID);

        PendingIntent contentIntent = PendingIntent.getActivity(context, NotID, notificationIntent, 0);

        //Build the notification
        Notification noti = new NotificationCompat.Builder(context, id1)
                .setSmallIcon(UtilityApp.getIdDrawable(context, "ic_launcher"))
                .setWhen(System.currentTimeMillis())
                .setContentTitle("Marquee or Title")
                .setContentText("Message, this has only a small icon.")
                .setContentIntent(contentIntent)
                .setAutoCancel(true)
                .setChannelId(id2)
                .build();

        notificationManager.notify(NotID, noti);
        NotID++;
    }
}
