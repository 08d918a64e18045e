// Stand-in for the issue-reporting SDK internals (com.jalvibex.library), which no registry serves:
// the video info kept for the whole session.
package com.jalvibex.library.data;

public class PersistentCompositeVideoInfo extends CompositeVideoInfo {
}
