/*
 * Receives the daily alarm broadcast and posts the reminder notification, which opens the app's
 * launcher activity.
 */
package com.mirilor.mix.camera.for_.xiaomi.mi10.notification;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.mirilor.mix.camera.for_.xiaomi.mi10.utility.ConstantsMi1;
import com.mirilor.mix.camera.for_.xiaomi.mi10.utility.UtilityApp;

public class AlarmReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        try {
            Log.e(ConstantsMi1.TAG, "AlarmReceiver");
            // Must run first: besides creating the channels, it sets the static
            // notificationManager that send_lollipop_notification uses, which is null in a fresh
            // process until this call.
            NotificationHelper.createchannel(context);
            NotificationHelper.send_lollipop_notification(context, UtilityApp.getLauncherActivity(context));
        } catch (Exception e) {
            e.printStackTrace();
            System.out.println("AlarmReceiver Noti: Exception : " + e.getMessage());
        }

    }

}
