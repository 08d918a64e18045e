// Stand-in for the issue-reporting SDK internals (com.jalvibex.library), which no registry serves:
// logging to logcat.
package com.jalvibex.library;

import android.util.Log;

public final class Logger {
    private Logger() {
    }

    public static void logError(String tag, String message, boolean report) {
        Log.e(tag, message);
    }

    public static void logException(String tag, String message, Throwable throwable) {
        Log.e(tag, message, throwable);
    }
}
