/*
 * Immutable request handle whose toString is the request URL, which makes it readable in logs.
 */
package lib.okhttp.simple;

/** Handle of one request, passed to its callback. */
public class CallMessage {
    public final String url;

    public CallMessage(String url) {
        this.url = url;
    }

    @Override
    public String toString() {
        return url;
    }
}
