/*
 * Answers two unrelated callback interfaces with one class, so its two Object fields mean
 * different things depending on which method is called.
 */
package com.ralvirex.premiumapp3.services;

import com.google.android.datatransport.runtime.TransportContext;
import com.google.android.datatransport.runtime.scheduling.jobscheduling.Uploader;
import com.google.android.datatransport.runtime.synchronization.SynchronizationGuard;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.android.play.core.review.ReviewManager;

public final class ReviewCompletion implements OnCompleteListener, SynchronizationGuard.CriticalSection {
    public final Object first;
    public final Object second;
    public final int code;

    public ReviewCompletion(Object first, Object second, int code) {
        this.first = first;
        this.second = second;
        this.code = code;
    }

    @Override
    public Object execute() {
        // In the critical-section role, first must be an Uploader and second a TransportContext,
        // and the code is passed as the third argument.
        return Uploader.f((Uploader) first, (TransportContext) second, code);
    }

    @Override
    public void onComplete(Task task) {
        // In the Task listener role, first must be a ReviewManager and second a
        // PresentationController. An instance built for one role throws ClassCastException if it
        // is used in the other.
        PresentationController.onReviewFlowRequested((ReviewManager) first, (PresentationController) second, code, task);
    }
}
