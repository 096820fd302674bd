/*
 * Returns the settings UI to its starting state. It closes panels and containers, and turns off
 * the algorithm button while a special effect is on. It then sets each value label from saved
 * preferences, falling back to a default when one is missing, and fills the flash, white-balance,
 * tone, ISO and focus option lists from glEssential's mode lists. A null mode list hides its row;
 * the focus list has no row to hide.
 */
package com.camera.function.main.ui;

import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.view.View;

import com.camera.function.main.R;
import com.camera.function.main.util.ConnectionUtil;

import java.util.List;

/** Task to reset views to initial state
 * 将视图重置为初始状态的任务
 */
final class ViewResetTask implements Runnable {
    final CameraMainActivity activity;

    ViewResetTask(CameraMainActivity activity) {
        this.activity = activity;
    }

    public final void run() {
        SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(activity);
        // 关闭所有副面板
        activity.closeSubPanels();
        // 关闭历史面板
        activity.historyPanel.setVisibility(View.GONE);
        // 关闭sensorView
        activity.sensorView.hide();
        // 隐藏所有容器
        activity.settingsContainer.setVisibility(View.INVISIBLE);
        activity.optionsContainer.setVisibility(View.INVISIBLE);
        activity.menuContainer.setVisibility(View.GONE);
        activity.toolsContainer.setVisibility(View.INVISIBLE);
        // 关闭场景算法
        if (activity.glRender!=null) {
            if (activity.glRender.specialEffectOn) {
                if (activity.algorithmButton.isSelected()) {
                    activity.closeAlgorithmPanel();
                }
                // With a special effect on, the algorithm button is closed if it was selected and
                // then made unclickable with its pressed image.
                activity.algorithmButton.setClickable(false);
                activity.algorithmButton.setImageResource(R.mipmap.ic_menu_algorithm_press);
            }
        }
        String scene = sharedPreferences.getString("preference_scene", "auto");
        String whiteBalance = sharedPreferences.getString("preference_white_balance", "auto");
        String color = sharedPreferences.getString("preference_color", "none");
        String isoStr = sharedPreferences.getString("preference_iso", "auto");
        String focusModeValues = sharedPreferences.getString("preference_focus_mode", "focus_mode_auto");

        activity.sceneValueText.setText(ConnectionUtil.toDisplayName(scene));
        activity.whiteBalanceValueText.setText(ConnectionUtil.toDisplayName(whiteBalance));
        String effectText = color;
        // The stored colour "none" is shown as "standard".
        if (color.equals("none")) {
            effectText = "standard";
        }
        activity.colorValueText.setText(ConnectionUtil.toDisplayName(effectText));
        activity.isoValueText.setText(ConnectionUtil.toDisplayName(isoStr));
        activity.exposureValueText.setText("0");
        // Drops the first 11 characters, so "focus_mode_auto" shows as "auto". A stored value
        // shorter than 11 characters makes substring throw.
        activity.focusValueText.setText(ConnectionUtil.toDisplayName(focusModeValues.substring(11, focusModeValues.length())));

        //选项重置
        try {
            if (activity.glEssential!=null){
                List<String> flashModes = activity.glEssential.flashModes;
                if (flashModes != null) {
                    //闪光灯
                    if (activity.flasht_tab.size() == 0) {
                        // Flash modes are copied as given, with no itemMap filter.
                        for (String tab : flashModes) {
                            activity.flasht_tab.add(tab);
                        }
                        activity.flash_mode_main_tabContentAdapter.notifyDataSetChanged();
                    }
                } else {
                    activity.flashModeRow.setVisibility(View.GONE);
                }
            }
        } catch (Exception e) {
            // Any exception while reading flash modes hides the flash row.
            activity.flashModeRow.setVisibility(View.GONE);
        }

        //白平衡
        List<String> mWBHdr = activity.glEssential.whiteBalanceModes;
        if (mWBHdr != null) {
            if (activity.whiteBalanceValues.size() == 0) {
                for (String tab : mWBHdr) {
                    // Only modes that the adapter's itemMap has a key for are listed. The other
                    // modes are dropped.
                    if (activity.wbHdrAdapter.itemMap.containsKey(tab)) {
                        activity.whiteBalanceValues.add(tab);
                    }
                }
                activity.wbHdrAdapter.notifyDataSetChanged();
            }
        } else {
            activity.wbRow.setVisibility(View.GONE);
        }

        //影调
        List<String> mToneHdr = activity.glEssential.toneModes;
        if (mToneHdr != null) {
            if (activity.colorValues.size() == 0) {
                for (String tab : mToneHdr) {
                    if (activity.toneAdapter.itemMap.containsKey(tab)) {
                        activity.colorValues.add(tab);
                    }
                }
                activity.toneAdapter.notifyDataSetChanged();
            }
        } else {
            activity.toneRow.setVisibility(View.GONE);
        }

        //ISO
        List<String> mIsoHdr = activity.glEssential.isoModes;
        if (mIsoHdr != null) {
            if (activity.isoValues.size() == 0) {
                for (String tab : mIsoHdr) {
                    if (activity.isoHdrAdapter.itemMap.containsKey(tab)) {
                        activity.isoValues.add(tab);
                    }
                }
                activity.isoHdrAdapter.notifyDataSetChanged();
            }
        } else {
            activity.isoRow.setVisibility(View.GONE);
        }
        if (activity.glRender!=null) {
            if (activity.glRender.specialEffectOn) {
                activity.algorithmRow.setVisibility(View.GONE);
            } else {
                activity.algorithmRow.setVisibility(View.VISIBLE);
            }
        }
        CameraMainActivity.refreshSceneViews(activity);

        //对焦模式
        List<String> mfocustab = activity.glEssential.focusModes;
        // A null focus list leaves focusValues as it is and hides no row.
        if (mfocustab != null)
            if (activity.focusValues.size() == 0) {
                for (String tab : mfocustab) {
                    if (activity.afAdapter.itemMap.containsKey(tab)) {
                        activity.focusValues.add(tab);
                    }
                }
                activity.afAdapter.notifyDataSetChanged();
            }
        // Selects the first settings tab and sets demoMode.
        activity.selectSettingTab(0);
        activity.demoMode = true;
        //关闭演示视频
        if(activity.isDemoVideoShowing()){
            activity.demoVideoView.stop();
        }
    }
}
