/*
 * Styles the dialog's positive button once the dialog is shown. The button gets a custom text
 * colour and a click listener that dismisses the dialog.
 */
package com.camera.function.main.ui;

import android.content.DialogInterface;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.Button;

final class UnavailableDialogShowListener implements DialogInterface.OnShowListener {
    final CameraMainActivity this$0;
    final AlertDialog dialog;

    UnavailableDialogShowListener(CameraMainActivity this$0, AlertDialog dialog) {
        this.this$0 = this$0;
        this.dialog = dialog;
    }

    @Override
    public void onShow(DialogInterface dialogInterface) {
        // The button can only be fetched once the dialog is shown, which is why this is an
        // OnShowListener.
        Button positiveButton = this.dialog.getButton(DialogInterface.BUTTON_POSITIVE);
        positiveButton.setTextColor(-542411);
        // Setting the button's own click listener replaces the dialog's built-in positive-button
        // handling, so the dialog closes only through the dismiss call below.
        positiveButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                UnavailableDialogShowListener.this.dialog.dismiss();
            }
        });
    }
}
