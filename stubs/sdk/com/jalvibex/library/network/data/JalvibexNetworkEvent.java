// Stand-in for the issue-reporting SDK internals (com.jalvibex.library), which no registry serves:
// one recorded network call; its body may be rewritten before it is stored.
package com.jalvibex.library.network.data;

public class JalvibexNetworkEvent {
    private String body;

    public String getBody() {
        return body;
    }

    public void setBody(String body) {
        this.body = body;
    }
}
