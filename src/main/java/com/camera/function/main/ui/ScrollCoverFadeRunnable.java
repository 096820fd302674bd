package com.camera.function.main.ui;

final class ScrollCoverFadeRunnable implements Runnable {
   final ModeScrollEndListener listener;

   ScrollCoverFadeRunnable(ModeScrollEndListener listener) {
      this.listener = listener;
   }

   /**
    * Posted at 350 ms, so it runs before ScrollIndicatorRefreshRunnable at 450 ms. The view fades out over 100 ms.
    */
   public final void run() {
      CameraMainLayout layout = this.listener.activity.mainLayout;
      this.listener.activity.onModeSwitchFinished();
      this.listener.activity.findViewById(2131231278).animate().alpha(0.0F).setDuration(100L).start();
   }
}
