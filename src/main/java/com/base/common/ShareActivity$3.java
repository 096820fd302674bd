package com.base.common;

/**
 * Runnable posted two seconds after creation. Its run body is empty.
 */
final class ShareActivity$3 implements Runnable {
    final ShareActivity activity;

    ShareActivity$3(ShareActivity shareActivity) {
        activity = shareActivity;
    }

    @Override
    public final void run() {
    }

}
