// Stand-in for the hall server's home endpoints (home cards and their icons, hot keywords, IP
// location, lottery wheel, the Me page's menus), answering from stubs/data/; the wheel's draw is this stand-in's own choice.
package com.uc108.stubs;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.SecureRandom;
import java.util.HashSet;
import java.util.Set;
import java.util.UUID;

/**
 * The home screen's endpoints on a StubServer. Each server keeps its own wheel state: the draws
 * left (from the data file) and the tickets given out; tests may change the public fields.
 */
public class HomeStubs {
    public static final String HOME_CARDS = "/api/HomePage/GetCards";
    public static final String HOT_KEYWORDS = "/api/Search/GetHotKeywords";
    public static final String NET_LOCATION = "/api/Location/GetNetLocation";
    public static final String TURNTABLE_BASE_INFO = "/api/Turntable/GetBaseInfo";
    public static final String TURNTABLE_PRE_LOTTERY = "/api/Turntable/PreLottery";
    public static final String TURNTABLE_LOTTERY = "/api/Turntable/Lottery";
    public static final String MENUS = "/api/Menu/GetMenus";

    public static final String ICONS_PATH = "/icons/";

    /** The data file and the cards' icons, read relative to the working directory (the project's root). */
    public static final File DATA = new File("stubs/data/home.json");
    private static final File ICONS = new File("stubs/data/icons");

    public final JSONObject data;
    /** Draws left today; each successful draw takes one. */
    public volatile int remainViews;
    /** Hot keywords served, as a JSON array of {"Title":…}. */
    public volatile JSONArray hotKeywords;
    /** The prize (1..10) of the last successful draw, 0 before any. */
    public volatile int lastPrize;

    private final Set<String> tickets = new HashSet<>();
    private final SecureRandom random = new SecureRandom();

    public HomeStubs(StubServer server) throws IOException {
        try {
            data = new JSONObject(new String(Files.readAllBytes(DATA.toPath()), StandardCharsets.UTF_8));
            remainViews = data.getJSONObject("turntable").getInt("RemainViews");
            hotKeywords = data.getJSONArray("hotKeywords");
        } catch (JSONException e) {
            throw new IOException(DATA + ": " + e.getMessage(), e);
        }
        for (File icon : ICONS.listFiles()) {
            server.serve(ICONS_PATH + icon.getName(), icon.getName().endsWith(".gif") ? "image/gif" : "image/png",
                    Files.readAllBytes(icon.toPath()));
        }
        server.on(HOME_CARDS, request -> ok(data.getJSONObject("homeCards")));
        server.on(HOT_KEYWORDS, request -> ok(hotKeywords));
        server.on(NET_LOCATION, request -> ok(data.getJSONObject("netLocation")));
        server.on(MENUS, request -> ok(data.getJSONObject("menus")));
        server.on(TURNTABLE_BASE_INFO, request -> baseInfo());
        server.on(TURNTABLE_PRE_LOTTERY, request -> preLottery());
        server.on(TURNTABLE_LOTTERY, request -> lottery(new JSONObject(request.body).optString("Guid")));
    }

    private String baseInfo() throws Exception {
        JSONObject turntable = data.getJSONObject("turntable");
        JSONObject info = new JSONObject()
                .put("ActivityInfo", new JSONObject().put("PrizeNameList", turntable.getJSONArray("PrizeNameList")))
                .put("UserActivityInfo", new JSONObject().put("RemainViews", remainViews));
        return ok(info);
    }

    private synchronized String preLottery() throws Exception {
        String guid = UUID.randomUUID().toString();
        tickets.add(guid);
        return ok(guid);
    }

    /** A ticket is good for one draw; no draws left or a bad ticket answers the data file's message. */
    private synchronized String lottery(String guid) throws Exception {
        JSONObject turntable = data.getJSONObject("turntable");
        if (!tickets.remove(guid)) {
            return error(1, turntable.getString("BadTicketMessage"));
        }
        if (remainViews <= 0) {
            return error(2, turntable.getString("UsedUpMessage"));
        }
        remainViews--;
        lastPrize = 1 + random.nextInt(turntable.getJSONArray("PrizeNameList").length());
        return ok(lastPrize);
    }

    private static String ok(Object data) throws Exception {
        return new JSONObject().put("Code", 0).put("Message", "").put("Data", data).toString();
    }

    private static String error(int code, String message) throws Exception {
        return new JSONObject().put("Code", code).put("Message", message).toString();
    }
}
