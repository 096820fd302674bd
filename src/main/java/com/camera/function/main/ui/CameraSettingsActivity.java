/*
 * Hosts a settings screen. It reads two boolean extras from the launching intent, copies them into
 * a bundle, and 200 ms later adds a SettingsFragment with that bundle to the back stack. The
 * system back key and the on-screen back button share the same rule: when one back-stack entry is
 * left, the activity finishes with a custom exit animation; otherwise it pops one entry and resets
 * the title.
 */
package com.camera.function.main.ui;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.core.R;

import com.camera.function.main.util.ClickGuardUtils;
import com.mirilor.mix.camera.for_.xiaomi.mi10.mainfactory.Mi1Handler;

public class CameraSettingsActivity extends AppCompatActivity {
   ClickGuardUtils settingsHelper;
   TextView titleView;
   private ImageButton backButton;

   public void onCreate(Bundle savedInstanceState) {
      super.onCreate(savedInstanceState);
      this.setContentView(R.layout.notification_template_icon_group);
      Mi1Handler.showBanner(this, "BANNER_SETTING", "ln_banner");
      this.settingsHelper = new ClickGuardUtils(this);
      Intent intent = this.getIntent();
      // A missing extra becomes false, so the fragment always gets both keys.
      Boolean facingFront = Boolean.valueOf(intent.getBooleanExtra("isCameraFacingFront", false));
      Boolean collageMode = Boolean.valueOf(intent.getBooleanExtra("isCollageMode", false));
      final Bundle arguments = new Bundle();
      arguments.putBoolean("isCameraFacingFront", facingFront.booleanValue());
      arguments.putBoolean("isCollageMode", collageMode.booleanValue());
      // The fragment is added from a delayed post on the decor view rather than inline.
      // commitAllowingStateLoss lets the commit go ahead even after state has been saved.
      this.getWindow().getDecorView().postDelayed(new Runnable() {
         public final void run() {
            try {
               SettingsFragment fragment = new SettingsFragment();
               fragment.setArguments(arguments);
               // addToBackStack makes this first fragment a back-stack entry itself. That is why
               // back handling treats a count of 1 as the root screen.
               CameraSettingsActivity.this.getFragmentManager().beginTransaction().add(2131231317, fragment, "PREFERENCE_FRAGMENT").addToBackStack((String)null).commitAllowingStateLoss();
            } catch (IllegalStateException e) {
               // The transaction can fail if the activity is already gone; nothing to show then
            }
         }
      }, 200L);
      this.titleView = (TextView)this.findViewById(2131231546);
      this.backButton = (ImageButton)this.findViewById(2131230780);
      this.backButton.setOnClickListener(new BackClickListener(this));
   }

   public void onBackPressed() {
      // A count of 1 means only the first fragment is left, so the activity finishes instead of
      // popping to an empty container.
      if(this.getFragmentManager().getBackStackEntryCount() == 1) {
         this.finish();
         this.overridePendingTransition(0, androidx.appcompat.R.anim.btn_checkbox_to_unchecked_icon_null_animation);
      } else {
         this.getFragmentManager().popBackStack();
         this.titleView.setText(this.getResources().getString(2131492960));
      }
   }

   public void onPause() {
      super.onPause();
   }

   public void onResume() {
      super.onResume();
   }

   public void onWindowFocusChanged(boolean hasFocus) {
      super.onWindowFocusChanged(hasFocus);
      if(hasFocus) {
         // Runs on every focus gain, clearing the window background 800 ms later.
         this.getWindow().getDecorView().postDelayed(new Runnable() {
            public final void run() {
               CameraSettingsActivity.this.getWindow().setBackgroundDrawable(null);
            }
         }, 800L);
      }

   }

   /**
    * Repeats onBackPressed for the back button, so keep the two in step when either changes.
    */
   static final class BackClickListener implements View.OnClickListener {
      final CameraSettingsActivity activity;

      BackClickListener(CameraSettingsActivity activity) {
         this.activity = activity;
      }

      public final void onClick(View view) {
         if(this.activity.getFragmentManager().getBackStackEntryCount() == 1) {
            this.activity.finish();
            this.activity.overridePendingTransition(0, androidx.appcompat.R.anim.btn_checkbox_to_unchecked_icon_null_animation);
         } else {
            this.activity.getFragmentManager().popBackStack();
            this.activity.titleView.setText(this.activity.getResources().getString(2131492960));
         }
      }
   }
}
