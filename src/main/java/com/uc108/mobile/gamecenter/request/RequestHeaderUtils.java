package com.uc108.mobile.gamecenter.request;

import android.os.Build;

import com.ct108.sdk.CT108SDKManager;
import com.uc108.gamecenter.commonutils.utils.ChannelUtils;
import com.uc108.gamecenter.commonutils.utils.PackageUtilsInCommon;
import com.uc108.mobile.ctdatacenter.data.UserDataCenter;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * The hall's common HTTP request headers: who asks (app, version, channel, user) and from what
 * device. A value not known yet is null.
 */
public class RequestHeaderUtils {

    /** A new, changeable map of the headers. */
    public static Map<String, String> getHeaderMap() {
        // A LinkedHashMap keeps the headers in this order; values are read on each call, so a new
        // login shows in the next map.
        Map<String, String> headers = new LinkedHashMap<>();
        headers.put("AppCode", CT108SDKManager.getInstance().getAppInfo().getAppCode());
        headers.put("AppVersion", PackageUtilsInCommon.getVersionName());
        headers.put("Channel", ChannelUtils.getTcyChannel());
        // Unlike the others, UserId is never null: String.valueOf gives text even for an unset id.
        headers.put("UserId", String.valueOf(UserDataCenter.getInstance().getUserID()));
        headers.put("AccessToken", UserDataCenter.getInstance().getAccessToken());
        headers.put("OsVersion", Build.VERSION.RELEASE);
        headers.put("Model", Build.MODEL);
        return headers;
    }
}
