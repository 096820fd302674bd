/*
 * Robolectric tests open the settings activity with an intent extra that selects the front or rear
 * camera, then find its preference fragment by tag. Preferences are clicked through the fragment's
 * list view, and results are read from the default shared preferences. Checks cover which keys
 * each camera gets, what a click writes, and how Back first pops a fragment and restores the
 * title, then how the activity is closed.
 */
package com.camera.function.main.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.app.Fragment;
import android.content.Intent;
import android.preference.PreferenceFragment;
import android.preference.PreferenceManager;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;


/** The settings screen shows the camera's preferences, writes them, and Back leaves it. */
@RunWith(RobolectricTestRunner.class)
public class CameraSettingsActivityTest {

    private CameraSettingsActivity open(boolean front) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CameraSettingsActivity.class)
                .putExtra("isCameraFacingFront", front);
        CameraSettingsActivity activity = Robolectric.buildActivity(CameraSettingsActivity.class, intent).setup().get();
        // Runs 200 ms of main-looper work posted during setup before the fragment is looked up.
        ShadowLooper.idleMainLooper(200, java.util.concurrent.TimeUnit.MILLISECONDS);
        return activity;
    }

    private PreferenceFragment fragment(CameraSettingsActivity activity) {
        // Returns null when no fragment carries that tag, and the callers then fail on the first
        // use of it.
        return (PreferenceFragment) activity.getFragmentManager().findFragmentByTag("PREFERENCE_FRAGMENT");
    }

    private void clickPreference(PreferenceFragment fragment, String key) {
        ListView list = fragment.getView().findViewById(android.R.id.list);
        int position = 0;
        // The comparison is by reference against the fragment's own Preference object, and the
        // loop has no upper bound, so the key must be listed in the fragment.
        while (list.getAdapter().getItem(position) != fragment.findPreference(key)) {
            position++;
        }
        // No row view is passed; the position doubles as the item id.
        list.performItemClick(null, position, position);
        ShadowLooper.idleMainLooper();
    }

    @Test
    public void opensWithThePreferencesOfTheOpenCamera() {
        PreferenceFragment rear = fragment(open(false));
        assertNotNull(rear.findPreference("preference_floating_camera_button"));
        assertNotNull(rear.findPreference("rear_camera_video_size"));
        // The rear camera screen lists the rear video size only, and the front camera screen swaps
        // in the front video size and front flash in place of the regular flash.
        assertNull(rear.findPreference("front_camera_video_size"));
        PreferenceFragment front = fragment(open(true));
        assertNotNull(front.findPreference("front_camera_video_size"));
        assertNotNull(front.findPreference("preference_front_flash"));
        assertNull(front.findPreference("preference_flash"));
    }

    @Test
    public void changingAPreferenceWritesTheKeyTheCameraReads() {
        PreferenceFragment fragment = fragment(open(false));
        clickPreference(fragment, "preference_floating_camera_button");
        // Asserting true after one click requires the switch to be false or unset beforehand.
        assertTrue(PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication())
                .getBoolean("preference_floating_camera_button", false));
        clickPreference(fragment, "rear_camera_video_size");
        ListView choices = ((AlertDialog) ShadowDialog.getLatestDialog()).getListView();
        // The first choice in the dialog is expected to write "video_size_uhd"; the
        // "video_size_fhd" default makes a missing write fail.
        choices.performItemClick(null, 0, 0);
        ShadowLooper.idleMainLooper();
        assertEquals("video_size_uhd", PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication())
                .getString("rear_camera_video_size", "video_size_fhd"));
    }

    @Test
    public void backPopsAndRestoresTheTitleThenFinishes() {
        CameraSettingsActivity activity = open(false);
        TextView title = activity.findViewById(2131231546);
        // One back-stack entry plus a changed title set up the first Back press, which should pop
        // the entry, put "Settings" back and keep the activity open.
        activity.getFragmentManager().beginTransaction().add(2131231317, new Fragment()).addToBackStack(null).commit();
        activity.getFragmentManager().executePendingTransactions();
        title.setText("Other");
        activity.onBackPressed();
        activity.getFragmentManager().executePendingTransactions();
        assertEquals("Settings", title.getText().toString());
        assertFalse(activity.isFinishing());
        // Only tapping the view with this id finishes the activity once nothing is left to pop.
        Taps.tap(activity.findViewById(2131230780));
        assertTrue(activity.isFinishing());
    }
}
