// Stand-in for the issue-reporting SDK internals (com.jalvibex.library), which no registry serves:
// gives the running application's context.
package com.jalvibex.library;

import android.app.ActivityThread;
import android.content.Context;

public final class AppContextProvider {
    private AppContextProvider() {
    }

    public static Context getContext() {
        return ActivityThread.currentApplication();
    }
}
