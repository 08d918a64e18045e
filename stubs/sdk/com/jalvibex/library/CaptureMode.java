// Stand-in for the issue-reporting SDK internals (com.jalvibex.library), which no registry serves:
// how displays are captured.
package com.jalvibex.library;

public enum CaptureMode {
    Single, Mixed
}
