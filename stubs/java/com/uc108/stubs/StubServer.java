// Stand-in for the maker's servers, which can't be had: answers their endpoints on this machine.
package com.uc108.stubs;

import com.alibaba.fastjson.JSON;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.uc108.gamecenter.commonutils.utils.FileUtils;
import com.velvira.libdatalink.entity.LogFullInfo;
import com.velvira.libdatalink.entity.LogInfo;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;
import org.robolectric.shadows.ShadowSystemClock;

/**
 * A small HTTP server on 127.0.0.1 (ephemeral port) with one handler per path. start() also makes
 * it this JVM's HTTP proxy (http.proxyHost/http.proxyPort), so requests to the placeholder hosts
 * reach it with absolute request URIs; contexts still match on the URI's path. Every request is
 * recorded. Further endpoints are added with on(path, handler).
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

    /** A policy that takes events and sends them each second. */
    public static final String POLICY_SEND_EACH_SECOND = "{\"onOff\":true,\"intervalSendSecs\":1,\"intervalUpdateSecs\":60}";

    /** The policy served, in PolicyConfigInfo's JSON shape; tests set it. */
    public volatile String dataLinkPolicy = "{}";

    private final HttpServer server;
    private final List<Request> requests = new ArrayList<>();

    /** The home screen's endpoints and their state. */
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

    // Game library: the hall's game list, update URLs and the game files, answered from
    // stubs/games.json (its "Updates" table: package -> installed version -> reply) and stubs/games/.
    public static final String GAME_LIST = "/api/games/list";
    public static final String GAME_UPDATE = "/api/games/update";
    public static final String GAME_FILES = "/games/";
    private static final File GAMES_JSON = new File("stubs/games.json");
    private static final File GAMES_DIR = new File("stubs/games");

    /** Adds the game endpoints: list, update URL and the files (with Range). */
    public StubServer withGames() {
        on(GAME_LIST, request -> {
            JSONObject data = new JSONObject(new String(Files.readAllBytes(GAMES_JSON.toPath()), StandardCharsets.UTF_8));
            data.remove("Updates");
            return new JSONObject().put("Code", 0).put("Data", data).toString();
        });
        on(GAME_UPDATE, request -> {
            Map<String, String> query = new HashMap<>();
            for (String pair : request.query.split("&")) {
                String[] kv = pair.split("=", 2);
                query.put(kv[0], kv.length > 1 ? URLDecoder.decode(kv[1], "UTF-8") : "");
            }
            return new JSONObject().put("Code", 0).put("Data", gameUpdate(query.get("package"), query.get("version")))
                    .toString();
        });
        server.createContext(GAME_FILES, this::sendGameFile);
        return this;
    }

    /** The update reply for this installed version; an unknown game gets an empty reply. */
    private static JSONObject gameUpdate(String packageName, String version) throws Exception {
        JSONObject all = new JSONObject(new String(Files.readAllBytes(GAMES_JSON.toPath()), StandardCharsets.UTF_8));
        JSONObject updates = all.getJSONObject("Updates").optJSONObject(packageName);
        if (updates == null) {
            return new JSONObject().put("UpdateWay", 0);
        }
        if (updates.has(version)) {
            return updates.getJSONObject(version);
        }
        JSONArray games = all.getJSONArray("Games");
        for (int i = 0; i < games.length(); i++) {
            JSONObject game = games.getJSONObject(i);
            if (packageName.equals(game.getString("gamePackageName"))) {
                return new JSONObject().put("Download", game.getString("tcyAppDownloadLink"))
                        .put("UpdateWay", game.getInt("appType") == 2 ? 3 : 2)
                        .put("VersionNo", game.getString("gameVersion")).put("Md5", game.getString("md5"));
            }
        }
        return new JSONObject().put("UpdateWay", 0);
    }

    /** Serves a file of stubs/games; "Range: bytes=N-" gets 206 from N, or 416 past the end. */
    private void sendGameFile(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        record(exchange, exchange.getRequestHeaders().getFirst("Range"), "");
        File file = new File(GAMES_DIR, path.substring(GAME_FILES.length()));
        if (!file.isFile()) {
            exchange.sendResponseHeaders(404, -1);
            exchange.close();
            return;
        }
        byte[] data = Files.readAllBytes(file.toPath());
        String range = exchange.getRequestHeaders().getFirst("Range");
        // An end in bytes=N-M is dropped, so the 206 runs to the file's end, where HTTP would stop
        // at M.
        int from = range == null ? 0 : Integer.parseInt(range.replaceAll("bytes=(\\d+)-.*", "$1"));
        if (from >= data.length) {
            exchange.getResponseHeaders().set("Content-Range", "bytes */" + data.length);
            exchange.sendResponseHeaders(416, -1);
            exchange.close();
            return;
        }
        exchange.getResponseHeaders().set("Content-Type", "application/zip");
        if (range != null) {
            exchange.getResponseHeaders().set("Content-Range", "bytes " + from + "-" + (data.length - 1) + "/" + data.length);
        }
        exchange.sendResponseHeaders(range == null ? 200 : 206, data.length - from);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(data, from, data.length - from);
        }
    }

    private void answer(HttpExchange exchange, Handler handler) throws IOException {
        Request request = record(exchange, exchange.getRequestURI().getRawQuery(),
                FileUtils.readString(exchange.getRequestBody()));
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

    /** Keeps the request, with this query (or header) and body, for received(). */
    private Request record(HttpExchange exchange, String query, String body) {
        Request request = new Request(exchange.getRequestMethod(), exchange.getRequestHeaders().getFirst("Host"),
                exchange.getRequestURI().getPath(), query, body);
        synchronized (requests) {
            requests.add(request);
        }
        return request;
    }

    // Files (images and the like): served as they are, with their content type.
    public StubServer serve(String path, final String contentType, final byte[] body) {
        server.createContext(path, exchange -> {
            record(exchange, exchange.getRequestURI().getRawQuery(), "");
            exchange.getResponseHeaders().set("Content-Type", contentType);
            exchange.sendResponseHeaders(200, body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        });
        return this;
    }

    /** Waits for the data lake to take the event with this code, moving the fake clock to the next batch. */
    public LogInfo awaitUploadedLog(String eventCode) throws InterruptedException {
        for (int i = 0; i < 100; i++) {
            LogInfo uploaded = uploadedLog(eventCode);
            if (uploaded != null) {
                return uploaded;
            }
            Thread.sleep(50);
            ShadowSystemClock.advanceBy(Duration.ofMillis(200));
        }
        throw new AssertionError("not uploaded: " + eventCode);
    }
}
