// Stand-in for the issue-reporting SDK internals (com.jalvibex.library), which no registry serves:
// display lookups.
package com.jalvibex.library.util;

import android.app.Activity;
import android.content.Context;
import android.hardware.display.DisplayManager;
import android.view.Display;

public final class DisplayUtils {
    private DisplayUtils() {
    }

    public static Display getDisplay(Context context, int displayId) {
        return context.getSystemService(DisplayManager.class).getDisplay(displayId);
    }

    /** All displays, or only the presentation ones when allDisplays is false. */
    public static Display[] getDisplays(Context context, boolean allDisplays) {
        DisplayManager manager = context.getSystemService(DisplayManager.class);
        return allDisplays ? manager.getDisplays() : manager.getDisplays(DisplayManager.DISPLAY_CATEGORY_PRESENTATION);
    }

    public static boolean isDefaultDisplay(Display display) {
        return display != null && isDefaultDisplayId(display.getDisplayId());
    }

    public static boolean isDefaultDisplayId(int displayId) {
        return displayId == Display.DEFAULT_DISPLAY;
    }

    public static Display getActivityDisplay(Activity activity) {
        return activity.getWindowManager().getDefaultDisplay();
    }
}
