/*
 * Serves as a Play services Task listener for cancellation, failure and completion, forwarding
 * each event with the stored controller and code to PresentationController. The selector chooses
 * between a primary and a secondary handler pair for cancellation and failure. Completion ignores
 * it.
 */
package com.ralvirex.premiumapp3.services;

import com.google.android.gms.tasks.OnCanceledListener;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.Task;

public final class PresentationCallback implements OnCanceledListener, OnFailureListener, OnCompleteListener {
    public final int selector;
    public final PresentationController controller;
    public final int code;

    public PresentationCallback(PresentationController controller, int code, int selector) {
        this.selector = selector;
        this.controller = controller;
        this.code = code;
    }

    @Override
    public void onCanceled() {
        // Selector 0 is primary here and every other value is secondary.
        switch (selector) {
            case 0:
                PresentationController.onPrimaryTaskCanceled(controller, code);
                return;
            default:
                PresentationController.onSecondaryTaskCanceled(controller, code);
                return;
        }
    }

    @Override
    public void onComplete(Task task) {
        // Every selector reaches this same handler, and the Task is passed through as received.
        PresentationController.onTaskCompleted(controller, code, task);
    }

    @Override
    public void onFailure(Exception exception) {
        // The test here is the reverse of onCanceled: only 1 counts as secondary. A selector of 2
        // is therefore secondary on cancellation but primary on failure.
        switch (selector) {
            case 1:
                PresentationController.onSecondaryTaskFailed(controller, code, exception);
                return;
            default:
                PresentationController.onPrimaryTaskFailed(controller, code, exception);
                return;
        }
    }
}
