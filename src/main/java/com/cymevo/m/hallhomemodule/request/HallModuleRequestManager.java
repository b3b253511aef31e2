package com.cymevo.m.hallhomemodule.request;

import com.cymevo.m.cthttp.listener.BaseListener;
import com.cymevo.m.cthttp.listener.JsonListener;
import com.cymevo.m.cthttp.request.BaseRequest;
import com.uc108.gamecenter.commonutils.utils.RequestUtils;

import org.json.JSONObject;

/**
 * The home module's requests: the home cards and the lottery wheel. Replies arrive parsed on the
 * main thread.
 */
public class HallModuleRequestManager {
    /**
     * The home path carries its own leading slash and the turntable paths do not. Each is joined
     * to its base URL by plain concatenation, so each base must end to match.
     */
    public static final String HOME_CARDS_PATH = "/api/HomePage/GetCards";
    public static final String TURNTABLE_BASE_INFO_PATH = "api/Turntable/GetBaseInfo";
    public static final String TURNTABLE_PRE_LOTTERY_PATH = "api/Turntable/PreLottery";
    public static final String TURNTABLE_LOTTERY_PATH = "api/Turntable/Lottery";

    /** The home's cards: {"Code":0,"Data":{"IconBgUrl":…,"Apps":[…],"Folders":[{"Name":…,"IsLocal":…,"Apps":[…]}]}}. */
    public static void getHomePageCards(BaseListener.Listener<JSONObject> listener, String tag) {
        JsonListener.send(RequestUtils.getHomePageCardUrl() + HOME_CARDS_PATH, BaseRequest.GET, null, listener, tag);
    }

    /** {"Data":{"ActivityInfo":{"PrizeNameList":[10 names]},"UserActivityInfo":{"RemainViews":n}}}. */
    public static void getTurntableBaseInfo(BaseListener.Listener<JSONObject> listener, String tag) {
        JsonListener.send(RequestUtils.getTurntableAndTimedRewardUrl() + TURNTABLE_BASE_INFO_PATH, BaseRequest.GET,
                null, listener, tag);
    }

    /** {"Data":"guid"}: the ticket for one draw, asked for before the reward ad. */
    public static void getTurntablePreLottery(BaseListener.Listener<JSONObject> listener, String tag) {
        // A POST with no body.
        JsonListener.send(RequestUtils.getTurntableAndTimedRewardUrl() + TURNTABLE_PRE_LOTTERY_PATH, BaseRequest.POST,
                null, listener, tag);
    }

    /** The draw for the ticket: {"Code":0,"Data":1..10}, or {"Code":≠0,"Message":…}. */
    public static void getTurntableLottery(BaseListener.Listener<JSONObject> listener, String guid, String tag) {
        JSONObject body = new JSONObject();
        // With a constant key and a String value this cannot throw; a null guid removes the key,
        // so the body becomes {}.
        try {
            body.put("Guid", guid);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Sent as the object's text, e.g. {"Guid":"abc"}.
        JsonListener.send(RequestUtils.getTurntableAndTimedRewardUrl() + TURNTABLE_LOTTERY_PATH, BaseRequest.POST,
                body, listener, tag);
    }
}
