/*
 * Checks how Mi1ConfigHandler stores a fetched config and how AlarmNoti times its alarm. Each test
 * writes config.json into a temporary directory that JsonServer serves. fetch runs the handler
 * against that URL, blocks until its background part returns, then runs what it posted to the main
 * looper. appConfig builds a complete AppConfig section that other sections are added to.
 */
package com.mirilor.mix.camera.for_.xiaomi.mi10.datahandler;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.Application;
import android.content.Context;
import android.content.pm.PackageInfo;

import com.mirilor.mix.camera.for_.xiaomi.mi10.notification.AlarmNoti;
import com.mirilor.mix.camera.for_.xiaomi.mi10.utility.SharedPreferencesApp;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.nio.file.Files;

import server.JsonServer;

/** The config's parsing rules and the alarm's timing rule. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class Mi1ConfigHandlerTest {
    private File dir;
    private JsonServer server;
    private Activity activity;

    @Before
    public void setUp() throws Exception {
        dir = Files.createTempDirectory("server").toFile();
        // A new server per test over a new directory, stopped again in tearDown.
        server = new JsonServer(dir, 0);
        activity = Robolectric.buildActivity(Activity.class).setup().get();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    private void fetch(JSONObject config) throws Exception {
        Files.write(new File(dir, "config.json").toPath(), config.toString().getBytes());
        // get() blocks until the handler's background part is done, so the file is read before the
        // looper runs the rest.
        new Mi1ConfigHandler(activity, server.url() + "/config.json").execute().get();
        ShadowLooper.idleMainLooper();
    }

    private static JSONObject appConfig() throws Exception {
        JSONObject app = new JSONObject();
        // String keys get their own name in lower case, so "VER_NAME" is stored as "ver_name".
        for (String key : new String[]{"APP_NAME", "PKG_NAME", "VER_NAME", "ABOUT1", "ABOUT2", "ABOUT3"}) {
            app.put(key, key.toLowerCase());
        }
        for (String key : new String[]{"VER_CODE", "COMPULSORY", "ADS_ENABLE", "ADS_TYPE", "FIRST_SHOW", "NEXT_SHOW"}) {
            // Number keys all get 1.
            app.put(key, 1);
        }
        return new JSONObject().put("AppConfig", app);
    }

    @Test
    public void aMissingSectionKeepsWhatWasParsedBeforeIt() throws Exception {
        // Only AppConfig is present: its values are stored, while NotiInfo's TITLE is absent and
        // no alarm is scheduled.
        fetch(appConfig());
        assertEquals("ver_name", SharedPreferencesApp.getString(activity, "VER_NAME", null));
        assertNull(SharedPreferencesApp.getString(activity, "TITLE", null));
        assertNull(shadowOf((AlarmManager) activity.getSystemService(Context.ALARM_SERVICE)).peekNextScheduledAlarm());
    }

    @Test
    public void theFirstPromotedAppNotInstalledIsStored() throws Exception {
        PackageInfo installed = new PackageInfo();
        installed.packageName = "com.installed.app";
        // This package counts as installed, so the promotion list must skip it.
        shadowOf(activity.getPackageManager()).installPackage(installed);
        JSONObject units = new JSONObject();
        // A handler with an empty URL is built only to read the ad unit names; each unit gets the
        // id "id_" plus its name.
        for (String unit : new Mi1ConfigHandler(activity, "").arrayListParamAdUnit) {
            units.put(unit, "id_" + unit);
        }
        JSONArray more = new JSONArray();
        // The installed app is listed first, so the first app not installed is com.first.app.
        for (String pkg : new String[]{"com.installed.app", "com.first.app", "com.second.app"}) {
            JSONObject app = new JSONObject().put("PKG_NAME", pkg).put("APPMORE_NAME", pkg);
            for (String key : new String[]{"URL_ICON", "URL_COVER", "SHORT_DES", "DOWNLOAD", "RATING", "SIZE"}) {
                app.put(key, key);
            }
            more.put(app);
        }
        JSONObject noti = new JSONObject().put("STATUS", 0).put("HOUR", "8").put("MINUTE", "0")
                .put("TITLE", "t").put("CONTENT", "c");
        fetch(appConfig().put("NotiInfo", noti).put("Admob", new JSONObject().put("APP_ID", "a").put("AD_UNIT", units))
                .put("AppMoreInfo", more));
        // The NATIVE_EXIT unit's id is stored under the unit's own name.
        assertEquals("id_NATIVE_EXIT", SharedPreferencesApp.getString(activity, "NATIVE_EXIT", null));
        assertEquals("com.first.app", SharedPreferencesApp.getString(activity, "APPMORE_PKG_NAME", null));
    }

    @Test
    public void aTimeAlreadyPastTodayFiresTomorrow() {
        // 00:00 has already passed today except at the exact instant of midnight, so the alarm
        // must fall later than now and at most one day ahead.
        SharedPreferencesApp.setString(activity, "HOUR", "0");
        SharedPreferencesApp.setString(activity, "MINUTE", "0");
        AlarmNoti.setAlarmNotification(activity);
        long at = shadowOf((AlarmManager) activity.getSystemService(Context.ALARM_SERVICE)).peekNextScheduledAlarm().getTriggerAtMs();
        assertTrue(at > System.currentTimeMillis() && at <= System.currentTimeMillis() + AlarmManager.INTERVAL_DAY);
    }
}
