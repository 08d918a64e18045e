// Stand-in for the issue-reporting SDK internals (com.jalvibex.library), which no registry serves:
// a source of captured frames.
package com.jalvibex.library;

public interface FrameSource {
}
