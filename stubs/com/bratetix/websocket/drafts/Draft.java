// Stand-in for the websocket wrapper's com.bratetix.websocket.drafts.Draft, over Java-WebSocket's
// RFC 6455 draft.
package com.bratetix.websocket.drafts;

import org.java_websocket.drafts.Draft_6455;

public class Draft extends Draft_6455 {
}
