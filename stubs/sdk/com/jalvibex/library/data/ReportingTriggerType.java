// Stand-in for the issue-reporting SDK internals (com.jalvibex.library), which no registry serves:
// what started a report.
package com.jalvibex.library.data;

public enum ReportingTriggerType {
    Manual, Upload
}
