/*
 * Click listener that dismisses the dialog it was built with, ignoring clicks when that dialog is
 * null.
 */
package com.base.common.update;

import android.app.Dialog;
import android.view.View;

final class DialogDismissClickListener implements View.OnClickListener {
    final Dialog dialog;

    DialogDismissClickListener(final Dialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public final void onClick(final View v) {
        if (this.dialog != null) {
            this.dialog.dismiss();
        }

    }
}
