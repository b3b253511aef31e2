/*
 * Exercises the RequestManager singleton against a local HttpServer whose paths echo the request,
 * fail with 404, return text that is not JSON, answer late, or hold their reply until released.
 * Requests are built with a JsonListener. They are sent synchronously to read status codes and
 * asynchronously to test callbacks, which are delivered on the main looper and so need it idled.
 * The manager keeps cookies set by replies across requests, and cancelAll drops the callbacks of
 * requests with a matching tag.
 */
package com.cymevo.m.cthttp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.os.Looper;

import com.cymevo.m.cthttp.listener.BaseListener;
import com.cymevo.m.cthttp.listener.JsonListener;
import com.cymevo.m.cthttp.request.BaseRequest;
import com.cymevo.m.cthttp.response.BaseResponse;
import com.cymevo.m.cthttp.response.SyncResponse;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.atomic.AtomicReference;

@RunWith(RobolectricTestRunner.class)
public class RequestManagerTest {

    private HttpServer server;
    private String base;
    /**
     * Counts requests to /missing, showing how many attempts a retry setting produced.
     */
    private final AtomicInteger missingHits = new AtomicInteger();
    /**
     * Signalled once the server has received /hold; the handler then waits on holdRelease, giving
     * the test a window to cancel a request in flight.
     */
    private final CountDownLatch holdArrived = new CountDownLatch(1);
    private final CountDownLatch holdRelease = new CountDownLatch(1);

    @Before
    public void startServer() throws Exception {
        // Port 0 takes a free port, read back into base after start.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        // A thread pool lets other requests be served while /hold waits.
        server.setExecutor(Executors.newCachedThreadPool());
        server.createContext("/", ex -> {
            String path = ex.getRequestURI().getPath();
            switch (path) {
                case "/echo": {
                    JSONObject json = new JSONObject();
                    try {
                        json.put("method", ex.getRequestMethod());
                        json.put("body", readBody(ex.getRequestBody()));
                        // String.valueOf turns a missing Cookie header into the text null rather
                        // than dropping the key.
                        json.put("cookie", String.valueOf(ex.getRequestHeaders().getFirst("Cookie")));
                    } catch (Exception e) {
                        throw new RuntimeException(e);
                    }
                    // Every /echo reply sets this cookie, which the manager then sends on later
                    // requests.
                    ex.getResponseHeaders().add("Set-Cookie", "sid=abc; Path=/");
                    reply(ex, 200, json.toString());
                    break;
                }
                case "/missing":
                    missingHits.incrementAndGet();
                    reply(ex, 404, "no");
                    break;
                case "/text":
                    reply(ex, 200, "not json");
                    break;
                case "/slow":
                    sleep(1000);
                    reply(ex, 200, "{}");
                    break;
                case "/hold":
                    holdArrived.countDown();
                    try {
                        // Waits at most 5 s, then replies anyway, so a test that never releases
                        // still ends.
                        holdRelease.await(5, TimeUnit.SECONDS);
                    } catch (InterruptedException ignored) {
                    }
                    ex.getResponseHeaders().add("Set-Cookie", "sid=held");
                    reply(ex, 200, "{}");
                    break;
                default:
                    // Unknown paths answer 500 with an empty body.
                    reply(ex, 500, "");
            }
        });
        server.start();
        base = "http://127.0.0.1:" + server.getAddress().getPort();
    }

    @After
    public void stopServer() {
        // Released first so a /hold handler that is still waiting does not keep its thread blocked
        // while the server stops.
        holdRelease.countDown();
        server.stop(0);
    }

    /** Builds a request the way the hall does: a JsonListener around the callbacks. */
    private BaseRequest<String, JSONObject> request(String path, String method, String body,
                                                    BaseListener.Listener<JSONObject> listener) {
        // Sync requests pass a null listener; their outcome is read from the returned
        // SyncResponse.
        return new BaseRequest<>(base + path, method, body, new JsonListener(listener));
    }

    @Test
    public void asyncPostReachesListenerOnMainThreadAndKeepsCookieForNextRequest() throws Exception {
        final AtomicReference<JSONObject> result = new AtomicReference<>();
        final AtomicReference<Boolean> onMain = new AtomicReference<>();
        RequestManager.getInstance().sendAsyncRequest(request("/echo", BaseRequest.POST, "a=1",
                new BaseListener.Listener<JSONObject>() {
                    @Override
                    public void onSuccess(JSONObject data, BaseResponse response) {
                        onMain.set(Looper.myLooper() == Looper.getMainLooper());
                        result.set(data);
                    }

                    @Override
                    public void onError(int status, Exception exception, BaseResponse response) {
                        result.set(new JSONObject());
                    }
                }));
        // The async callback is posted to the main looper, which awaitSet idles until the
        // reference is set.
        awaitSet(result);
        assertEquals("POST", result.get().getString("method"));
        assertEquals("a=1", result.get().getString("body"));
        assertTrue(onMain.get());
        // The reply's Set-Cookie value is kept exactly as sent, attributes included.
        assertEquals("sid=abc; Path=/", firstCookie());

        SyncResponse<JSONObject> sync = RequestManager.getInstance()
                .sendSyncRequest(request("/echo", BaseRequest.GET, null, null));
        // Status 0 is success; the raw body is still in the base response.
        assertEquals(0, sync.getStatusCode());
        JSONObject echoed = new JSONObject(sync.getBaseResponse().getResponseContent());
        assertEquals("GET", echoed.getString("method"));
        // The sync request sends back the cookie kept from the async reply.
        assertTrue(echoed.getString("cookie").contains("sid=abc"));
    }

    @Test
    public void failuresMapToTheFileStatusCodes() {
        BaseRequest<String, JSONObject> missing = request("/missing", BaseRequest.GET, null, null);
        // One retry means two attempts, both counted by missingHits, before -1002 is reported.
        missing.setRetryTimes(1);
        assertEquals(-1002, RequestManager.getInstance().sendSyncRequest(missing).getStatusCode());
        assertEquals(2, missingHits.get());

        SyncResponse<JSONObject> parse = RequestManager.getInstance()
                .sendSyncRequest(request("/text", BaseRequest.GET, null, null));
        // A body that is not JSON gives -1004, while the raw text stays readable.
        assertEquals(-1004, parse.getStatusCode());
        assertEquals("not json", parse.getBaseResponse().getResponseContent());

        BaseRequest<String, JSONObject> slow = request("/slow", BaseRequest.GET, null, null);
        slow.setTimeoutMillis(200);
        // The server sleeps 1000 ms, longer than the 200 ms timeout, so the call ends with -1005.
        assertEquals(-1005, RequestManager.getInstance().sendSyncRequest(slow).getStatusCode());

        // Method PUT gives -1001 even though the server's /echo would answer any method.
        assertEquals(-1001, RequestManager.getInstance()
                .sendSyncRequest(request("/echo", "PUT", null, null)).getStatusCode());
    }

    @Test
    public void errorAndCancelByTagAsync() throws Exception {
        final AtomicReference<Integer> status = new AtomicReference<>();
        RequestManager.getInstance().sendAsyncRequest(request("/missing", BaseRequest.GET, null,
                new BaseListener.Listener<JSONObject>() {
                    @Override
                    public void onSuccess(JSONObject data, BaseResponse response) {
                        status.set(0);
                    }

                    @Override
                    public void onError(int s, Exception exception, BaseResponse response) {
                        status.set(s);
                    }
                }));
        awaitSet(status);
        // The async path reports the same 404 status as the sync one.
        assertEquals(-1002, (int) status.get());

        final AtomicReference<String> called = new AtomicReference<>();
        BaseRequest<String, JSONObject> held = request("/hold", BaseRequest.GET, null,
                new BaseListener.Listener<JSONObject>() {
                    @Override
                    public void onSuccess(JSONObject data, BaseResponse response) {
                        called.set("success");
                    }

                    @Override
                    public void onError(int s, Exception exception, BaseResponse response) {
                        called.set("error");
                    }
                });
        // cancelAll below selects requests by this tag.
        held.tag = "page";
        RequestManager.getInstance().sendAsyncRequest(held);
        // Cancels only once the server holds the request, so the cancel hits a request in flight.
        assertTrue(holdArrived.await(5, TimeUnit.SECONDS));
        RequestManager.getInstance().cancelAll("page");
        holdRelease.countDown();
        // The cancelled request still keeps the reply's cookie, then drops its callbacks.
        long end = System.currentTimeMillis() + 5000;
        while (!"sid=held".equals(firstCookie()) && System.currentTimeMillis() < end) {
            sleep(10);
        }
        assertEquals("sid=held", firstCookie());
        // Gives any callback time to be posted, then idles the main looper so it would have run
        // before the check.
        sleep(200);
        ShadowLooper.idleMainLooper();
        assertNull(called.get());
    }

    private static String firstCookie() {
        List<String> cookies = RequestManager.getInstance().getCookies();
        // Null before any cookie is kept; otherwise the first stored cookie.
        return cookies == null ? null : cookies.get(0);
    }

    private static void awaitSet(AtomicReference<?> ref) {
        long end = System.currentTimeMillis() + 5000;
        // Returns quietly after 5 s; the caller's assertion then reports the missing value.
        while (ref.get() == null && System.currentTimeMillis() < end) {
            ShadowLooper.idleMainLooper();
            sleep(10);
        }
    }

    private static void reply(HttpExchange ex, int code, String body) throws java.io.IOException {
        byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        // The content length is sent before the body; closing the stream completes the exchange.
        ex.sendResponseHeaders(code, bytes.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(bytes);
        }
    }

    private static String readBody(InputStream in) throws java.io.IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[1024];
        int n;
        // read returns -1 at the end of the body, which stops the loop.
        while ((n = in.read(buf)) > 0) {
            out.write(buf, 0, n);
        }
        return new String(out.toByteArray(), StandardCharsets.UTF_8);
    }

    /**
     * Waits without a checked exception, ignoring interruption.
     */
    private static void sleep(long ms) {
        try {
            Thread.sleep(ms);
        } catch (InterruptedException ignored) {
        }
    }
}
