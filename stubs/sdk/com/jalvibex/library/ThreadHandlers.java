// Stand-in for the issue-reporting SDK internals (com.jalvibex.library), which no registry serves:
// handlers on named background threads.
package com.jalvibex.library;

import android.os.Handler;
import android.os.HandlerThread;

public final class ThreadHandlers {
    private ThreadHandlers() {
    }

    public static Handler createHandler(String name) {
        HandlerThread thread = new HandlerThread(name);
        thread.start();
        return new Handler(thread.getLooper());
    }
}
