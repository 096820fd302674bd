package com.camera.function.main.ui;

import android.content.DialogInterface;
import android.support.v7.app.AlertDialog;
import android.widget.Button;

final class FilterTipShowListener
  implements DialogInterface.OnShowListener
{
  final FilterPageShowTask outer;
  final AlertDialog dialog;

  FilterTipShowListener(FilterPageShowTask param1, AlertDialog parama)
  {
    this.outer = param1;
    this.dialog = parama;
  }
  
  /**
   * Runs only after the dialog is shown. The button from getButton(-1) gets a custom colour and a
   * dismissing click listener.
   */
  @Override
  public final void onShow(DialogInterface paramDialogInterface)
  {
    Button localButton = this.dialog.getButton(-1);
    localButton.setTextColor(-542411);
    localButton.setOnClickListener(new FilterTipOkClickListener(this));
  }
}
