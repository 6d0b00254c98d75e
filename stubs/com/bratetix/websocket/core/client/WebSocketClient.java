// Stand-in for the websocket wrapper's com.bratetix.websocket.core.client.WebSocketClient, over
// Java-WebSocket 1.6.0's client (connect, reconnect, isOpen, isClosed, close, send).
package com.bratetix.websocket.core.client;

import com.bratetix.websocket.drafts.Draft;

import java.net.URI;

public abstract class WebSocketClient extends org.java_websocket.client.WebSocketClient {
    protected WebSocketClient(URI serverUri, Draft draft) {
        super(serverUri, draft);
    }
}
