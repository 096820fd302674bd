/*
 * Refreshes the screen after a mode scroll ends, for ModeScrollEndListener. It first applies a
 * pending reset once and clears the flag so the reset is not repeated. In indicator state 1 it
 * shows the capture layout and either slides the top bar back or reveals the bottom bar and panel,
 * then hides the hint. In other states it shows the hint and, when autoClick is set, clicks the
 * settings button.
 */
package com.camera.function.main.ui;

import android.view.View;
import android.widget.RelativeLayout;

import com.camera.function.main.indicator.IndicatorState;

final class ScrollIndicatorRefreshRunnable implements Runnable {
   final ModeScrollEndListener listener;

   ScrollIndicatorRefreshRunnable(ModeScrollEndListener listener) {
      this.listener = listener;
   }

   public final void run() {
      if(this.listener.activity.pendingReset) {
         this.listener.activity.pendingReset = false;
         this.listener.activity.applyPendingReset();
      }

      if(IndicatorState.getState() == 1) {
         ((RelativeLayout)this.listener.activity.findViewById(2131231336)).setVisibility(View.VISIBLE);
         if(!this.listener.activity.topBarShown) {
            // A duration of 0 makes these moves instant rather than animated.
            this.listener.activity.topBar.animate().translationY(0.0F).setDuration(0L).start();
            this.listener.activity.bottomPanel.setVisibility(View.GONE);
            // the top bar is back: the next tap hides it again, the next refresh shows the panel
            this.listener.activity.topBarShown = true;
         } else {
            this.listener.activity.bottomBar.animate().alpha(1.0F).setDuration(0L).start();
            this.listener.activity.bottomPanel.setVisibility(View.VISIBLE);
         }

         if(this.listener.activity.hintView != null) {
            this.listener.activity.hintView.setVisibility(View.GONE);
            return;
         }
      } else {
         if(this.listener.activity.hintView != null) {
            this.listener.activity.hintView.setVisibility(View.VISIBLE);
         }

         // autoClick and settingsButton must both be set; performClick runs the button's listener
         // as if the user had tapped it.
         if(this.listener.activity.autoClick && this.listener.activity.settingsButton != null) {
            this.listener.activity.settingsButton.performClick();
            return;
         }
      }

   }
}
