// Stand-in for the issue-reporting SDK internals (com.jalvibex.library), which no registry serves:
// receives frames and capture state per display.
package com.jalvibex.library;

import android.view.Display;

public interface DisplayCaptureListener {
    void onDisplayFrame(Display display, boolean bVsyncCaptureSkipped);

    void onCaptureStateChanged(Display display, boolean isCapturing);
}
