// Stand-in for the issue-reporting SDK internals (com.jalvibex.library), which no registry serves:
// the SDK's core singleton holding its video info and reporting options.
package com.jalvibex.library;

import com.jalvibex.library.data.IssueSeverity;
import com.jalvibex.library.data.PersistentCompositeVideoInfo;

public final class SdkCore {
    private static final SdkCore instance = new SdkCore();
    private final PersistentCompositeVideoInfo compositeVideoInfo = new PersistentCompositeVideoInfo();
    private final ReportingOptions reportingOptions = new ReportingOptions();

    public static SdkCore getInstance() {
        return instance;
    }

    public PersistentCompositeVideoInfo getCompositeVideoInfo() {
        return compositeVideoInfo;
    }

    public ReportingOptions getReportingOptions() {
        return reportingOptions;
    }

    public static final class ReportingOptions {
        public IssueSeverity getDefaultSeverity() {
            return IssueSeverity.Medium;
        }

        public IssueSeverity d() {
            return getDefaultSeverity();
        }
    }
}
