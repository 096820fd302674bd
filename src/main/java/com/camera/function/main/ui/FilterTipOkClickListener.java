/*
 * Dismisses the dialog held by the owning FilterTipShowListener when the button this listener is
 * attached to is clicked.
 */
package com.camera.function.main.ui;

import android.view.View;

/**
 * Positive-button listener: closes the dialog itself.
 */
final class FilterTipOkClickListener
  implements View.OnClickListener
{
  final FilterTipShowListener outer;

  FilterTipOkClickListener(FilterTipShowListener owner)
  {
    this.outer = owner;
  }
  
  @Override
  public final void onClick(View paramView)
  {
    this.outer.dialog.dismiss();
  }
}
