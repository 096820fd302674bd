package com.camera.function.main.ui;

import android.view.MotionEvent;
import android.view.View;

final class CameraMainActivity$99 implements View.OnTouchListener {
   final CameraMainActivity activity;

   CameraMainActivity$99(CameraMainActivity activity) {
      this.activity = activity;
   }

   // Consumes every touch so it does not reach the views underneath
   public final boolean onTouch(View view, MotionEvent event) {
      return true;
   }
}
