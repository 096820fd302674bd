/*
 * Runs MoreApp.showMoreAppLate three times under Robolectric with the same arguments, after
 * storing a promoted app's package, name, icon and cover URLs. The first call must show a dialog
 * that names the app, and whose download button starts the app's market details URI and dismisses
 * the dialog. The second call must show no new dialog, and the third a fresh one that the close
 * image dismisses. Views are looked up by resource name through UtilityApp.getIdView.
 */
package com.mirilor.mix.camera.for_.xiaomi.mi10.moreapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.widget.TextView;

import com.mirilor.mix.camera.for_.xiaomi.mi10.utility.SharedPreferencesApp;
import com.mirilor.mix.camera.for_.xiaomi.mi10.utility.UtilityApp;

import com.camera.function.main.ui.Taps;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

/** The more-app promo filled from the stored APPMORE_* values, on the share screen's schedule (1, 2). */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class MoreAppTest {

    @Test
    public void promoShowsTheStoredAppOnScheduleAndOpensItsStorePage() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // The later assertions expect these stored values: "Promo" in txt_app_name and
        // com.promo.app in the market URI.
        SharedPreferencesApp.setString(activity, "APPMORE_PKG_NAME", "com.promo.app");
        SharedPreferencesApp.setString(activity, "APPMORE_NAME", "Promo");
        SharedPreferencesApp.setString(activity, "URL_ICON", "file:///no/icon.png");
        SharedPreferencesApp.setString(activity, "URL_COVER", "file:///no/cover.png");

        MoreApp.showMoreAppLate(activity, 1, 3, 0);
        Dialog first = ShadowDialog.getLatestDialog();
        assertEquals("Promo", ((TextView) first.findViewById(UtilityApp.getIdView(activity, "txt_app_name"))).getText());
        Taps.tap(first.findViewById(UtilityApp.getIdView(activity, "btn_download")));
        // getNextStartedActivity takes the intent recorded by the tap, so it has to be read right
        // after the tap.
        assertEquals("market://details?id=com.promo.app", shadowOf(activity).getNextStartedActivity().getDataString());
        assertFalse(first.isShowing());

        MoreApp.showMoreAppLate(activity, 1, 3, 0);
        // getLatestDialog still returning first shows that this second call opened no dialog.
        assertSame(first, ShadowDialog.getLatestDialog());
        MoreApp.showMoreAppLate(activity, 1, 3, 0);
        Dialog third = ShadowDialog.getLatestDialog();
        assertNotSame(first, third);
        Taps.tap(third.findViewById(UtilityApp.getIdView(activity, "img_close_ads")));
        assertFalse(third.isShowing());
    }
}
