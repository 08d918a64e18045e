/*
 * Runs one of several deferred actions: the index given at construction picks a static handler,
 * and the payload is cast to that handler's argument type when run executes.
 */
package com.jalvibex.library.screencapture;

import android.content.Intent;

public final class DispatchRunnable implements Runnable {
    public final int index;
    public final Object payload;

    public  DispatchRunnable(Object obj, int i) {
        this.index = i;
        this.payload = obj;
    }

    @Override
    public final void run() {
        // Any index other than 0 to 2 treats the payload as an Intent, so a mismatched payload
        // throws ClassCastException.
        switch (this.index) {
            case 0:
                CloseDialogClickListener.closeDialog((CloseDialogClickListener) this.payload);
                return;
            case 1:
                ScreenCaptureController.ScheduledTask.execute((ScreenCaptureController.ScheduledTask) this.payload);
                return;
            case 2:
                DisplayCapture.performCapture((DisplayCapture) this.payload);
                return;
            default:
                ScreenCaptureRequestPermissionsActivity.processIntent((Intent) this.payload);
                return;
        }
    }
}
