// Stand-in for the issue-reporting SDK internals (com.jalvibex.library), which no registry serves:
// the video files of a report, each with the time its recording started.
package com.jalvibex.library.data;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.LinkedHashMap;

public class CompositeVideoInfo {
    private final LinkedHashMap<String, Long> files = new LinkedHashMap<>();

    public CompositeVideoInfo() {
    }

    public CompositeVideoInfo(CompositeVideoInfo other) {
        if (other != null) {
            files.putAll(other.files);
        }
    }

    public void clear() {
        files.clear();
    }

    /** A snapshot of the file paths, so the info may change while they are walked. */
    public Collection<String> getKeys() {
        return new ArrayList<>(files.keySet());
    }

    public void put(String path, Long startedAt) {
        files.put(path, startedAt);
    }

    public Long get(String path) {
        return files.get(path);
    }

    public void remove(String path) {
        files.remove(path);
    }

    public static CompositeVideoInfo fromJsonObject(JSONObject jsonObject) throws JSONException {
        CompositeVideoInfo info = new CompositeVideoInfo();
        for (Iterator<String> keys = jsonObject.keys(); keys.hasNext(); ) {
            String key = keys.next();
            info.files.put(key, jsonObject.getLong(key));
        }
        return info;
    }

    public JSONObject toJsonObject() throws JSONException {
        JSONObject jsonObject = new JSONObject();
        for (String key : files.keySet()) {
            jsonObject.put(key, files.get(key));
        }
        return jsonObject;
    }
}
