/*
 * Runnable that, when run, either fires the dismiss timeout or starts the show animation of one
 * FallDownToast, chosen by the case number given at construction.
 */
package com.ralvirex.premiumapp3.ui.controls;

public final class FallDownToastRunnable implements Runnable {
    public final int caseIndex;
    public final FallDownToast toast;

    public FallDownToastRunnable(FallDownToast fallDownToast, int i) {
        this.caseIndex = i;
        this.toast = fallDownToast;
    }

    @Override
    public final void run() {
        switch (this.caseIndex) {
            case 0:
                FallDownToast.onDismissTimeout(this.toast);
                return;
            // Every number but 0 starts the show animation.
            default:
                FallDownToast.runShowAnimation(this.toast);
                return;
        }
    }
}
