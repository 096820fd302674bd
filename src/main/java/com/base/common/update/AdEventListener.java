/*
 * Ad listener bound to one action name and one application context, both fixed at construction.
 * onEvent first hands the event to the AdListener superclass, then compares the action name with
 * equals against ten fixed names in turn. A name outside that set matches no branch, so only the
 * superclass call takes effect.
 */
package com.base.common.update;

import android.content.Context;

import com.mix.ad.AdEvent;
import com.mix.ad.AdListener;

final class AdEventListener extends AdListener {
    final String actionName;
    final Context appContext;

    AdEventListener(final String actionName, final Context appContext) {
        this.actionName = actionName;
        this.appContext = appContext;
    }

    @Override
    public final void onEvent(final AdEvent adEvent) {
        super.onEvent(adEvent);
        // equals is called on the field, so a listener built with a null action name throws
        // NullPointerException on its first event.
        if (this.actionName.equals("filter")) {
            Context context = this.appContext;
        } else if (this.actionName.equals("sticker")) {
            Context context = this.appContext;
        } else if (this.actionName.equals("preview")) {
            Context context = this.appContext;
        } else if (this.actionName.equals("delete")) {
            Context context = this.appContext;
        } else if (this.actionName.equals("edit")) {
            Context context = this.appContext;
        } else if (this.actionName.equals("save_back")) {
            Context context = this.appContext;
        } else if (this.actionName.equals("album")) {
            Context context = this.appContext;
        } else if (this.actionName.equals("album_back")) {
            Context context = this.appContext;
        } else if (this.actionName.equals("preview_back")) {
            Context context = this.appContext;
        } else if (this.actionName.equals("beauty")) {
            Context context = this.appContext;
        }

    }
}
