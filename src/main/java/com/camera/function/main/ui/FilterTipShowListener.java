package com.camera.function.main.ui;

import android.content.DialogInterface;
import android.support.v7.app.AlertDialog;
import android.widget.Button;

final class FilterTipShowListener
  implements DialogInterface.OnShowListener
{
  final FilterPageShowTask outer;
  final AlertDialog dialog;

  FilterTipShowListener(FilterPageShowTask owner, AlertDialog dialog)
  {
    this.outer = owner;
    this.dialog = dialog;
  }
  
  /**
   * Runs only after the dialog is shown. The positive button gets a custom colour and a
   * dismissing click listener.
   */
  @Override
  public final void onShow(DialogInterface paramDialogInterface)
  {
    Button positiveButton = this.dialog.getButton(DialogInterface.BUTTON_POSITIVE);
    positiveButton.setTextColor(-542411);
    positiveButton.setOnClickListener(new FilterTipOkClickListener(this));
  }
}
