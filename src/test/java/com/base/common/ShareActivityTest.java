/*
 * Drives the share screen through Robolectric with a JPEG written to the app's files directory and
 * passed in the extra_output extra. Each test starts its own ShareActivity, taps views through
 * click, which zeroes the screen's lastClickTime first, and waits with await for work that
 * finishes off the main thread. Results are read from the activities the screen starts and from
 * the latest toast. The remove-ads tests depend on the is_remove_ad preference, and in the
 * non-paying case on a home screen that already exists before the tap.
 */
package com.base.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.preference.PreferenceManager;
import android.provider.MediaStore;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.base.common.imageanim.PicViewActivity;
import com.camera.function.main.billing.PrimeActivity;
import com.camera.function.main.ui.CameraHomePageActivity;

import com.camera.function.main.ui.Taps;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.util.concurrent.Callable;
import java.util.concurrent.TimeUnit;

/** The share screen as a user meets it after a photo: preview, share buttons, viewer, remove-ads. */
@RunWith(RobolectricTestRunner.class)
public class ShareActivityTest {

    /**
     * The device's media store as a legacy-storage app (targetSdk 28) sees it: it files the image's
     * path and answers its content uri. The host's own media store refuses the path column.
     */
    public static class MediaStoreProvider extends ContentProvider {
        @Override public boolean onCreate() { return true; }
        @Override public Cursor query(Uri u, String[] p, String s, String[] a, String o) { return null; }
        @Override public String getType(Uri uri) { return null; }
        /**
         * Gives every insert id 1 on the uri it was called with, which is where the trailing 1 of
         * the EXTRA_STREAM uri asserted in appButtonsShareToAnInstalledAppOnly comes from.
         */
        @Override public Uri insert(Uri uri, ContentValues values) { return ContentUris.withAppendedId(uri, 1); }
        @Override public int delete(Uri uri, String s, String[] a) { return 0; }
        @Override public int update(Uri uri, ContentValues v, String s, String[] a) { return 0; }
    }

    /**
     * Always writes the same photo.jpg, a 40x30 bitmap compressed to JPEG at quality 90, so a
     * second call in one test overwrites the first file and returns the same path.
     */
    private static String writeJpeg() throws Exception {
        File file = new File(RuntimeEnvironment.getApplication().getFilesDir(), "photo.jpg");
        Bitmap bitmap = Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888);
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        return file.getAbsolutePath();
    }

    /**
     * setup() takes the screen through create, start and resume, so its views exist and the image
     * load has begun when this returns.
     */
    private static ShareActivity start(String path) {
        return Robolectric.buildActivity(ShareActivity.class,
                new Intent().putExtra("extra_output", path)).setup().get();
    }

    /** Runs the main looper until the condition holds (Glide and the app scan work off the main thread). */
    private static void await(Callable<Boolean> condition) throws Exception {
        // At most 200 rounds of a 20 ms sleep plus 20 ms of main-looper time, about 4 s of
        // sleeping, before giving up. The condition is read once more after the loop, so a success
        // in the last round still passes.
        for (int i = 0; i < 200 && !condition.call(); i++) {
            Thread.sleep(20);
            ShadowLooper.idleMainLooper(20, TimeUnit.MILLISECONDS);
        }
        assertTrue(condition.call());
    }

    private static void click(ShareActivity activity, int id) {
        // Zeroed before each tap, so the screen does not compare the new tap against the time of
        // an earlier tap in the same test.
        activity.lastClickTime = 0;
        Taps.tap(activity.findViewById(id));
    }

    @Test
    public void previewShowsTheImageAndTapOpensTheViewer() throws Exception {
        ShareActivity activity = start(writeJpeg());
        ImageView preview = activity.findViewById(R.id.profile_image);
        // The preview is only filled once the image load delivers on the main thread, so the tap
        // has to wait for it.
        await(() -> preview.getDrawable() != null);

        click(activity, R.id.profile_image);
        Intent viewer = shadowOf(activity).getNextStartedActivity();
        assertEquals(PicViewActivity.class.getName(), viewer.getComponent().getClassName());
        // The viewer is built from the exact intent the share screen started, so it gets the same
        // extras. Its image is the first child of the content frame, and a tap on that image
        // finishes the viewer.
        PicViewActivity pic = Robolectric.buildActivity(PicViewActivity.class, viewer).setup().get();
        ImageView full = (ImageView) ((ViewGroup) pic.findViewById(android.R.id.content)).getChildAt(0);
        await(() -> full.getDrawable() != null);
        Taps.tap(full);
        assertTrue(pic.isFinishing());
    }

    @Test
    public void appButtonsShareToAnInstalledAppOnly() throws Exception {
        PackageInfo whatsapp = new PackageInfo();
        whatsapp.packageName = "com.whatsapp";
        // Registering com.whatsapp in the package manager is what lets the screen's install scan
        // set whatsappInstalled. Instagram is left out, so its button shows the not-installed
        // toast.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(whatsapp);
        // Routes media-store calls to MediaStoreProvider, so the saved image gets a content uri.
        Robolectric.setupContentProvider(MediaStoreProvider.class, MediaStore.AUTHORITY);
        ShareActivity activity = start(writeJpeg());
        await(() -> activity.whatsappInstalled);

        click(activity, R.id.whatsapp);
        // The started intent wraps the send intent in EXTRA_INTENT, so the action, the target
        // package and the stream are read from the inner intent.
        Intent send = shadowOf(activity).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("com.whatsapp", send.getPackage());
        assertEquals("content://media/external/images/media/1",
                String.valueOf(send.getParcelableExtra(Intent.EXTRA_STREAM)));

        click(activity, R.id.instagram);
        assertEquals("You have not installed this app", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void moreOpensTheChooserAndAMissingFileSaysError() throws Exception {
        ShareActivity activity = start(writeJpeg());
        click(activity, R.id.more_share);
        assertEquals(Intent.ACTION_CHOOSER, shadowOf(activity).getNextStartedActivity().getAction());

        // A second screen whose path has no file behind it; the same button must then end in the
        // error toast.
        ShareActivity missing = start("/no/such/photo.jpg");
        click(missing, R.id.more_share);
        assertEquals("Error!", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void removeAdsOpensThePrimeScreenForANonPayingUser() throws Exception {
        // The home screen is created first because it is the one that starts the prime screen
        // after the share screen's tap. That is why the started activity is read from home and not
        // from the share screen. The idle lets the queued work run before the assert.
        CameraHomePageActivity home = Robolectric.buildActivity(CameraHomePageActivity.class).setup().get();
        click(start(writeJpeg()), R.id.remove_ad);
        ShadowLooper.idleMainLooper();
        assertEquals(PrimeActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void removeAdsThanksAPayingUser() throws Exception {
        // commit() writes the flag at once, so it is already set when the screen starts and when
        // its remove-ads tap is handled.
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
                .putBoolean("is_remove_ad", true).commit();
        ShareActivity activity = start(writeJpeg());
        click(activity, R.id.remove_ad);
        assertEquals("You are prime user, thanks", ShadowToast.getTextOfLatestToast());
    }
}
