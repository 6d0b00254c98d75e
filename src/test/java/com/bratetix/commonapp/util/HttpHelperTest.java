/*
 * Tests HttpHelper against a JDK HttpServer on a free loopback port, whose one handler logs each
 * request as "METHOD URI BODY". It answers {"api_code":"200"}, the text "not json" for paths
 * ending in "bad", and status 500 for paths ending in "err". Before each test the server's URL is
 * saved as the cached API host and ServerUrls2 is refreshed, so the relative paths given to
 * HttpHelper resolve to it. Recorder turns the asynchronous callbacks into a blocking result.
 */
package com.bratetix.commonapp.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.bratetix.commonapp.api.ServerUrls2;
import com.bratetix.commonapp.cache.host.HostCache;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import lib.okhttp.simple.CallMessage;
import lib.okhttp.simple.HttpListener;
import lib.okhttp.simple.SimpleCallback;

@RunWith(RobolectricTestRunner.class)
public class HttpHelperTest {
    private HttpServer server;
    /**
     * Filled on the server's handler thread, so additions lock the list.
     */
    private final List<String> seen = new ArrayList<>();
    private Application app;

    /** Records what the callback got: "response:<body>" or "failure:<error>". */
    private static class Recorder extends SimpleCallback {
        /**
         * A count of one: whichever callback arrives first releases await.
         */
        final CountDownLatch done = new CountDownLatch(1);
        String result;

        @Override
        public void onSuccess(CallMessage call, String body) {
            result = "response:" + body;
            done.countDown();
        }

        @Override
        public void onFailure(CallMessage call, Throwable e) {
            result = "failure:" + e.getMessage();
            done.countDown();
        }

        String await() throws InterruptedException {
            // Fails the test after 10 seconds without a callback instead of hanging.
            assertTrue(done.await(10, TimeUnit.SECONDS));
            return result;
        }
    }

    @Before
    public void startServer() throws Exception {
        // Port 0 takes a free port; a backlog of 0 uses the system default.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
            synchronized (seen) {
                seen.add(exchange.getRequestMethod() + " " + exchange.getRequestURI() + " " + body);
            }
            String path = exchange.getRequestURI().getPath();
            byte[] reply = (path.endsWith("bad") ? "not json" : "{\"api_code\":\"200\"}").getBytes(StandardCharsets.UTF_8);
            // For example "/v4/play/err" gets status 500 with the JSON body, and "/v4/play/bad"
            // gets status 200 with "not json".
            exchange.sendResponseHeaders(path.endsWith("err") ? 500 : 200, reply.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(reply);
            }
        });
        server.start();
        app = RuntimeEnvironment.getApplication();
        // The trailing slash lets paths such as "v4/business/post?" be appended directly.
        pointApiAt("http://127.0.0.1:" + server.getAddress().getPort() + "/");
    }

    @After
    public void stopServer() {
        server.stop(0);
    }

    private void pointApiAt(String host) {
        HostCache hosts = new HostCache();
        hosts.api_host = host;
        HostCache.saveCache(app, hosts);
        ServerUrls2.refreshHosts();
    }

    @Test
    public void relativeRequestGoesToCachedApiHostWithQueryParams() throws Exception {
        HttpHelper.FormParams params = new HttpHelper.FormParams();
        params.add("city", "北京");
        params.add("num", "10");
        Recorder cb = new Recorder();
        // The parameters become the query string, with the Chinese value percent-encoded as UTF-8
        // bytes. The GET body is empty, hence the trailing space in the logged line.
        HttpHelper.getInstance(app).requestAsync(ServerUrls2.WEB_HOST + "v4/weather/info?", params, cb);

        assertEquals("response:{\"api_code\":\"200\"}", cb.await());
        assertEquals("GET /v4/weather/info?city=%E5%8C%97%E4%BA%AC&num=10 ", seen.get(0));
    }

    @Test
    public void postSendsFormBodyAndSyncRequestReturnsBody() throws Exception {
        HttpHelper.FormParams params = new HttpHelper.FormParams();
        params.add("title", "t");
        params.add("intro", "a b");
        Recorder cb = new Recorder();
        // The path's trailing "?" is dropped and the parameters go in the body, with the space in
        // "a b" sent as %20, not "+".
        HttpHelper.getInstance(app).post("v4/business/post?", params, cb);
        assertEquals("response:{\"api_code\":\"200\"}", cb.await());
        assertEquals("POST /v4/business/post title=t&intro=a%20b", seen.get(0));

        // The synchronous form hands back the response itself, and its call's text ends in the
        // path without the "?".
        ExecuteResponse sync = HttpHelper.getInstance(app).requestSync("v4/gift/cate?", null, new HttpListener());
        assertEquals("{\"api_code\":\"200\"}", sync.body().string());
        assertTrue(sync.getCall().toString().endsWith("/v4/gift/cate"));
    }

    @Test
    public void errorPaths() throws Exception {
        // A body that is not JSON still reaches onResponse: the callback's parser decides.
        Recorder bad = new Recorder();
        HttpHelper.getInstance(app).request("v4/play/bad", null, bad);
        assertEquals("response:not json", bad.await());

        // An HTTP error status is a failure.
        Recorder status = new Recorder();
        HttpHelper.getInstance(app).requestAsync("v4/play/err", null, status);
        // An error status yields onFailure with exactly the message "HTTP 500".
        assertEquals("failure:HTTP 500", status.await());

        // No server listening: the async and the sync form both report onFailure.
        server.stop(0);
        Recorder down = new Recorder();
        HttpHelper.getInstance(app).requestAsync("v4/users/code?", null, down);
        assertTrue(down.await().startsWith("failure:"));
        Recorder syncDown = new Recorder();
        // requestSync returns null here, besides calling onFailure.
        assertEquals(null, HttpHelper.getInstance(app).requestSync("v4/gift/list?", null, syncDown));
        assertTrue(syncDown.await().startsWith("failure:"));
    }
}
