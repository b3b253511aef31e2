package com.uc108.mobile.gamecenter.profilemodule.request;

import com.cymevo.m.cthttp.listener.BaseListener;
import com.cymevo.m.cthttp.listener.JsonListener;
import com.cymevo.m.cthttp.request.BaseRequest;
import com.cymevo.m.cthttp.response.BaseResponse;
import com.uc108.gamecenter.commonutils.utils.RequestUtils;
import com.uc108.mobile.gamecenter.profilemodule.utils.ProfileConfigUtils;

import org.json.JSONObject;

/**
 * The profile module's requests to the hall server.
 */
public class ProfileRequestManager {
    static final String NET_LOCATION_PATH = "/api/Location/GetNetLocation";

    /**
     * Asks the server where this device's IP is; a reply with a city is stored as the last net
     * city (ProfileApi.getLastNetCity) before onResult. Results come on the main thread.
     */
    public static void getNetLocation(final NetLocationListener listener, String tag) {
        JsonListener.send(RequestUtils.getBaseUrl() + NET_LOCATION_PATH, BaseRequest.GET, null,
                new BaseListener.Listener<JSONObject>() {
            @Override
            public void onSuccess(JSONObject json, BaseResponse response) {
                JSONObject data = json.optJSONObject("Data");
                // A missing Data object counts as an empty city.
                String city = data == null ? "" : data.optString("City");
                // Code defaults to -1, so a reply without Code fails; only Code 0 with a non-empty
                // city succeeds.
                if (json.optInt("Code", -1) != 0 || city.isEmpty()) {
                    listener.onError();
                    return;
                }
                // A failure skips this, so the last stored city stays in place.
                ProfileConfigUtils.getInstance().setLastNetCity(city);
                listener.onResult();
            }

            @Override
            public void onError(int status, Exception exception, BaseResponse response) {
                listener.onError();
            }
        }, tag);
    }

    public interface NetLocationListener {
        void onResult();

        void onError();
    }
}
