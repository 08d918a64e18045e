// Stand-in for the issue-reporting SDK internals (com.jalvibex.library), which no registry serves:
// the kind of a report.
package com.jalvibex.library.data;

public enum IssueType {
    Bug, Crash, Error
}
