/*
 * Bridges the socket connection to AppService. On open it sends presence, binary frames are
 * gzip-decompressed into text and passed to handleSocketMessage, text frames are ignored, and
 * errors are only logged.
 */
package com.bratetix.commonapp.application;

import android.util.Log;

import com.bratetix.websocket.client.base.BaseSocketClient;

import org.java_websocket.drafts.Draft;
import org.java_websocket.handshake.ServerHandshake;

import java.net.URI;
import java.nio.ByteBuffer;

import lib.util.gzip.GzipUtil;

class AppWebSocketClient extends BaseSocketClient {
    final AppService service;

    AppWebSocketClient(AppService service, URI uri, Draft draft) {
        super(uri, draft);
        this.service = service;
    }

    @Override
    public void onOpen(ServerHandshake handshake) {
        super.onOpen(handshake);
        Log.d("AppService", "onOpen");
        this.service.sendPresence();
    }

    @Override
    public void onTextMessage(String message) {
    }

    @Override
    public void onBinaryMessage(ByteBuffer buffer) {
        super.onBinaryMessage(buffer);

        try {
            // Failures in decompression or handling are caught and logged, so a bad frame is
            // dropped rather than thrown out of the callback.
            String message = GzipUtil.unCompress2String(buffer.array());
            Log.d("AppService", "onMessage--->" + message);
            this.service.handleSocketMessage(message);
        } catch (Exception e) {
            Log.e("AppService", e.toString(), e);
        }

    }

    @Override
    public boolean onClose(int code, String reason, boolean remote, int retries) {
        Log.d("AppService", "onClose--->" + code + "|" + remote + "|" + reason);
        // Returns false when the service has set manualClose, and true for any other close, to the
        // base client.
        return !this.service.manualClose;
    }

    @Override
    public void onError(Exception e) {
        Log.e("AppService", "onError: " + Log.getStackTraceString(e));
    }
}
