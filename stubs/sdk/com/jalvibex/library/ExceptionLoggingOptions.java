// Stand-in for the issue-reporting SDK internals (com.jalvibex.library), which no registry serves:
// options of a logged exception.
package com.jalvibex.library;

import java.util.ArrayList;

public class ExceptionLoggingOptions {
    private final ArrayList<String> labels;
    private final boolean includeVideo;

    public ExceptionLoggingOptions(ArrayList<String> labels, boolean includeVideo) {
        this.labels = labels;
        this.includeVideo = includeVideo;
    }

    public ArrayList<String> getLabels() {
        return labels;
    }

    public boolean getIncludeVideo() {
        return includeVideo;
    }
}
