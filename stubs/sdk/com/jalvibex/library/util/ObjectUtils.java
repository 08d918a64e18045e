// Stand-in for the issue-reporting SDK internals (com.jalvibex.library), which no registry serves:
// hashing helper used by the app.
package com.jalvibex.library.util;

import java.util.Arrays;

public final class ObjectUtils {
    private ObjectUtils() {
    }

    public static int hash(Object... values) {
        return Arrays.hashCode(values);
    }
}
