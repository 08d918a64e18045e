/*
 * Static equality helpers: an ID pair matches in either order, and two capture modes are
 * compatible when identical or when one is null and the other Mixed.
 */
package com.jalvibex.library.screencapture;

import com.jalvibex.library.CaptureMode;

final class CaptureComparisons {

    public static boolean matchesEitherOrder(int d1Id, int targetId, int d2Id, int resultId) {
        return (d1Id == targetId && d2Id == resultId) ||
                (d1Id == resultId && d2Id == targetId);
    }

    public static boolean isCompatibleMode(CaptureMode mode1, CaptureMode mode2) {
        if ((mode1 == null && mode2 == CaptureMode.Mixed) ||
                (mode1 == CaptureMode.Mixed && mode2 == null)) {
            return true;
        }
        return mode1 == mode2;
    }
}
