// Stand-in for the maker's servers, which can't be had: answers their endpoints on this machine.
package com.uc108.stubs;

import com.alibaba.fastjson.JSON;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.velvira.libdatalink.entity.LogFullInfo;
import com.velvira.libdatalink.entity.LogInfo;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

/**
 * A small HTTP server on 127.0.0.1 (ephemeral port) with one handler per path. start() also makes
 * it this JVM's HTTP proxy (http.proxyHost/http.proxyPort), so requests to the placeholder hosts
 * reach it with absolute request URIs; contexts still match on the URI's path. Every request is
 * recorded. Later parts add their endpoints with on(path, handler).
 */
public class StubServer {

    /** One request as received. */
    public static class Request {
        public final String method;
        public final String host;
        public final String path;
        public final String query;
        public final String body;

        Request(String method, String host, String path, String query, String body) {
            this.method = method;
            this.host = host;
            this.path = path;
            this.query = query;
            this.body = body;
        }
    }

    /** Answers one request with a 200 and the returned body (JSON). */
    public interface Handler {
        String handle(Request request) throws Exception;
    }

    // Data-link SDK (com.velvira.libdatalink): log upload and policy.
    public static final String DATALINK_UPLOAD = "/datalink/upload";
    public static final String DATALINK_POLICY = "/datalink/policy";

    /** The policy served, in PolicyConfigInfo's JSON shape; tests set it. */
    public volatile String dataLinkPolicy = "{}";

    private final HttpServer server;
    private final List<Request> requests = new ArrayList<>();

    /** The home screen's endpoints (part 7) and their state. */
    public final HomeStubs home;

    public StubServer() throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        on(DATALINK_UPLOAD, request -> "{\"code\":0,\"msg\":\"ok\"}");
        on(DATALINK_POLICY, request -> "{\"code\":0,\"msg\":\"ok\",\"data\":" + dataLinkPolicy + "}");
        home = new HomeStubs(this);
    }

    public StubServer on(String path, Handler handler) {
        server.createContext(path, exchange -> answer(exchange, handler));
        return this;
    }

    public StubServer start() {
        server.start();
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", String.valueOf(server.getAddress().getPort()));
        return this;
    }

    public void stop() {
        System.clearProperty("http.proxyHost");
        System.clearProperty("http.proxyPort");
        server.stop(0);
    }

    /** The requests received so far on path, oldest first. */
    public List<Request> received(String path) {
        List<Request> result = new ArrayList<>();
        synchronized (requests) {
            for (Request request : requests) {
                if (request.path.equals(path)) {
                    result.add(request);
                }
            }
        }
        return result;
    }

    /** The first record with this event code that the data lake has taken so far, or null. */
    public LogInfo uploadedLog(String eventCode) {
        for (Request request : received(DATALINK_UPLOAD)) {
            for (LogFullInfo info : JSON.parseArray(request.body, LogFullInfo.class)) {
                if (eventCode.equals(info.getLogInfo().getEventCode())) {
                    return info.getLogInfo();
                }
            }
        }
        return null;
    }

    private void answer(HttpExchange exchange, Handler handler) throws IOException {
        Request request = new Request(exchange.getRequestMethod(),
                exchange.getRequestHeaders().getFirst("Host"),
                exchange.getRequestURI().getPath(), exchange.getRequestURI().getRawQuery(),
                read(exchange.getRequestBody()));
        synchronized (requests) {
            requests.add(request);
        }
        int status = 200;
        byte[] body;
        try {
            body = handler.handle(request).getBytes(StandardCharsets.UTF_8);
        } catch (Exception e) {
            status = 500;
            body = String.valueOf(e).getBytes(StandardCharsets.UTF_8);
        }
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(status, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    private static String read(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        int n;
        while ((n = in.read(buffer)) != -1) {
            out.write(buffer, 0, n);
        }
        return out.toString("UTF-8");
    }
}
