/*
 * Completes a mode change when the indicator scroller stops, but only if IndicatorState is enabled
 * and a change is pending. It clears pending and rewrites the collage, night and hdr entries of
 * settingValues according to IndicatorState.getState(). It then posts ScrollCoverFadeRunnable
 * after 350 ms and ScrollIndicatorRefreshRunnable after 450 ms, so the fade runs 100 ms before the
 * refresh even though it is posted second.
 */
package com.camera.function.main.ui;

import android.app.Fragment;
import android.view.View;

import com.camera.function.main.indicator.IndicatorScroller;
import com.camera.function.main.indicator.IndicatorState;

final class ModeScrollEndListener implements IndicatorScroller.OnScrollEndListener {
   final CameraMainActivity activity;

   ModeScrollEndListener(CameraMainActivity activity) {
      this.activity = activity;
   }

   @Override
   public final void onScrollEnd() {
      if(IndicatorState.enabled && IndicatorState.pending) {
         // pending is cleared first, so a later scroll end with no new change does nothing.
         IndicatorState.pending = false;
         if(IndicatorState.getState() == 3) {
            // settingValues index 9 is the collage entry, index 12 night and index 1 hdr. Each
            // write is followed by an adapter refresh so the scroller shows the new value.
            this.activity.settingValues.set(9, "collage_off");
            this.activity.refreshIndicators();
         } else {
            // In any state but 3, collage is marked useless. The view 2131231163 inside fragment
            // 2131231108 also receives a performClick, but only if both the fragment and its view
            // exist.
            this.activity.settingValues.set(9, "collage_useless");
            this.activity.refreshIndicators();
            Fragment fragment = this.activity.getFragmentManager().findFragmentById(2131231108);
            if(fragment != null) {
               View view = fragment.getView();
               if(view != null) {
                  view.findViewById(2131231163).performClick();
               }
            }
         }

         if(IndicatorState.getState() == 1) {
            // State 1 forces night to night_useless, calling toggleNight first if it was
            // night_on.
            if(((String)this.activity.settingValues.get(12)).equals("night_on")) {
               this.activity.toggleNight();
            }

            this.activity.settingValues.set(12, "night_useless");
            this.activity.refreshIndicators();
            this.activity.nightEnabled = false;
         } else {
            // Outside state 1, a night_on value is kept; any other value becomes night_off, and
            // nightEnabled becomes true.
            if(!((String)this.activity.settingValues.get(12)).equals("night_on")) {
               this.activity.settingValues.set(12, "night_off");
               this.activity.refreshIndicators();
            }

            this.activity.nightEnabled = true;
         }

         // updateModeUi runs for every state except 0.
         if(IndicatorState.getState() != 0) {
            this.activity.updateModeUi();
         }

         // hdr is marked useless in states 0, 4 and 5; in states 1 to 3 the entry is left
         // unchanged.
         if(IndicatorState.getState() == 0 || IndicatorState.getState() == 4 || IndicatorState.getState() == 5) {
            this.activity.settingValues.set(1, "hdr_useless");
            this.activity.refreshIndicators();
         }

         this.activity.uiHandler.postDelayed(new ScrollIndicatorRefreshRunnable(this), 450L);
         this.activity.uiHandler.postDelayed(new ScrollCoverFadeRunnable(this), 350L);
      }

   }
}
