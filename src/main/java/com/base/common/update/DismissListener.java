/*
 * Dismiss listener carrying a context and two string fields; its callback takes no action on
 * dismissal.
 */
package com.base.common.update;

import android.content.Context;
import android.content.DialogInterface;

final class DismissListener implements DialogInterface.OnDismissListener {
    Context context;
    String first;
    String second;

    @Override
    public final void onDismiss(final DialogInterface dialog) {

    }
}
