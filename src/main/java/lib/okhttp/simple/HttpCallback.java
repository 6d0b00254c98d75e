/*
 * Adds nothing to HttpListener, so both of its methods stay empty unless overridden.
 */
package lib.okhttp.simple;

public class HttpCallback extends HttpListener {
}
