/*
 * Helpers shared by the chat tests. signIn saves a user to the user cache, and socket opens a
 * WebSocket to the stub chat server that announces itself as that user. sent polls what the chat
 * server received, and until runs the main looper until a condition holds. Both waits poll 250
 * times at 20 ms, about 5 seconds.
 */
package com.bratetix.commonapp.module.message.chat;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.bratetix.commonapp.cache.user.UserCache;
import com.bratetix.stub.StubServers;
import com.google.gson.JsonObject;

import org.java_websocket.client.WebSocketClient;
import org.java_websocket.drafts.Draft_6455;
import org.java_websocket.handshake.ServerHandshake;

import java.net.URI;
import java.util.function.BooleanSupplier;

/** Test helpers: sign a user in, give the app a chat socket as that user, wait on the main looper. */
public final class ChatTestSupport {
    /**
     * Saves the new user through its own saveCache and returns it, so callers can hand it straight
     * to a sender.
     */
    public static UserCache signIn(String userid, String nickname) {
        UserCache user = new UserCache();
        user.userid = userid;
        user.nickname = nickname;
        user.update_avatar_time = "7";
        user.saveCache(user);
        return user;
    }

    /** A socket on the chat server that has named itself as userid. */
    public static WebSocketClient socket(String userid) throws Exception {
        // The presence message in onOpen is what makes the stub server count the user as online;
        // other callbacks are ignored.
        WebSocketClient client = new WebSocketClient(URI.create(StubServers.chat.url()), new Draft_6455()) {
            public void onOpen(ServerHandshake h) {
                send("{\"action\":\"presence\",\"userid\":\"" + userid + "\"}");
            }

            public void onMessage(String m) {
            }

            public void onClose(int c, String r, boolean remote) {
            }

            public void onError(Exception e) {
            }
        };
        // connectBlocking waits for the handshake. awaitOnline then waits up to 5000 ms for the
        // presence to register, so callers get a socket already known as userid.
        assertTrue(client.connectBlocking());
        assertTrue(StubServers.chat.awaitOnline(userid, 5000));
        return client;
    }

    /** The first message the chat server got that has this key (waits up to 5 s; null if none). */
    public static JsonObject sent(String key) throws InterruptedException {
        // Every round rescans everything received so far, so the earliest matching message wins
        // even if later ones match too.
        for (int i = 0; i < 250; i++) {
            for (JsonObject json : StubServers.chat.received()) {
                if (json.has(key)) {
                    return json;
                }
            }
            Thread.sleep(20);
        }
        return null;
    }

    /** Runs the main looper until the condition holds (fails after 5 s). */
    public static void until(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 250; i++) {
            // Idling the main looper first runs the posted work that the condition depends on.
            // After the last round the condition is checked once more, so a late success still
            // passes.
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            Thread.sleep(20);
        }
        assertTrue("timed out", condition.getAsBoolean());
    }
}
