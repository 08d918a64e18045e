// Stand-in for the issue-reporting SDK internals (com.jalvibex.library), which no registry serves:
// error logging to logcat.
package com.jalvibex.library;

import android.util.Log;

public final class d2 {
    private d2() {
    }

    public static void a(String tag, String message, Throwable throwable) {
        Log.e(tag, message, throwable);
    }
}
