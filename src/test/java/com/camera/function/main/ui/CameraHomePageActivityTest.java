/*
 * Drives the launcher screen under Robolectric and checks where each control leads: the entries
 * and the activities they start, the exit dialog on back, the ad slot for paid and unpaid users,
 * the crash handler's restart path, and the prime dialog shown before the camera entry. Each test
 * gets a fresh activity from start(), which drains the main looper after setup. Started activities
 * come off the shadow's queue one per nextStarted call, so the reads must follow the order in
 * which the screen started them. Flags are written with commit() so the next tap already sees
 * them.
 */
package com.camera.function.main.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.preference.PreferenceManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.camera.function.main.billing.PrimeActivity;
import com.camera.function.main.billing.PrimeDialogActivity;
import com.edit.imageeditlibrary.editimage.FilterShop.FilterShopActivity;
import com.image.singleselector.ImageProductionActivity;
import com.mirilor.mix.camera.for_.xiaomi.mi10.antibug.activity.AntiBugActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;

/** The app starts (CameraApplication, then the launcher) on the home screen and its entries work. */
/** On a phone's screen (1080x1920), so that the screens and dialogs are sized as on a device. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xxhdpi")
public class CameraHomePageActivityTest {

    /**
     * setup() creates, starts, resumes and shows the activity; the looper is then idled so work
     * posted during start-up has run before any assertion.
     */
    private CameraHomePageActivity start() {
        CameraHomePageActivity activity = Robolectric.buildActivity(CameraHomePageActivity.class).setup().get();
        ShadowLooper.idleMainLooper();
        return activity;
    }

    /**
     * Pops the next intent from Robolectric's started-activity queue and returns its target class
     * name, or null when the queue is empty; each call consumes one intent, so two calls in a row
     * read two different starts.
     */
    private String nextStarted(Activity activity) {
        Intent next = shadowOf(activity).getNextStartedActivity();
        return next == null ? null : next.getComponent().getClassName();
    }

    /**
     * The looper is idled after the tap so click handlers that post their work have finished
     * before the caller reads the started-activity queue.
     */
    private void click(Activity activity, int id) {
        Taps.tap(activity.findViewById(id));
        ShadowLooper.idleMainLooper();
    }

    @Test
    public void startsOnHomeScreenWithItsTexts() {
        // The package manager's launch intent must resolve to the home screen class, so the
        // manifest has to declare it as the launcher.
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        assertEquals(CameraHomePageActivity.class.getName(), launch.getComponent().getClassName());
        CameraHomePageActivity activity = start();
        // The application's static instance is non-null once the screen is up, so the application
        // object was created before it.
        assertNotNull(CameraApplication.getInstance());
        assertEquals("Camera", ((TextView) activity.findViewById(androidx.appcompat.R.id.tv_camera)).getText().toString());
        assertEquals("Gallery", ((TextView) activity.findViewById(androidx.appcompat.R.id.tv_gallery)).getText().toString());
        assertEquals("Filter shop", ((TextView) activity.findViewById(androidx.appcompat.R.id.tv_filter)).getText().toString());
    }

    @Test
    public void eachEntryStartsItsScreen() {
        CameraHomePageActivity activity = start();
        // With this flag set, the camera entry starts only CameraMainActivity; when it is unset, a
        // PrimeDialogActivity start is queued first, as the last test shows.
        PreferenceManager.getDefaultSharedPreferences(activity).edit().putBoolean("is_not_need_show_prime_dialog", true).commit();
        click(activity, androidx.appcompat.R.id.rl_layout_camera);
        assertEquals(CameraMainActivity.class.getName(), nextStarted(activity));
        click(activity, androidx.appcompat.R.id.rl_layout_gallery);
        assertEquals(ImageProductionActivity.class.getName(), nextStarted(activity));
        click(activity, androidx.appcompat.R.id.rl_layout_settings);
        assertEquals(CameraSettingsActivity.class.getName(), nextStarted(activity));
        click(activity, androidx.appcompat.R.id.rl_layout_filter_shop);
        assertEquals(FilterShopActivity.class.getName(), nextStarted(activity));
        // The image edit entry opens the same picker class as the gallery entry; the only
        // difference the test can see is the from_homepage_edit flag, which it stores as true.
        click(activity, androidx.appcompat.R.id.rl_layout_image_edit);
        assertEquals(ImageProductionActivity.class.getName(), nextStarted(activity));
        assertTrue(PreferenceManager.getDefaultSharedPreferences(activity).getBoolean("from_homepage_edit", false));
        ShadowToast.reset();
        // The handler is passed a null view and must still show the Ad toast, so it does not
        // depend on the clicked view.
        activity.clickAds(null);
        assertEquals("Ad", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void backShowsExitDialogCancelKeepsConfirmFinishes() {
        CameraHomePageActivity activity = start();
        // Back does not finish the screen at once; it shows a dialog, which is fetched as the
        // latest dialog Robolectric recorded.
        activity.onBackPressed();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        Taps.tap(dialog.findViewById(androidx.appcompat.R.id.btn_cancel));
        assertFalse(dialog.isShowing());
        // Cancel only dismisses the dialog and leaves the activity running.
        assertFalse(activity.isFinishing());
        activity.onBackPressed();
        // A second back press builds a new dialog, so the reference is read again instead of
        // reusing the dismissed one.
        dialog = ShadowDialog.getLatestDialog();
        Taps.tap(dialog.findViewById(androidx.appcompat.R.id.btn_confirm));
        assertFalse(dialog.isShowing());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void adPlaceholderOnlyForUsersWhoDoNotPay() {
        ViewGroup adSlot = start().findViewById(androidx.appcompat.R.id.rl_native_main);
        // An unpaid user's native ad slot holds exactly one child, the placeholder.
        assertEquals(1, adSlot.getChildCount());
        // The paid flag goes into the application-wide default preferences and a second activity
        // is built, because the slot is filled while the screen is set up.
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit().putBoolean("is_remove_ad", true).commit();
        CameraHomePageActivity paid = start();
        adSlot = paid.findViewById(androidx.appcompat.R.id.rl_native_main);
        assertEquals(0, adSlot.getChildCount());
        ShadowToast.reset();
        click(paid, androidx.appcompat.R.id.rl_layout_camera);
        // A paying user's camera tap shows no toast and starts the camera screen first; the
        // don't-show flag is not set in this test, so being paid is enough to skip the prime
        // dialog.
        assertNull(ShadowToast.getLatestToast());
        assertEquals(CameraMainActivity.class.getName(), nextStarted(paid));
    }

    @Test
    public void uncaughtExceptionOpensCrashScreenWhoseButtonRestartsTheLauncher() {
        CameraHomePageActivity activity = start();
        // Calls the process-wide default uncaught exception handler directly, as a crash on this
        // thread would, with a message the test can find again later.
        Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), new IllegalStateException("boom"));
        // The crash screen is started from the application context rather than the activity, so
        // its intent is read from the application's shadow.
        Intent crash = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(AntiBugActivity.class.getName(), crash.getComponent().getClassName());
        // The stack trace travels in the antibug.EXTRA_STACK_TRACE extra and must contain the
        // exception message; on failure the message prints all the extras.
        assertTrue(crash.getExtras().toString(), String.valueOf(crash.getExtras().get("antibug.EXTRA_STACK_TRACE")).contains("boom"));
        // The crash screen is built from that same intent so it receives the same extras.
        AntiBugActivity crashScreen = Robolectric.buildActivity(AntiBugActivity.class, crash).setup().get();
        click(crashScreen, androidx.appcompat.R.id.restart_button);
        assertEquals(CameraHomePageActivity.class.getName(), nextStarted(crashScreen));
        assertTrue(crashScreen.isFinishing());
    }

    @Test
    public void closedFullAdOpensPrimeDialogUntilDontShowIsTickedAndNeverForPayingUser() {
        CameraHomePageActivity home = start();
        View camera = home.findViewById(androidx.appcompat.R.id.rl_layout_camera);
        ArrayList<View> giftText = new ArrayList<>();
        // The gift entry is located by its visible text, and the parent of the matching text view
        // is what receives the tap.
        home.getWindow().getDecorView().findViewsWithText(giftText, "Gift", View.FIND_VIEWS_WITH_TEXT);
        View gift = (View) giftText.get(0).getParent();
        Taps.tap(gift);
        Intent dialogIntent = shadowOf(home).getNextStartedActivity();
        assertEquals(PrimeDialogActivity.class.getName(), dialogIntent.getComponent().getClassName());
        PrimeDialogActivity dialog = Robolectric.buildActivity(PrimeDialogActivity.class, dialogIntent).setup().get();
        // The start of PrimeActivity from the dialog's prime button is recorded on the home
        // screen's queue, not on the dialog's.
        Taps.tap(dialog.findViewById(androidx.core.R.id.prime_button));
        ShadowLooper.idleMainLooper();
        assertEquals(PrimeActivity.class.getName(), nextStarted(home));
        // With the don't-show flag unset, the camera entry queues two starts in order: the prime
        // dialog first, then the camera screen.
        Taps.tap(camera);
        dialogIntent = shadowOf(home).getNextStartedActivity();
        assertEquals(PrimeDialogActivity.class.getName(), dialogIntent.getComponent().getClassName());
        assertEquals(CameraMainActivity.class.getName(), nextStarted(home));
        dialog = Robolectric.buildActivity(PrimeDialogActivity.class, dialogIntent).setup().get();
        // Ticking don't-show and then closing finishes the dialog and stores the choice; after
        // that, gift starts nothing and camera starts only the camera screen.
        Taps.tap(dialog.findViewById(androidx.core.R.id.dont_show_layout));
        Taps.tap(dialog.findViewById(androidx.core.R.id.close_text));
        assertTrue(dialog.isFinishing());
        Taps.tap(gift);
        Taps.tap(camera);
        assertEquals(CameraMainActivity.class.getName(), nextStarted(home));
        // The trailing null shows the queue is empty, so neither tap started a prime dialog.
        assertNull(nextStarted(home));
        // Clearing don't-show but setting the monthly prime flag still suppresses the dialog from
        // both entries.
        PreferenceManager.getDefaultSharedPreferences(home).edit().putBoolean("is_not_need_show_prime_dialog", false)
                .putBoolean("is_prime_month", true).commit();
        Taps.tap(gift);
        Taps.tap(camera);
        assertEquals(CameraMainActivity.class.getName(), nextStarted(home));
        assertNull(nextStarted(home));
    }
}
