/*
 * Opens the home screen, taps one of its entries, and checks that the intent it starts names the
 * expected screen. It then builds that screen from the same intent, and checks what it lists or
 * shows. Since no screen is launched on its own here, openFromHome reads the started intent and
 * starts the screen by hand. listOf and titleOf find views by position under the content view, so
 * they depend on that layout's child order. writeJpeg saves small photos with set modification
 * times, which the gallery test uses to check newest-first order.
 */
package com.camera.function.main.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.preference.PreferenceManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.camera.function.main.filter.helper.FilterMapper;
import com.camera.function.main.filter.helper.FilterType;
import com.edit.imageeditlibrary.editimage.FilterShop.FilterShopActivity;
import com.image.singleselector.ImageProductionActivity;
import com.image.singleselector.util.SelectorHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.io.FileOutputStream;

/** The home screen's gallery, image-edit and filter-shop entries open the module screens (stubs/). */
@RunWith(RobolectricTestRunner.class)
public class HomeModuleEntriesTest {

    /** Taps the home entry and starts the screen it asked for. */
    private <T extends Activity> T openFromHome(int entryId, Class<T> screen) {
        // commit writes at once, so the value is stored before the home screen reads it.
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit().putBoolean("is_not_need_show_prime_dialog", true).commit(); // no prime dialog over the entry's screen
        // setup takes the screen through create, start and resume, so its entries are laid out and
        // can be tapped.
        CameraHomePageActivity home = Robolectric.buildActivity(CameraHomePageActivity.class).setup().get();
        Taps.tap(home.findViewById(entryId));
        // Runs work the click posted to the main looper, such as starting the next screen.
        ShadowLooper.idleMainLooper();
        // Takes the next started intent off the queue; if none was started, the getComponent call
        // below fails.
        Intent intent = shadowOf(home).getNextStartedActivity();
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    private static ListView listOf(Activity activity) {
        // Child 0 of the content view's first child is the title and child 1 is the list; titleOf
        // reads the same layout.
        return (ListView) ((ViewGroup) ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0)).getChildAt(1);
    }

    private static String titleOf(Activity activity) {
        return ((TextView) ((ViewGroup) ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0)).getChildAt(0)).getText().toString();
    }

    private static File writeJpeg(String name, long modified) throws Exception {
        File dir = SelectorHelper.getPhotoDir(RuntimeEnvironment.getApplication());
        dir.mkdirs();
        File file = new File(dir, name);
        try (FileOutputStream out = new FileOutputStream(file)) {
            // A 4x4 bitmap saved as JPEG at quality 90 gives a real, small image file.
            Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        // The modification time sets the order: 2_000_000 is later than 1_000_000, so newer.jpg
        // must come first.
        file.setLastModified(modified);
        return file;
    }

    @Test
    public void galleryListsSavedPhotosNewestFirstAndOpensTheTappedOne() throws Exception {
        writeJpeg("older.jpg", 1_000_000L);
        File newer = writeJpeg("newer.jpg", 2_000_000L);
        ImageProductionActivity gallery = openFromHome(androidx.appcompat.R.id.rl_layout_gallery, ImageProductionActivity.class);
        ListView list = listOf(gallery);
        assertEquals(2, list.getAdapter().getCount());
        assertEquals("newer.jpg", list.getAdapter().getItem(0));
        assertEquals("older.jpg", list.getAdapter().getItem(1));
        // Position 0 is the newest photo, so the viewer must get newer.jpg's absolute path.
        list.performItemClick(null, 0, 0);
        Intent viewer = shadowOf(gallery).getNextStartedActivity();
        assertEquals("com.base.common.imageanim.PicViewActivity", viewer.getComponent().getClassName());
        assertEquals(newer.getAbsolutePath(), viewer.getStringExtra("image_file"));
    }

    @Test
    public void imageEditOpensTheGalleryWithTheEditFlagShownThenCleared() {
        ImageProductionActivity gallery = openFromHome(androidx.appcompat.R.id.rl_layout_image_edit, ImageProductionActivity.class);
        assertTrue(titleOf(gallery).startsWith("Image edit"));
        // The default is true, so reading false shows the flag was stored and then cleared once
        // the screen showed it.
        assertFalse(PreferenceManager.getDefaultSharedPreferences(gallery).getBoolean("from_homepage_edit", true));
    }

    @Test
    public void filterShopListsTheFilterNames() {
        FilterShopActivity shop = openFromHome(androidx.appcompat.R.id.rl_layout_filter_shop, FilterShopActivity.class);
        ListView list = listOf(shop);
        // One row per FilterType, and the first row is the name FilterMapper gives the first type.
        assertEquals(FilterType.values().length, list.getAdapter().getCount());
        assertEquals(FilterMapper.getFilterName(FilterType.values()[0]), list.getAdapter().getItem(0));
    }
}
