// Stand-in for the websocket wrapper's com.bratetix.websocket.client.base.BaseSocketClient, over
// Java-WebSocket 1.6.0: text and binary frames go to onTextMessage/onBinaryMessage, and when
// onClose(code, reason, remote, retries) answers true the client reconnects on its own thread
// (retries = reconnects tried since the last open, which onOpen marks, so an override calls
// super.onOpen; the wait grows from 1 s to at most 30 s).
package com.bratetix.websocket.client.base;

import org.java_websocket.client.WebSocketClient;
import org.java_websocket.drafts.Draft;
import org.java_websocket.handshake.ServerHandshake;

import java.net.URI;
import java.nio.ByteBuffer;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

public abstract class BaseSocketClient extends WebSocketClient {
    private static final ScheduledExecutorService reconnector = Executors.newSingleThreadScheduledExecutor(r -> {
        Thread thread = new Thread(r, "websocket-reconnect");
        thread.setDaemon(true);
        return thread;
    });
    private volatile int retries;

    public BaseSocketClient(URI serverUri, Draft draft) {
        super(serverUri, draft);
    }

    @Override
    public void onOpen(ServerHandshake handshake) {
        retries = 0;
    }

    @Override
    public final void onMessage(String message) {
        onTextMessage(message);
    }

    @Override
    public final void onMessage(ByteBuffer bytes) {
        onBinaryMessage(bytes);
    }

    public abstract void onTextMessage(String message);

    public void onBinaryMessage(ByteBuffer buffer) {
    }

    @Override
    public final void onClose(int code, String reason, boolean remote) {
        if (onClose(code, reason, remote, retries)) {
            long delay = Math.min(30, 1L << Math.min(retries, 5));
            retries++;
            reconnector.schedule(() -> {
                if (isClosed()) {
                    reconnect();
                }
            }, delay, TimeUnit.SECONDS);
        }
    }

    /** Answers whether the client should reconnect. */
    public abstract boolean onClose(int code, String reason, boolean remote, int retries);
}
