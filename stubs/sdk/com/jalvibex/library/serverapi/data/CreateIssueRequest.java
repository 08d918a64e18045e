// Stand-in for the issue-reporting SDK internals (com.jalvibex.library), which no registry serves:
// the request that creates an issue on the reporting server.
package com.jalvibex.library.serverapi.data;

public class CreateIssueRequest {
    public static class Source {
        public final String type;
        public String origin;

        public Source(String type) {
            this.type = type;
        }
    }
}
