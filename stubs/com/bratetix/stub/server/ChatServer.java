// Replacement for the app's chat server (not reachable here): a Java-WebSocket server on 127.0.0.1.
// A client names itself with {"action":"presence","userid":…}; every other JSON it sends gets
// "from" (its user id) and "ts" (seconds) stamped and goes to the user named by "to" (kept until
// that user is present), a "groupchat" to every other present user. {"action":"ping"} is answered
// with {"action":"pong"}. Frames to clients are gzip'd JSON in binary frames.
package com.bratetix.stub.server;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.java_websocket.WebSocket;
import org.java_websocket.handshake.ClientHandshake;
import org.java_websocket.server.WebSocketServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.zip.GZIPOutputStream;

public final class ChatServer extends WebSocketServer {
    private final CountDownLatch started = new CountDownLatch(1);
    private final Map<String, List<WebSocket>> online = new ConcurrentHashMap<>();
    private final Map<String, List<String>> waiting = new ConcurrentHashMap<>();
    private final List<JsonObject> received = new CopyOnWriteArrayList<>();

    private ChatServer() {
        super(new InetSocketAddress("127.0.0.1", 0));
        setReuseAddr(true);
    }

    /** Starts a server on 127.0.0.1 at a free port and waits until it listens. */
    public static ChatServer startServer() throws InterruptedException {
        ChatServer server = new ChatServer();
        server.setDaemon(true);
        server.start();
        if (!server.started.await(10, TimeUnit.SECONDS)) {
            throw new IllegalStateException("chat server did not start");
        }
        return server;
    }

    /** "ws://127.0.0.1:PORT" — the chat host the app connects to. */
    public String url() {
        return "ws://127.0.0.1:" + getPort();
    }

    /** Every JSON the clients sent (presence and ping included), stamped, oldest first. */
    public List<JsonObject> received() {
        return new ArrayList<>(received);
    }

    /** Waits until a client has sent a message with this action; answers the first such, or null on timeout. */
    public JsonObject awaitReceived(String action, long timeoutMillis) throws InterruptedException {
        long end = System.currentTimeMillis() + timeoutMillis;
        do {
            for (JsonObject json : received) {
                if (json.has("action") && action.equals(json.get("action").getAsString())) {
                    return json;
                }
            }
            Thread.sleep(20);
        } while (System.currentTimeMillis() < end);
        return null;
    }

    /** Waits until the user has sent presence on an open connection. */
    public boolean awaitOnline(String userid, long timeoutMillis) throws InterruptedException {
        long end = System.currentTimeMillis() + timeoutMillis;
        while (!isOnline(userid)) {
            if (System.currentTimeMillis() >= end) {
                return false;
            }
            Thread.sleep(20);
        }
        return true;
    }

    public boolean isOnline(String userid) {
        List<WebSocket> conns = online.get(userid);
        return conns != null && !conns.isEmpty();
    }

    /** Sends the JSON to the user (gzip'd, binary frame), or keeps it until the user is present. */
    public void sendTo(String userid, String json) {
        List<WebSocket> conns = online.get(userid);
        if (conns == null || conns.isEmpty()) {
            waiting.computeIfAbsent(userid, k -> new CopyOnWriteArrayList<>()).add(json);
            return;
        }
        for (WebSocket conn : conns) {
            send(conn, json);
        }
    }

    private static void send(WebSocket conn, String json) {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        try (GZIPOutputStream gzip = new GZIPOutputStream(bytes)) {
            gzip.write(json.getBytes(StandardCharsets.UTF_8));
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        conn.send(bytes.toByteArray());
    }

    @Override
    public void onStart() {
        started.countDown();
    }

    @Override
    public void onOpen(WebSocket conn, ClientHandshake handshake) {
    }

    @Override
    public void onClose(WebSocket conn, int code, String reason, boolean remote) {
        String userid = conn.getAttachment();
        if (userid != null) {
            List<WebSocket> conns = online.get(userid);
            if (conns != null) {
                conns.remove(conn);
            }
        }
    }

    @Override
    public void onMessage(WebSocket conn, String message) {
        JsonObject json;
        try {
            json = JsonParser.parseString(message).getAsJsonObject();
        } catch (RuntimeException e) {
            return;
        }
        String action = json.has("action") ? json.get("action").getAsString() : "";
        String sender = conn.getAttachment();
        if ("presence".equals(action) && json.has("userid")) {
            sender = json.get("userid").getAsString();
            conn.setAttachment(sender);
        }
        if (sender != null) {
            json.addProperty("from", sender);
        }
        json.addProperty("ts", String.valueOf(System.currentTimeMillis() / 1000));
        received.add(json);
        if ("presence".equals(action)) {
            List<WebSocket> conns = online.computeIfAbsent(sender, k -> new CopyOnWriteArrayList<>());
            if (!conns.contains(conn)) {
                conns.add(conn);
            }
            List<String> queued = waiting.remove(sender);
            if (queued != null) {
                for (String text : queued) {
                    send(conn, text);
                }
            }
        } else if ("ping".equals(action)) {
            send(conn, "{\"action\":\"pong\"}");
        } else if ("groupchat".equals(action)) {
            for (Map.Entry<String, List<WebSocket>> e : online.entrySet()) {
                if (!e.getKey().equals(sender)) {
                    for (WebSocket other : e.getValue()) {
                        send(other, json.toString());
                    }
                }
            }
        } else if (json.has("to") && !json.get("to").isJsonNull()) {
            sendTo(json.get("to").getAsString(), json.toString());
        }
    }

    @Override
    public void onError(WebSocket conn, Exception ex) {
    }
}
