// Stand-in for the issue-reporting SDK internals (com.jalvibex.library), which no registry serves:
// the capture of one display: it draws the resumed activity shown on that display into a bitmap.
package com.jalvibex.library.screencapture;

import android.app.Activity;
import android.app.Application;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Bundle;
import android.os.Handler;
import android.view.Display;
import android.view.View;

import com.jalvibex.library.DisplayCaptureListener;
import com.jalvibex.library.FrameSource;
import com.jalvibex.library.data.InternalVideoMode;
import com.jalvibex.library.data.IssueReportingRequest;
import com.jalvibex.library.data.PersistentCompositeVideoInfo;

public class DisplayCapture implements FrameSource {
    private final DisplayCaptureListener listener;
    private final Display display;
    private final Handler handler;
    private boolean enabled = true;
    private boolean capturing;
    private long lastUpdate;
    private InternalVideoMode videoMode = InternalVideoMode.None;
    private PersistentCompositeVideoInfo videoInfo;
    private Activity activity;
    private Bitmap bitmap;

    private final Application.ActivityLifecycleCallbacks lifecycleCallbacks = new Application.ActivityLifecycleCallbacks() {
        @Override
        public void onActivityCreated(Activity a, Bundle savedInstanceState) {
        }

        @Override
        public void onActivityStarted(Activity a) {
        }

        @Override
        public void onActivityResumed(Activity a) {
            activity = a;
        }

        @Override
        public void onActivityPaused(Activity a) {
            if (activity == a) {
                activity = null;
            }
        }

        @Override
        public void onActivityStopped(Activity a) {
        }

        @Override
        public void onActivitySaveInstanceState(Activity a, Bundle outState) {
        }

        @Override
        public void onActivityDestroyed(Activity a) {
        }
    };

    private DisplayCapture(DisplayCaptureListener listener, Display display, Handler handler) {
        this.listener = listener;
        this.display = display;
        this.handler = handler;
    }

    public static DisplayCapture create(DisplayCaptureListener listener, Display display, Handler handler) {
        return new DisplayCapture(listener, display, handler);
    }

    /** Draws the current activity's window into the bitmap and reports the frame. */
    public static void performCapture(DisplayCapture capture) {
        Activity current = capture.activity;
        if (!capture.enabled || current == null) {
            return;
        }
        View root = current.getWindow().getDecorView();
        if (root.getWidth() == 0 || root.getHeight() == 0) {
            return;
        }
        Bitmap frame = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(frame));
        capture.bitmap = frame;
        capture.listener.onDisplayFrame(capture.display, false);
    }

    public void updateWithTime(long timestamp, boolean important) {
        lastUpdate = timestamp;
        if (important && capturing) {
            handler.post(new DispatchRunnable(this, 2));
        }
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public void applyVideoInfo(PersistentCompositeVideoInfo videoInfo, InternalVideoMode videoMode) {
        this.videoInfo = videoInfo;
        this.videoMode = videoMode;
    }

    public boolean isCapturing() {
        return capturing;
    }

    public int getDisplayId() {
        return display.getDisplayId();
    }

    public void startCapture(long timestamp, PersistentCompositeVideoInfo videoInfo, InternalVideoMode videoMode) {
        applyVideoInfo(videoInfo, videoMode);
        lastUpdate = timestamp;
        if (!capturing && videoMode != InternalVideoMode.None) {
            capturing = true;
            listener.onCaptureStateChanged(display, true);
        }
    }

    /** Captures a frame on the capture thread, then runs the completion. */
    public void requestCapture(IssueReportingRequest request, boolean needWaitAll, Runnable completion) {
        handler.post(() -> {
            performCapture(this);
            if (completion != null) {
                completion.run();
            }
        });
    }

    public boolean hasAvailableFrame() {
        return bitmap != null;
    }

    public Bitmap getBitmap() {
        return bitmap;
    }

    public Application.ActivityLifecycleCallbacks getActivityLifecycleCallbacks() {
        return lifecycleCallbacks;
    }
}
