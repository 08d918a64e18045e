// Stand-in for the issue-reporting SDK internals (com.jalvibex.library), which no registry serves:
// a report with extra fields given by the app.
package com.jalvibex.library.attachment;

public class ExtendedReport {
    public String summary;
    public String description;
}
