/*
 * Checks AppUpdater.checkUpdate end to end over HTTP. Each test gets a fresh temp directory served
 * by JsonServer, and the updater is pointed at its update.json through the update.url system
 * property. Results are read from the latest dialog and from the default preferences. check writes
 * the answer file, starts the check and polls until the fb_show_interval_times preference appears,
 * which marks the answer as handled. The rate-prompt test calls RateDialogHelper directly and does
 * not use the server.
 */
package com.base.common.update;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.preference.PreferenceManager;
import android.support.v7.app.AppCompatActivity;
import android.widget.TextView;

import com.base.common.R;

import com.camera.function.main.ui.Taps;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.nio.file.Files;

import server.JsonServer;

/** AppUpdater's daily check against the stand-in update server, and the rate prompt. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class AppUpdaterTest {
    private File dir;
    private JsonServer server;
    private AppCompatActivity activity;

    @Before
    public void setUp() throws Exception {
        dir = Files.createTempDirectory("server").toFile();
        server = new JsonServer(dir, 0);
        // Set before the activity is built and cleared in tearDown, so each test points the
        // updater at its own server.
        System.setProperty("update.url", server.url() + "/update.json");
        activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
    }

    @After
    public void tearDown() {
        server.stop();
        System.clearProperty("update.url");
    }

    /** Serves an answer naming source, checks, and waits until the answer is handled. */
    private Dialog check(String source) throws Exception {
        // The answer is written with single quotes. Its transfer_msg Try~it and its padded ' 3 '
        // are what the tests later see as Try_it in the dialog and 3 in the preferences.
        Files.write(new File(dir, "update.json").toPath(), ("{'transfer_s_pkgname':'" + source
                + "','transfer_t_pkgname':'com.other.cam','transfer_msg':'Try~it','fb_show_interval_times':' 3 '}").getBytes());
        AppUpdater.checkUpdate(activity);
        // Up to 200 polls of 20 ms each. The extra idle after the loop lets the dialog that
        // follows a handled answer be shown; the latest dialog is null when none was shown.
        for (int i = 0; i < 200 && !PreferenceManager.getDefaultSharedPreferences(activity).contains("fb_show_interval_times"); i++) {
            Thread.sleep(20);
            ShadowLooper.idleMainLooper();
        }
        ShadowLooper.idleMainLooper();
        return ShadowDialog.getLatestDialog();
    }

    @Test
    public void aMatchingPackageGetsThePromptAndUpdateOpensTheStore() throws Exception {
        Dialog dialog = check(activity.getPackageName());
        assertTrue(dialog.isShowing());
        assertEquals("Try_it", ((TextView) dialog.findViewById(R.id.content)).getText().toString());
        assertEquals("3", PreferenceManager.getDefaultSharedPreferences(activity).getString("fb_show_interval_times", ""));
        // The update button opens the store page of transfer_t_pkgname, not of this app, and it
        // closes the prompt.
        Taps.tap(dialog.findViewById(R.id.update));
        Intent store = shadowOf(activity).getNextStartedActivity();
        assertEquals("market://details?id=com.other.cam", store.getDataString());
        assertFalse(dialog.isShowing());
    }

    @Test
    public void anotherPackageGetsNoPrompt() throws Exception {
        // transfer_s_pkgname names a package other than this app's, so no dialog is shown at all.
        assertNull(check("com.someone.else"));
    }

    @Test
    public void theServerIsAskedAtMostOnceADay() throws Exception {
        // check cannot be reused for the second round, because the preference it polls for is
        // already set by the first round, so a fixed 300 ms sleep takes its place. The second
        // answer would show a prompt if it were fetched and handled, so the null dialog shows that
        // the same-day check did not use it.
        check("com.someone.else");
        Files.write(new File(dir, "update.json").toPath(), ("{'transfer_s_pkgname':'" + activity.getPackageName()
                + "','transfer_t_pkgname':'com.other.cam','transfer_msg':'m','fb_show_interval_times':'1'}").getBytes());
        AppUpdater.checkUpdate(activity);
        Thread.sleep(300);
        ShadowLooper.idleMainLooper();
        assertNull(ShadowDialog.getLatestDialog());
    }

    @Test
    public void laterIsDisabledAfterThreeLaterClicks() throws Exception {
        // Three stored later clicks are enough for the prompt to disable its later button.
        PreferenceManager.getDefaultSharedPreferences(activity).edit().putInt("click_later_count", 3).commit();
        assertFalse(check(activity.getPackageName()).findViewById(R.id.later).isEnabled());
    }

    @Test
    public void ratePromptOpensTheStoreAndRecordsTheClick() {
        // Nothing is served for the rate prompt. Its positive button opens this app's own store
        // page and records both the click flag and a nonzero click time.
        RateDialogHelper.show(activity, true);
        android.app.AlertDialog rate = (android.app.AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(rate.isShowing());
        Taps.tap(rate.getButton(android.app.AlertDialog.BUTTON_POSITIVE));
        ShadowLooper.idleMainLooper();
        assertEquals("market://details?id=" + activity.getPackageName(),
                shadowOf(activity).getNextStartedActivity().getDataString());
        assertTrue(PreferenceManager.getDefaultSharedPreferences(activity).getBoolean("click_btn_to_rate_back_time_less_10_s", false));
        assertTrue(PreferenceManager.getDefaultSharedPreferences(activity).getLong("click_btn_to_rate_back_time", 0) > 0);
    }
}
