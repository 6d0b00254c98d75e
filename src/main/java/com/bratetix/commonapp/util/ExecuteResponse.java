/*
 * Pairs the request's CallMessage with its OkHttp response as returned, whatever its status; body
 * gives that response's body, which nothing here reads or closes.
 */
package com.bratetix.commonapp.util;

import lib.okhttp.simple.CallMessage;
import okhttp3.Response;
import okhttp3.ResponseBody;

/** Result of a synchronous request. */
public class ExecuteResponse {
    private final CallMessage call;
    private final Response response;

    ExecuteResponse(CallMessage call, Response response) {
        this.call = call;
        this.response = response;
    }

    public ResponseBody body() {
        return response.body();
    }

    public CallMessage getCall() {
        return call;
    }
}
