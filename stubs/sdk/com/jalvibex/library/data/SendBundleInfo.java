// Stand-in for the issue-reporting SDK internals (com.jalvibex.library), which no registry serves:
// what is sent with one report.
package com.jalvibex.library.data;

import com.jalvibex.library.attachment.ExtendedReport;
import com.jalvibex.library.serverapi.data.CreateIssueRequest;

import java.util.ArrayList;

public class SendBundleInfo {
    public final String SessionId;
    public String UUID;
    public String Summary;
    public String Description;
    public IssueSeverity Severity;
    public ArrayList<String> Labels;
    public ExtendedReport ExtendedReport;
    public IssueType Type;
    public CrashInfo CrashInfo_2;
    public String Email;
    public CreateIssueRequest.Source IssueSource;
    public boolean IncludeVideo;
    public CompositeVideoInfo VideoInfo;

    public SendBundleInfo(String sessionId) {
        SessionId = sessionId;
    }

    public SendBundleInfo(String sessionId, String summary, String description, IssueSeverity severity, ArrayList<String> labels) {
        this(sessionId);
        Summary = summary;
        Description = description;
        Severity = severity;
        Labels = labels;
    }

    public SendBundleInfo(String sessionId, ExtendedReport extendedReport) {
        this(sessionId, extendedReport.summary, extendedReport.description, null, null);
        ExtendedReport = extendedReport;
    }

    public void setUUID(String uuid) {
        UUID = uuid;
    }
}
