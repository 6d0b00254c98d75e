/*
 * Parses each response body as a JSON object and routes it. A success goes to onData, and every
 * other outcome goes to onError. Subclasses implement onData and may override onError.
 */
package com.bratetix.commonapp.core.cache.app;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import lib.okhttp.simple.CallMessage;
import lib.okhttp.simple.HttpCallback;

/** Reads the server's {"api_code","api_msg","data"} reply; onData gets data when api_code is "200". */
public abstract class DataCallback extends HttpCallback {

    @Override
    public void onResponse(CallMessage call, String body) {
        try {
            JsonObject reply = JsonParser.parseString(body).getAsJsonObject();
            // getAsString also turns a numeric 200 into "200". A missing api_code throws and ends
            // in the catch.
            if ("200".equals(reply.get("api_code").getAsString())) {
                onData(reply.get("data"));
            } else {
                // Passes the server message when present, or null when the reply has none.
                onError(reply.has("api_msg") ? reply.get("api_msg").getAsString() : null);
            }
        } catch (Exception e) {
            // This catch also covers exceptions thrown from a subclass's onData, so those become
            // onError(null).
            onError(null);
        }
    }

    @Override
    public void onFailure(CallMessage call, Throwable e) {
        // A transport failure is reported the same way as an unreadable reply.
        onError(null);
    }

    protected abstract void onData(JsonElement data);

    /** A refused request (msg: the server's message) or none at all (msg null). */
    protected void onError(String msg) {
    }
}
