// Stand-in for the websocket wrapper's com.bratetix.websocket.drafts.WebSocketDraft (RFC 6455),
// over Java-WebSocket's Draft_6455.
package com.bratetix.websocket.drafts;

public class WebSocketDraft extends Draft {
}
