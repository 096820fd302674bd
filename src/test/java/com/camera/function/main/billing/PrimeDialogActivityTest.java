/*
 * Starts the prime dialog activity under Robolectric, taps one of its views twice and reads the
 * default shared preferences after each tap. The first tap must store true under the key, and the
 * second must keep the key but store false.
 */
package com.camera.function.main.billing;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.view.View;

import com.camera.function.main.ui.Taps;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class PrimeDialogActivityTest {

    @Test
    public void checkWritesAndClearsPreference() {
        PrimeDialogActivity dialog = Robolectric.setupActivity(PrimeDialogActivity.class);
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(dialog);
        View check = dialog.findViewById(2131230901);
        Taps.tap(check);
        assertTrue(prefs.getBoolean("is_not_need_show_prime_dialog", false));
        Taps.tap(check);
        // A missing key would make getBoolean with a default of true return true, so the contains
        // check and the next assertion together prove that false was written and the key was not
        // removed.
        assertTrue(prefs.contains("is_not_need_show_prime_dialog"));
        assertFalse(prefs.getBoolean("is_not_need_show_prime_dialog", true));
    }
}
