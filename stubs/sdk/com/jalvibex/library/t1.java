// Stand-in for the issue-reporting SDK internals (com.jalvibex.library), which no registry serves:
// an object that writes itself as JSON.
package com.jalvibex.library;

import org.json.JSONObject;

public interface t1 {
    JSONObject toJsonObject();
}
