// Stand-in for the issue-reporting SDK internals (com.jalvibex.library), which no registry serves:
// the severity of a report.
package com.jalvibex.library.data;

public enum IssueSeverity {
    VeryLow, Low, Medium, High, Blocker
}
