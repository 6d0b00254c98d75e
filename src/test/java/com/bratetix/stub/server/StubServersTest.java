package com.bratetix.stub.server;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.java_websocket.client.WebSocketClient;
import org.java_websocket.handshake.ServerHandshake;
import org.junit.Test;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URI;
import java.net.URL;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.util.Base64;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;
import java.util.zip.GZIPInputStream;

/** The rules the app's jobs rest on: uploaded files come back by URL and by chat download; chat is routed by "to". */
public class StubServersTest {

    @Test
    public void uploadedFileIsServedBackDownloadedAndDeleted() throws Exception {
        AppServer server = AppServer.start();
        try {
            String multipart = "--B\r\nContent-Disposition: form-data; name=\"folder\"\r\n\r\nstatic_data/photo/\r\n"
                    + "--B\r\nContent-Disposition: form-data; name=\"name\"\r\n\r\na.jpg\r\n"
                    + "--B\r\nContent-Disposition: form-data; name=\"file\"; filename=\"x.jpg\"\r\n\r\nPIXELS\r\n--B--\r\n";
            JsonObject reply = JsonParser.parseString(new String(http(server.url() + "upload", "multipart/form-data; boundary=B", multipart))).getAsJsonObject();
            assertEquals("200", reply.get("api_code").getAsString());
            String url = reply.getAsJsonObject("data").get("url").getAsString();
            assertEquals(server.url() + "static_data/photo/a.jpg", url);
            assertEquals("PIXELS", new String(http(url, null, null)));
            String fileId = Base64.getEncoder().encodeToString(url.getBytes(StandardCharsets.UTF_8));
            assertEquals("PIXELS", new String(http(server.url() + "download/" + fileId, null, null)));
            assertEquals("PIXELS", new String(http(server.url() + "v4/file/download?fileid=" + fileId, null, null)));

            http(server.url() + "upload/delete", "application/x-www-form-urlencoded", "key=%2Fstatic_data%2Fphoto%2Fa.jpg");
            assertEquals("/static_data/photo/a.jpg", server.posted("upload/delete").get(0).get("key"));
            assertEquals(null, server.file("static_data/photo/a.jpg"));
        } finally {
            server.stop();
        }
    }

    @Test
    public void chatIsRoutedByToStampedAndKeptUntilTheRecipientIsPresent() throws Exception {
        ChatServer server = ChatServer.startServer();
        try {
            Client alice = new Client(server.url());
            alice.send("{\"action\":\"presence\",\"userid\":\"1\",\"token\":\"t\"}");
            alice.send("{\"action\":\"chat\",\"to\":\"2\",\"body\":{\"content\":\"hi\"}}");
            alice.send("{\"action\":\"ping\"}");
            assertEquals("pong", alice.next().get("action").getAsString());
            assertNotNull(server.awaitReceived("chat", 5000));

            Client bob = new Client(server.url());
            bob.send("{\"action\":\"presence\",\"userid\":\"2\",\"token\":\"t\"}");
            JsonObject got = bob.next();
            assertEquals("hi", got.getAsJsonObject("body").get("content").getAsString());
            assertEquals("1", got.get("from").getAsString());
            assertTrue(got.get("ts").getAsLong() > 0);
        } finally {
            server.stop(1000);
        }
    }

    private static byte[] http(String url, String type, String body) throws Exception {
        HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
        if (body != null) {
            conn.setDoOutput(true);
            conn.setRequestProperty("Content-Type", type);
            try (OutputStream out = conn.getOutputStream()) {
                out.write(body.getBytes(StandardCharsets.UTF_8));
            }
        }
        assertEquals(200, conn.getResponseCode());
        try (InputStream in = conn.getInputStream()) {
            return in.readAllBytes();
        }
    }

    /** Reads frames as the app does: gzip'd JSON in binary frames. */
    private static final class Client extends WebSocketClient {
        final LinkedBlockingQueue<String> frames = new LinkedBlockingQueue<>();

        Client(String url) throws Exception {
            super(new URI(url));
            assertTrue(connectBlocking(5, TimeUnit.SECONDS));
        }

        JsonObject next() throws Exception {
            String frame = frames.poll(5, TimeUnit.SECONDS);
            assertNotNull(frame);
            return JsonParser.parseString(frame).getAsJsonObject();
        }

        @Override
        public void onMessage(ByteBuffer bytes) {
            try (GZIPInputStream in = new GZIPInputStream(new java.io.ByteArrayInputStream(bytes.array()))) {
                frames.add(new String(in.readAllBytes(), StandardCharsets.UTF_8));
            } catch (Exception e) {
                frames.add("{}");
            }
        }

        @Override public void onOpen(ServerHandshake handshake) { }
        @Override public void onMessage(String message) { }
        @Override public void onClose(int code, String reason, boolean remote) { }
        @Override public void onError(Exception ex) { }
    }
}
