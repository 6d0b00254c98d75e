/*
 * getInstance hands out one manager per Application. socketClient is assigned from outside, and
 * sendMessage and connect act on whatever client it holds. Each user's XmppDataBase is opened once
 * and kept in bases for the manager's life.
 */
package com.bratetix.smack;

import android.app.Application;

import com.bratetix.commonapp.pojo.laba.LaBaItemData;
import com.bratetix.smack.db.XmppDataBase;

import org.java_websocket.client.WebSocketClient;

import java.util.ArrayList;
import java.util.HashMap;

/** The chat connection (the websocket AppService opens) and the per-user chat stores. */
public class XmppManager {

    private static XmppManager instance;

    private final Application app;
    private final HashMap<String, XmppDataBase> bases = new HashMap<>();

    public WebSocketClient socketClient;
    public ArrayList<LaBaItemData> laBaItems;

    private XmppManager(Application app) {
        this.app = app;
    }

    /** One per application (a new application, as in tests, gets a new one). */
    public static synchronized XmppManager getInstance(Application app) {
        // The comparison is by identity, so a different Application gets a fresh manager with
        // empty stores and no socket.
        if (instance == null || instance.app != app) {
            instance = new XmppManager(app);
        }
        return instance;
    }

    /** Sends the JSON text over the open websocket; throws when there is none. */
    public void sendMessage(String json) {
        socketClient.send(json);
    }

    /** Reconnects the websocket when it was closed. */
    public void connect() {
        // Nothing happens with no client or with one still open.
        if (socketClient != null && socketClient.isClosed()) {
            socketClient.reconnect();
        }
    }

    /** The chat store of this user, opened once. */
    public synchronized XmppDataBase getChatDatabase(String userid) {
        // synchronized so two threads asking for one user get the same store object.
        XmppDataBase base = bases.get(userid);
        if (base == null) {
            base = new XmppDataBase(app, userid);
            bases.put(userid, base);
        }
        return base;
    }
}
