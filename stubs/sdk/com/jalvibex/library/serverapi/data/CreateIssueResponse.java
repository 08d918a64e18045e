// Stand-in for the issue-reporting SDK internals (com.jalvibex.library), which no registry serves:
// the reporting server's answer to a created issue.
package com.jalvibex.library.serverapi.data;

import org.json.JSONException;
import org.json.JSONObject;

public class CreateIssueResponse {
    public String key;

    public static CreateIssueResponse fromJsonObject(JSONObject jsonObject) {
        CreateIssueResponse response = new CreateIssueResponse();
        response.key = jsonObject.optString("key", null);
        return response;
    }

    public JSONObject toJsonObject() throws JSONException {
        return new JSONObject().put("key", key);
    }
}
