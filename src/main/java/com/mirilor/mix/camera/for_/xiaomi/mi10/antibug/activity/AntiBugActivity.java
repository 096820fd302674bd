/*
 * Shows the screen that follows a crash. It reads the stack trace, activity log and config that
 * the launching intent carries, logs the trace and reports it to Flurry. It then wires the single
 * button either to restart the app or to close it, depending on that config.
 */
package com.mirilor.mix.camera.for_.xiaomi.mi10.antibug.activity;

import android.app.Activity;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;

import com.flurry.android.FlurryAgent;
import com.mirilor.mix.camera.for_.xiaomi.mi10.antibug.AntiBugClass;
import com.mirilor.mix.camera.for_.xiaomi.mi10.antibug.config.AntiBugConfig;
import com.mirilor.mix.camera.for_.xiaomi.mi10.utility.ConstantsMi1;
import com.mirilor.mix.camera.for_.xiaomi.mi10.utility.UtilityApp;

/**
 * Activity hiển thị error
 */
public final class AntiBugActivity extends Activity {

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    requestWindowFeature(Window.FEATURE_NO_TITLE);
    // The layout and views are resolved by resource name at runtime, so renaming
    // "_anti_bug_activity" or its view ids breaks the lookup.
    setContentView(UtilityApp.getIdLayout(this, "_anti_bug_activity"));

    String exception = AntiBugClass.getStackTraceFromIntent(getIntent());
    Log.e(ConstantsMi1.TAG, "CatchError: " + exception);
    // The report is sent before the config check, so it still goes out even when the config is
    // missing and the activity finishes at once.
    FlurryAgent.onError(ConstantsMi1.ID_FLURRY, exception, AntiBugClass.getActivityLogFromIntent(getIntent()));
    Button restartButton = (Button) findViewById(UtilityApp.getIdView(this, "restart_button"));

    final AntiBugConfig config = AntiBugClass.getConfigFromIntent(getIntent());
    if (config == null) {
      //This should never happen - Just finish the activity to avoid a recursive crash.
      finish();
      return;
    }

    Log.e("TAG::", "Detail Error: : " + AntiBugClass.getAllErrorDetailsFromIntent(AntiBugActivity.this, getIntent()));

    // Restart is offered only when the flag is set and a restart class is present. In every other
    // case the same button closes the app instead, and it keeps the text its layout gives it.
    if (config.isShowRestartButton() && config.getRestartActivityClass() != null) {
      restartButton.setText("Restart app");
      restartButton.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View v) {
          AntiBugClass.restartApplication(AntiBugActivity.this, config);
        }
      });
    } else {
      restartButton.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View v) {
          AntiBugClass.closeApplication(AntiBugActivity.this, config);
        }
      });
    }

    config.getErrorDrawable();
    ImageView imageView = (ImageView) findViewById(UtilityApp.getIdView(this, "error_activity_image"));
  }

}
