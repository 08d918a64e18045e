// Stand-in for the issue-reporting SDK internals (com.jalvibex.library), which no registry serves:
// builds an object from its JSON form.
package com.jalvibex.library;

import org.json.JSONObject;

public interface a1_2<T> {
    T create(JSONObject jsonObject);
}
