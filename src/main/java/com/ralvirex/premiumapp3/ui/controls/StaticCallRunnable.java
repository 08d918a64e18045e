/*
 * Runnable that holds only a case number and, when run, makes one static no-argument call chosen
 * by it: one on HighlightView, two into the jalvibex library, and the rest into Facebook
 * app-events and instrumentation classes and the Google datatransport alarm receiver. Since no
 * target object is stored, the chosen call receives nothing from the runnable itself. Whatever
 * thread or executor runs the instance is the thread the chosen call runs on.
 */
package com.ralvirex.premiumapp3.ui.controls;

import com.jalvibex.library.JalvibexInternal;
import com.facebook.appevents.AnalyticsUserIDStore;
import com.facebook.appevents.AppEventQueue;
import com.facebook.appevents.AppEventsLoggerImpl;
import com.facebook.appevents.UserDataStore;
import com.facebook.appevents.aam.MetadataIndexer;
import com.facebook.appevents.iap.InAppPurchaseActivityLifecycleTracker$initializeIfNotInitialized$2;
import com.facebook.appevents.iap.InAppPurchaseAutoLogger;
import com.facebook.appevents.internal.ActivityLifecycleTracker;
import com.facebook.appevents.ml.ModelManager;
import com.facebook.appevents.suggestedevents.SuggestedEventsManager;
import com.facebook.internal.instrument.anrreport.ANRDetector;
import com.google.android.datatransport.runtime.scheduling.jobscheduling.AlarmManagerSchedulerBroadcastReceiver;

public final class StaticCallRunnable implements Runnable {
    public final int caseIndex;

    /**
     * Numbers 0 to 18 each select one call; 19 and every other value fall through to ANRDetector.
     */
    public StaticCallRunnable(int i) {
        this.caseIndex = i;
    }

    @Override
    public final void run() {
        switch (this.caseIndex) {
            // Only this case calls into the app's own UI code.
            case 0:
                HighlightView.onShowFabRequested();
                return;
            case 1:
                JalvibexInternal.t();
                return;
            case 2:
                com.jalvibex.library.g_2.i();
                return;
            case 3:
                AnalyticsUserIDStore.a();
                return;
            case 4:
                AppEventQueue.f();
                return;
            case 5:
                AppEventQueue.e();
                return;
            case 6:
                AppEventsLoggerImpl.Companion.b();
                return;
            case 7:
                UserDataStore.c();
                return;
            // Cases 8 and 9 call two different static methods on the same class, as do 10 and 11
            // on InAppPurchaseAutoLogger and 15 to 17 on ModelManager, so the case number, not the
            // class, tells them apart.
            case 8:
                InAppPurchaseActivityLifecycleTracker$initializeIfNotInitialized$2.b();
                return;
            case 9:
                InAppPurchaseActivityLifecycleTracker$initializeIfNotInitialized$2.a();
                return;
            case 10:
                InAppPurchaseAutoLogger.b();
                return;
            case 11:
                InAppPurchaseAutoLogger.a();
                return;
            case 12:
                ActivityLifecycleTracker.c();
                return;
            case 13:
                AlarmManagerSchedulerBroadcastReceiver.a();
                return;
            case 14:
                MetadataIndexer.a();
                return;
            case 15:
                ModelManager.c();
                return;
            case 16:
                ModelManager.b();
                return;
            case 17:
                ModelManager.a();
                return;
            case 18:
                SuggestedEventsManager.a();
                return;
            default:
                ANRDetector.a();
                return;
        }
    }
}
