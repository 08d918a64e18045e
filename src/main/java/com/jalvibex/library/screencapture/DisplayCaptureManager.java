/*
 * Keeps one DisplayCapture per display ID in a lock-guarded map, built from the displays present
 * at construction and kept current by a DisplayManager listener whose callbacks arrive on the
 * handler created in the constructor. Bulk operations (enable, timestamp update, video mode,
 * capture requests, bitmap collection) loop over every map entry under the same lock. Each capture
 * reports through one shared listener that forwards default-display frames to the registered
 * listener and adjusts the active-capture counter, which countActive rebuilds after each display
 * add or remove. If no context is available when getInstance first builds the manager, the map
 * stays empty and no display listener is registered, since initialization runs only from the
 * constructor.
 */
package com.jalvibex.library.screencapture;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.graphics.Bitmap;
import android.hardware.display.DisplayManager;
import android.os.Handler;
import android.view.Display;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.jalvibex.library.AppContextProvider;
import com.jalvibex.library.DisplayCaptureListener;
import com.jalvibex.library.FrameSource;
import com.jalvibex.library.Logger;
import com.jalvibex.library.SdkCore;
import com.jalvibex.library.ThreadHandlers;
import com.jalvibex.library.data.InternalVideoMode;
import com.jalvibex.library.data.IssueReportingRequest;
import com.jalvibex.library.data.PersistentCompositeVideoInfo;
import com.jalvibex.library.util.DisplayUtils;

import java.util.HashMap;
import java.util.concurrent.atomic.AtomicInteger;

public final class DisplayCaptureManager {

    private final static String logTag = "l";
    /**
     * Volatile so the double-checked locking in getInstance publishes a fully constructed manager
     * to other threads.
     */
    private static volatile DisplayCaptureManager instance;
    /**
     * Guards sources; the display callbacks and the bulk methods synchronize on it.
     */
    private final Object lock = new Object();

    private HashMap<Integer, DisplayCapture> sources;
    private DisplayCaptureListener listener;
    private Handler handler;
    /**
     * Set only in initialize for the default display, not when displays are added later, so it
     * stays null if no default display was listed then.
     */
    private DisplayCapture mainSource;
    /**
     * Adjusted by capture state callbacks and recomputed from scratch by countActive.
     */
    private int activeCount;

    private final DisplayManager.DisplayListener displayListener = new DisplayManager.DisplayListener() {
        @Override
        public void onDisplayAdded(int displayId) {
            synchronized (lock) {
                // An existing entry is kept, so a repeated add event for the same ID leaves the
                // original capture in place.
                if (!sources.containsKey(displayId)) {
                    Context context = AppContextProvider.getContext();
                    if (context != null) {
                        Display display = DisplayUtils.getDisplay(context, displayId);
                        // Skips IDs that no longer resolve to a Display and the display whose name
                        // equals the fixed string.
                        if (display != null && !"bgsscrncptr".equals(display.getName())) {
                            DisplayCapture capture = DisplayCapture.create(captureListener, display, handler);
                            sources.put(displayId, capture);
                        }
                    } else {
                        Logger.logError(logTag, "Failed to obtain context in onDisplayAdded()", true);
                    }
                }
                // Recounts even when nothing was added, bringing activeCount back in line with the
                // map.
                countActive();
            }
        }

        @Override
        public void onDisplayRemoved(int displayId) {
            synchronized (lock) {
                if (sources.containsKey(displayId)) {
                    DisplayCapture capture = sources.get(displayId);
                    if (capture != null) {
                        // Gives the capture a last update flagged important before its entry is
                        // dropped.
                        capture.updateWithTime(System.currentTimeMillis(), true);
                    }
                    sources.remove(displayId);
                }
                countActive();
            }
        }

        @Override
        public void onDisplayChanged(int displayId) {
        }
    };

    private final DisplayCaptureListener captureListener = new DisplayCaptureListener() {

        @Override
        public void onDisplayFrame(Display display, boolean bVsyncCaptureSkipped) {
            // Frames from non-default displays are not forwarded, and nothing is forwarded while
            // no listener is set.
            if (listener != null && DisplayUtils.isDefaultDisplay(display)) {
                listener.onDisplayFrame(display, bVsyncCaptureSkipped);
            }
        }

        @Override
        public void onCaptureStateChanged(Display display, boolean isCapturing) {
            // Each start adds one and each stop subtracts one; countActive later replaces this
            // with a fresh count.
            activeCount += isCapturing ? 1 : -1;
        }
    };


    private DisplayCaptureManager() {
        activeCount = 0;
        sources = new HashMap<>();
        // The handler must exist before initialize, which hands it to every capture and to the
        // display listener registration.
        handler = ThreadHandlers.createHandler("BGS SC thread");

        initialize();
    }

    /**
     * Obtain an instance of this class.
     *
     * @return An instance of this class.
     */
    public static DisplayCaptureManager getInstance() {
        // Fast path skips locking once built; the second check inside the lock makes two racing
        // first callers build only one manager.
        if (instance == null) {
            synchronized (DisplayCaptureManager.class) {
                if (instance == null) {
                    instance = new DisplayCaptureManager();
                }
            }
        }

        return instance;
    }

    private void initialize() {
        Context context = AppContextProvider.getContext();
        if (context == null) {
            Logger.logError(logTag, "Failed to obtain context in initializeCaptureSources()", true);
            return;
        }
        // Every listed display gets a capture; the one matching the default display also becomes
        // mainSource.
        for (Display display : DisplayUtils.getDisplays(context, true)) {
            DisplayCapture capture = DisplayCapture.create(captureListener, display, handler);
            sources.put(display.getDisplayId(), capture);
            if (DisplayUtils.isDefaultDisplay(display)) {
                mainSource = capture;
            }
        }
        // Registered after the initial entries are in the map, so later add events for those IDs
        // find them and are skipped.
        context.getSystemService(DisplayManager.class).registerDisplayListener(displayListener, handler);
    }

    public void setAllEnabled(boolean enable) {
        synchronized (lock) {
            for (DisplayCapture capture : sources.values()) {
                capture.setEnabled(enable);
            }
        }
    }

    public void updateAllWithTime(boolean isImportant) {
        // One timestamp taken before locking, so every capture receives the same value.
        long timestamp = System.currentTimeMillis();
        synchronized (lock) {
            for (DisplayCapture capture : sources.values()) {
                capture.updateWithTime(timestamp, isImportant);
            }
        }
    }

    public void applyVideoMode(@NonNull InternalVideoMode videoMode) {
        long timestamp = System.currentTimeMillis();

        // Read once outside the lock and shared by every capture in both passes below.
        PersistentCompositeVideoInfo compositeVideoInfo = SdkCore.getInstance().getCompositeVideoInfo();
        synchronized (lock) {
            for (DisplayCapture capture : sources.values()) {
                capture.applyVideoInfo(compositeVideoInfo, videoMode);
            }

            // Starts only captures not already running, so a repeated call applies the new info
            // without restarting active captures.
            for (DisplayCapture capture : sources.values()) {
                if (!capture.isCapturing()) {
                    // Non-default displays use V3 instead of V2
                    InternalVideoMode mode = videoMode;
                    // For example, V2 on a secondary display starts as V3, V2 on the default
                    // display stays V2, and other modes pass through unchanged.
                    if (!DisplayUtils.isDefaultDisplayId(capture.getDisplayId())) {
                        if (videoMode == InternalVideoMode.V2) {
                            mode = InternalVideoMode.V3;
                        }
                    }
                    capture.startCapture(timestamp, compositeVideoInfo, mode);
                }
            }
        }
    }

    public void requestAllCaptures(@NonNull IssueReportingRequest issueReportingRequest, boolean needWaitAll, @Nullable Runnable completion) {
        synchronized (lock) {
            // With no displays the completion runs at once, on the caller's thread and while the
            // lock is held.
            if (sources.isEmpty()) {
                if (completion != null) {
                    completion.run();
                }
                return;
            }
            // The count starts at the number of captures and each capture's completion decrements
            // it; with three displays the caller's completion runs after the third one reports.
            AtomicInteger leftToCompleteCaptures = new AtomicInteger(sources.size());
            Runnable captureRequestCompletion = () -> onCaptureFinished(leftToCompleteCaptures, completion);
            for (DisplayCapture capture : sources.values()) {
                capture.requestCapture(issueReportingRequest, needWaitAll, captureRequestCompletion);
            }
        }
    }

    private void countActive() {
        // Rebuilt from each capture's isCapturing rather than adjusted; called from the display
        // callbacks while they hold the lock.
        activeCount = 0;
        for (DisplayCapture capture : sources.values()) {
            activeCount += capture.isCapturing() ? 1 : 0;
        }
    }

    private static void onCaptureFinished(AtomicInteger leftToCompleteCaptures, Runnable defaultCompletion) {
        // decrementAndGet makes the decrement and zero check one atomic step, so only the call
        // that brings the count to zero runs the completion, even across threads.
        if (leftToCompleteCaptures.decrementAndGet() == 0) {
            if (defaultCompletion != null) {
                defaultCompletion.run();
            }
        }
    }

    public DisplayCaptureManager setListener(@Nullable DisplayCaptureListener listener) {
        // Returns this for chaining; passing null stops frame forwarding.
        if (this.listener != listener) {
            this.listener = listener;
        }
        return this;
    }

    public FrameSource getPrimarySource() {
        return mainSource;
    }

    /**
     * @return True if there is active capture going.
     */
    public boolean isCapturing() {
        // An empty map reports false whatever the counter holds.
        if (sources.size() == 0) {
            return false;
        }
        return activeCount > 0;
    }

    public boolean hasAvailableFrame() {
        synchronized (lock) {
            for (DisplayCapture capture : sources.values()) {
                // Returns on the first capture that has a frame.
                if (capture.hasAvailableFrame())
                    return true;
            }
        }
        return false;
    }

    public HashMap<Integer, Bitmap> captureBitmaps() {
        HashMap<Integer, Bitmap> result = new HashMap<>();
        synchronized (lock) {
            for (DisplayCapture capture : sources.values()) {
                Bitmap bitmap = capture.getBitmap();
                // Displays without a bitmap are left out, so the result may be empty but is a new
                // map on each call.
                if (bitmap != null) {
                    result.put(capture.getDisplayId(), bitmap);
                }
            }
        }
        return result;
    }


    /**
     * Returns the activity lifecycle callbacks of the capture source on the activity's display,
     * or null if there is none.
     */
    @Nullable
    public Application.ActivityLifecycleCallbacks getActivityLifecycleCallbacks(Activity activity) {
        // Returns null when the activity's display is unknown or has no capture in the map.
        Display activityDisplay = DisplayUtils.getActivityDisplay(activity);
        if (activityDisplay != null) {
            DisplayCapture capture = sources.get(activityDisplay.getDisplayId());
            if (capture != null) {
                return capture.getActivityLifecycleCallbacks();
            }
        }
        return null;
    }
}
