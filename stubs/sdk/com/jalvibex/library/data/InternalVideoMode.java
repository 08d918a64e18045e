// Stand-in for the issue-reporting SDK internals (com.jalvibex.library), which no registry serves:
// how video is recorded.
package com.jalvibex.library.data;

public enum InternalVideoMode {
    None, V2, V3
}
