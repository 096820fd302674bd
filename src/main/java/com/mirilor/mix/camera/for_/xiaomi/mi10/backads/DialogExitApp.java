/*
 * Builds an exit-confirmation dialog over an activity and loads a native ad into its ad container.
 * Cancel and back only dismiss the dialog. Confirm dismisses it and then asks Mi1Handler for the
 * full-screen ad keyed "FULL_EXIT", passing view_back through.
 */
package com.mirilor.mix.camera.for_.xiaomi.mi10.backads;

import android.app.Activity;
import android.app.Dialog;
import android.os.Build;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.RelativeLayout;

import com.mirilor.mix.camera.for_.xiaomi.mi10.mainfactory.AdsHelper;
import com.mirilor.mix.camera.for_.xiaomi.mi10.mainfactory.Mi1Handler;
import com.mirilor.mix.camera.for_.xiaomi.mi10.utility.UtilityApp;

public class DialogExitApp extends Dialog
{
    private Button btnCancel, btnConfirm;
    private RelativeLayout rlAdsExit;
    private Activity mActivity;


    /**
     * All setup happens here, so the native ad request starts as soon as the dialog is
     * constructed, before show() is called.
     */
    public DialogExitApp(final Activity mContext, final String adsParam, final String view_back)
    {
        super(mContext);

        mActivity   = mContext;

        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(UtilityApp.getIdLayout(mContext, "_dialog_exit"));

        btnCancel   = (Button)findViewById(UtilityApp.getIdView(mActivity, "btn_cancel"));
        btnConfirm  = (Button)findViewById(UtilityApp.getIdView(mActivity, "btn_confirm"));
        rlAdsExit   = (RelativeLayout) findViewById(UtilityApp.getIdView(mActivity, "rlAdsExit"));

        btnCancel.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                mDismissDialog(mContext);
            }
        });

        btnConfirm.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                // The dialog is dismissed before the exit ad is requested, so the ad is not opened
                // underneath a still-visible dialog.
                mDismissDialog(mContext);
                Mi1Handler.showExitAds(mContext, "FULL_EXIT", view_back);

            }
        });


        AdsHelper.showNativeExit(mContext, adsParam, rlAdsExit);
    }

    /**
     * Skips dismissing when the host activity is gone: isDestroyed is checked from API 17, where
     * it exists, and isFinishing on older versions. Dismissing a dialog whose window belongs to a
     * dead activity can throw, and the isShowing check avoids dismissing twice.
     */
    public void mDismissDialog(Activity activity)
    {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1)
        {
            if (activity.isDestroyed()) return;
        }
        else
        {
            if (activity.isFinishing()) return;
        }
        if (isShowing()) dismiss();
    }

    @Override
    public void onBackPressed()
    {
        // Back dismisses directly, without the activity-state guard that the buttons use.
        dismiss();
    }
}
