package com.camera.function.main.ui;

import android.view.MotionEvent;
import android.view.View;

final class CompareTouchListener implements View.OnTouchListener {
    final CameraMainActivity this$0;

    CompareTouchListener(CameraMainActivity this$0) {
        this.this$0 = this$0;
    }

    @Override
    public boolean onTouch(View view, MotionEvent event) {
        switch(event.getAction()) {
            // ACTION_DOWN switches to the compare view and ACTION_UP or ACTION_CANCEL switches
            // back. Returning true consumes the gesture, so the later ACTION_UP is delivered here.
            case 0: {
                this.this$0.showOriginal();
                this.this$0.compareButton.setImageResource(2131165546);
                break;
            }
            case 1:
            case 3: {
                this.this$0.showFiltered();
                this.this$0.compareButton.setImageResource(2131165543);
                break;
            }
            default: {
                break;
            }
        }

        return true;
    }
}
