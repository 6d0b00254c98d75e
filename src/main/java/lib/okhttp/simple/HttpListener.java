package lib.okhttp.simple;

/** Callback of a request; both methods run on the HTTP worker thread. */
public class HttpListener {
    /** The request failed: no connection, I/O error, or an HTTP error status. */
    public void onFailure(CallMessage call, Throwable e) {
    }

    /** The server answered; body is the response text. */
    public void onResponse(CallMessage call, String body) {
    }
}
