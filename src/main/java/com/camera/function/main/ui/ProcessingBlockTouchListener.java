package com.camera.function.main.ui;

import android.view.MotionEvent;
import android.view.View;

final class ProcessingBlockTouchListener implements View.OnTouchListener {
   final CameraMainActivity activity;

   ProcessingBlockTouchListener(CameraMainActivity activity) {
      this.activity = activity;
   }

   // Consumes every touch so it does not reach the views underneath
   public final boolean onTouch(View view, MotionEvent event) {
      return true;
   }
}
