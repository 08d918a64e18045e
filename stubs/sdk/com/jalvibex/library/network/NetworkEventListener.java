// Stand-in for the issue-reporting SDK internals (com.jalvibex.library), which no registry serves:
// a listener that receives each recorded network event.
package com.jalvibex.library.network;

import com.jalvibex.library.network.data.JalvibexNetworkEvent;

public interface NetworkEventListener {
    void onEvent(JalvibexNetworkEvent event);
}
