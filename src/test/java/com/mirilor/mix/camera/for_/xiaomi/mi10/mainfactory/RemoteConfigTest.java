/*
 * Runs Mi1Handler.checkUpdate against JsonServer over a temporary directory, with system
 * properties pointing the config and update URLs at it. startWithConfig writes the config with a
 * chosen VER_CODE, starts the check on a fresh activity, and waits until the alarm that STATUS 1
 * schedules appears. The tests then read what was stored, whether an update dialog shows, and what
 * the daily alarm posts. stopServer clears both properties, so each test begins without a
 * configured URL until startServer sets a new one.
 */
package com.mirilor.mix.camera.for_.xiaomi.mi10.mainfactory;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Application;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.support.v7.app.AppCompatActivity;
import android.widget.TextView;

import com.mirilor.mix.camera.for_.xiaomi.mi10.utility.SharedPreferencesApp;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.nio.file.Files;
import java.util.Calendar;
import java.util.concurrent.Callable;
import java.util.concurrent.TimeUnit;

import server.JsonServer;

/** The app's start check (Mi1Handler.checkUpdate) against the stand-in server on this machine. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class RemoteConfigTest {
    /**
     * VER_CODE is filled in by String.format; NotiInfo's STATUS 1 with 21:15 makes the check
     * schedule a daily alarm at that time.
     */
    static final String CONFIG = "{'AppConfig':{'APP_NAME':'Cam','PKG_NAME':'com.new.cam','VER_CODE':%d,"
            + "'VER_NAME':'2.0','COMPULSORY':0,'ADS_ENABLE':1,'ADS_TYPE':1,'FIRST_SHOW':1,'NEXT_SHOW':2,"
            + "'ABOUT1':'Faster','ABOUT2':'Filters','ABOUT3':'Fixes'},"
            + "'NotiInfo':{'STATUS':1,'HOUR':'21','MINUTE':'15','TITLE':'Hello','CONTENT':'Take a photo'},"
            + "'Admob':{'APP_ID':'app'}}";
    private File dir;
    private JsonServer server;
    private Context app;

    @Before
    public void startServer() throws Exception {
        app = RuntimeEnvironment.getApplication();
        dir = Files.createTempDirectory("server").toFile();
        server = new JsonServer(dir, 0);
        // A new server per test, so the URLs are set again after each start.
        System.setProperty("config.url", server.url() + "/config.json");
        System.setProperty("update.url", server.url() + "/update.json");
    }

    @After
    public void stopServer() {
        server.stop();
        System.clearProperty("config.url");
        System.clearProperty("update.url");
    }

    static void await(Callable<Boolean> condition) throws Exception {
        // Up to 200 rounds of a 20 ms sleep plus 20 ms of looper time, about 4 s, for work done
        // off the main thread and then posted to it.
        for (int i = 0; i < 200 && !condition.call(); i++) {
            Thread.sleep(20);
            ShadowLooper.idleMainLooper(20, TimeUnit.MILLISECONDS);
        }
        assertTrue(condition.call());
    }

    private ShadowAlarmManager alarms() {
        return shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE));
    }

    private AppCompatActivity startWithConfig(int verCode) throws Exception {
        // The config is written before the check starts, so the first fetch reads it.
        Files.write(new File(dir, "config.json").toPath(), String.format(CONFIG, verCode).getBytes());
        AppCompatActivity activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        Mi1Handler.checkUpdate(activity);
        // STATUS 1: the alarm is set in onPostExecute, just before the update check.
        await(() -> alarms().peekNextScheduledAlarm() != null);
        return activity;
    }

    @Test
    public void configIsStoredAndANewerVersionShowsTheUpdatePrompt() throws Exception {
        // VER_CODE 99 is newer, so the update dialog shows with ABOUT1's text.
        startWithConfig(99);
        assertEquals("com.new.cam", SharedPreferencesApp.getString(app, "PKG_NAME", ""));
        assertEquals(99, SharedPreferencesApp.getInt(app, "VER_CODE", 0));
        assertEquals("Take a photo", SharedPreferencesApp.getString(app, "CONTENT", ""));
        Dialog update = ShadowDialog.getLatestDialog();
        assertTrue(update.isShowing());
        assertEquals("Faster", ((TextView) update.findViewById(
                app.getResources().getIdentifier("txt_about1", "id", app.getPackageName()))).getText());
    }

    @Test
    public void theSameVersionShowsNoPrompt() throws Exception {
        // With VER_CODE 1 no update dialog is shown.
        startWithConfig(1);
        assertNull(ShadowDialog.getLatestDialog());
    }

    @Test
    public void status1SchedulesTheDailyAlarmAndItPostsTheNotification() throws Exception {
        startWithConfig(1);
        ShadowAlarmManager.ScheduledAlarm alarm = alarms().peekNextScheduledAlarm();
        Calendar at = Calendar.getInstance();
        at.setTimeInMillis(alarm.getTriggerAtMs());
        assertEquals(21, at.get(Calendar.HOUR_OF_DAY));
        assertEquals(15, at.get(Calendar.MINUTE));
        assertEquals(AlarmManager.INTERVAL_DAY, alarm.getIntervalMs());

        // Fires the alarm's pending intent as the alarm itself would; the idle then runs what it
        // started.
        alarm.operation.send();
        ShadowLooper.idleMainLooper();
        Notification posted = shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE))
                .getAllNotifications().get(0);
        // The notification uses this channel and takes its title and text from NotiInfo.
        assertEquals("test_channel_03", posted.getChannelId());
        assertEquals("Hello", shadowOf(posted).getContentTitle());
        assertEquals("Take a photo", shadowOf(posted).getContentText());
    }

    @Test
    public void aServerThatIsDownStoresNothing() throws Exception {
        // Stopped before the check, so the fetch fails.
        server.stop();
        AppCompatActivity activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        Mi1Handler.checkUpdate(activity);
        // Real time for the failing fetch to return, then the looper runs anything it posted.
        Thread.sleep(300);
        ShadowLooper.idleMainLooper();
        // No APP_NAME key means no AppConfig value was written.
        assertFalse(app.getSharedPreferences("Mi 10 Camera", 0).contains("APP_NAME"));
        assertNull(ShadowDialog.getLatestDialog());
    }
}
