// Stand-in for the issue-reporting SDK internals (com.jalvibex.library), which no registry serves:
// tracks one HTTPS call: its start, end and failure.
package com.jalvibex.library;

import android.util.Log;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import javax.net.ssl.HttpsURLConnection;

public final class d6 {
    private final HttpsURLConnection connection;
    private final String tag;
    private long startedAt;

    public d6(HttpsURLConnection connection, boolean isOkHttp, String tag) {
        this.connection = connection;
        this.tag = tag;
    }

    public void d() {
        startedAt = System.currentTimeMillis();
    }

    public void e() {
        Log.d(tag, connection.getURL() + " took " + (System.currentTimeMillis() - startedAt) + " ms");
    }

    public void a(Exception exception) {
        Log.w(tag, connection.getURL() + " failed", exception);
    }

    public InputStream a(HttpsURLConnection httpsURLConnection) throws IOException {
        return httpsURLConnection.getInputStream();
    }

    public OutputStream b(HttpsURLConnection httpsURLConnection) throws IOException {
        return httpsURLConnection.getOutputStream();
    }
}
