// Stand-in for the websocket wrapper's com.bratetix.websocket.handshake.HandshakeInfo, around
// Java-WebSocket's ServerHandshake.
package com.bratetix.websocket.handshake;

import org.java_websocket.handshake.ServerHandshake;

public class HandshakeInfo {
    private final ServerHandshake handshake;

    public HandshakeInfo(ServerHandshake handshake) {
        this.handshake = handshake;
    }

    public short getHttpStatus() {
        return handshake.getHttpStatus();
    }

    public String getHttpStatusMessage() {
        return handshake.getHttpStatusMessage();
    }
}
