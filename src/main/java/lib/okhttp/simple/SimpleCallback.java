/*
 * Subclasses override onSuccess; onFailure keeps the empty HttpListener default, so failures are
 * dropped unless that is overridden too.
 */
package lib.okhttp.simple;

/** Routes the response to onSuccess. */
public class SimpleCallback extends HttpListener {
    @Override
    public void onResponse(CallMessage call, String body) {
        onSuccess(call, body);
    }

    public void onSuccess(CallMessage call, String body) {
    }
}
