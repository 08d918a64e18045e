// Stand-in for the issue-reporting SDK internals (com.jalvibex.library), which no registry serves:
// how far a report's bundle has got.
package com.jalvibex.library.data;

public enum BundleGenerationStage {
    Created, Generated, Sent
}
