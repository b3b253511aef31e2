/*
 * Implements the profile API by handing each call to the hall's own helpers. Task completion posts
 * a JSON body to the mission server and turns the reply into the listener's onResult or onError.
 * The last net city and the location come straight from the profile module's stored settings and
 * location manager.
 */
package com.uc108.mobile.gamecenter.api;

import com.cymevo.m.cthttp.listener.BaseListener;
import com.cymevo.m.cthttp.listener.JsonListener;
import com.cymevo.m.cthttp.request.BaseRequest;
import com.cymevo.m.cthttp.response.BaseResponse;
import com.uc108.gamecenter.commonutils.utils.RequestUtils;
import com.uc108.mobile.api.profile.ProfileApi;
import com.uc108.mobile.gamecenter.profilemodule.request.HallLocationManager;
import com.uc108.mobile.gamecenter.profilemodule.utils.ProfileConfigUtils;

import org.json.JSONObject;

/**
 * The app's own ProfileApi, handed out by ApiManager.
 */
public class ProfileApiImpl implements ProfileApi {
    // Game library.
    private static final String TASK_DOWNLOAD_GAME = "xiazaiyouxi";

    /** Posts {"Type":type,"StatusCode":code} to the task server; it answers Code/Success/Msg. */
    @Override
    public void completeTask(final CompleteTaskInImplListener listener, int type, String statusCode) {
        JSONObject body = new JSONObject();
        try {
            body.put("Type", type);
            body.put("StatusCode", statusCode);
        } catch (Exception e) {
            // If building the body fails, no request is sent and the caller sees only onError.
            listener.onError();
            return;
        }
        // The path is appended without a leading slash, so the mission base url has to end in one.
        JsonListener.send(RequestUtils.getMissionapiUrl() + "api/task/complete", BaseRequest.POST, body,
                new BaseListener.Listener<JSONObject>() {
            @Override
            public void onSuccess(JSONObject data, BaseResponse response) {
                // The opt getters fill in defaults for absent fields: a reply without them reports
                // code 0, success false and an empty message.
                listener.onResult(data.optInt("Code"), data.optBoolean("Success"), data.optString("Msg"));
            }

            @Override
            public void onError(int status, Exception exception, BaseResponse response) {
                // The status, the exception and the response are dropped, so the listener cannot
                // tell a network failure from a server one.
                listener.onError();
            }
        }, null);
    }

    @Override
    public String getUserTaskStatusCodexiazaiyouxi() {
        return TASK_DOWNLOAD_GAME;
    }

    @Override
    public String getLastNetCity() {
        // This is "" until ProfileRequestManager.getNetLocation has stored a non-empty city.
        return ProfileConfigUtils.getInstance().getLastNetCity();
    }

    @Override
    public void getLocation(final LocationListener listener) {
        HallLocationManager.getInstance().getLocation(new HallLocationManager.HallLocationListener() {
            @Override
            public void onResult(String province, String city, String district, String dtLocation) {
                // The four values pass through unchanged and on whatever thread
                // HallLocationManager answers.
                listener.onResult(province, city, district, dtLocation);
            }
        });
    }
}
