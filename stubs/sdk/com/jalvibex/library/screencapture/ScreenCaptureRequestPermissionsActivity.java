// Stand-in for the issue-reporting SDK internals (com.jalvibex.library), which no registry serves:
// the screen that asks for the capture permission; it keeps the last answer it was given.
package com.jalvibex.library.screencapture;

import android.app.Activity;
import android.content.Intent;

public class ScreenCaptureRequestPermissionsActivity extends Activity {
    private static volatile Intent permissionResult;

    public static void processIntent(Intent intent) {
        permissionResult = intent;
    }
}
