/*
 * Builds the address of a web feedback page and shows it through the inherited web screen.
 * getFeedbackUrl picks a base address from the request type reported by RequestUtils, and buildUrl
 * appends user, device, channel and app details as query parameters. onCreate fills the inherited
 * url and toolBarName fields before the inherited setup calls run.
 */
package com.uc108.mobile.gamecenter.ui;

import android.net.Uri;
import android.os.Build;
import android.os.Bundle;

import com.ct108.sdk.profile.ProfileManager;
import com.uc108.gamecenter.commondata.CtGlobalDataCenter;
import com.uc108.gamecenter.commonutils.utils.HardwareUtil;
import com.uc108.gamecenter.commonutils.utils.LogUtil;
import com.uc108.gamecenter.commonutils.utils.PackageUtilsInCommon;
import com.uc108.gamecenter.commonutils.utils.RequestUtils;
import com.uc108.mobile.api.apimanager.ApiManager;
import com.uc108.mobile.channelsdk.CtChannelInfoSDK;
import com.uc108.mobile.gamecenter.R;

public class FeedbackByWebActivity extends WebBaseActivity {
    private final static String RELEASE_FEEDBACK_URL = "https://newservice.feedback.example/h5.html";
    private final static String YUFA_FEEDBACK_URL = "https://newservice.feedback.example:2505/h5.html";
    private final static String DEBUG_FEEDBACK_URL = "https://newservice.feedback-test.example:1505/h5.html";
    private final static String DEBUG_1506_FEEDBACK_URL = "https://newservice.feedback-test.example:1506/h5.html";
    private final static String DEBUG_1507_FEEDBACK_URL = "https://newservice.feedback-test.example:1507/h5.html";
    /**
     * These codes are compared with RequestUtils.getUrlType(); their numeric order differs from
     * the order of the constants above.
     */
    private final static int URL_TYPE_RELEASE = 0;
    private final static int URL_TYPE_YUFA = 2;
    private final static int URL_TYPE_DEBUG = 1;
    private final static int URL_TYPE_DEBUG_1506 = 3;
    private final static int URL_TYPE_DEBUG_1507 = 4;
    /**
     * Sent as the UploadImage query value, chosen by whether an access token is present.
     */
    private static String NOT_SUPPORT_UPLOAD_IMAGE = "0";
    private static String SUPPORT_UPLOAD_IMAGE = "1";

    /**
     * getUrlType() is read again for each comparison. Any code other than 1, 2, 3 or 4, including
     * 0, falls through to the release address; for example, code 3 returns the port 1506 test
     * address.
     */
    public static String getFeedbackUrl() {
        if (RequestUtils.getUrlType() == URL_TYPE_DEBUG) {
            return DEBUG_FEEDBACK_URL;
        } else if (RequestUtils.getUrlType() == URL_TYPE_DEBUG_1506) {
            return DEBUG_1506_FEEDBACK_URL;
        } else if (RequestUtils.getUrlType() == URL_TYPE_DEBUG_1507) {
            return DEBUG_1507_FEEDBACK_URL;
        } else if (RequestUtils.getUrlType() == URL_TYPE_YUFA) {
            return YUFA_FEEDBACK_URL;
        } else {
            return RELEASE_FEEDBACK_URL;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // On a recreated instance this returns right after the base setup, so the layout, url and
        // init calls are skipped.
        if (isRecreate) {
            return;
        }
        setContentView(R.layout.activity_base_web);
        toolBarName = getResources().getString(R.string.feedback);
        // The url is assigned before initView and initData, so those inherited calls see the built
        // address.
        url = buildUrl();
        initView();
        initListener();
        initData();
        registerBroadcastReceiver();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (isRecreate) return;

    }

    private String buildUrl() {
        // A null token switches three parameters: AccessId becomes 3004 instead of 3003,
        // AccessToken is sent empty, and UploadImage is "0". A non-null token gives 3003, the
        // token itself and "1".
        String accessToken = ProfileManager.getInstance().getUserIdentity().getAccessToken();
        String urlStr = getFeedbackUrl();
        // appendQueryParameter encodes each value, so model names or brands with spaces or symbols
        // stay valid in the query. GameID is fixed at "0" and GameCode is sent empty.
        Uri uri = Uri.parse(urlStr).buildUpon()
                .appendQueryParameter("GameID", "0")
                .appendQueryParameter("GameCode", "")
                .appendQueryParameter("AccessId",
                        accessToken != null? "3003": "3004")
                .appendQueryParameter("AccessToken",
                        accessToken != null? accessToken: "")
                .appendQueryParameter("HardId",
                        HardwareUtil.getHardID())
                .appendQueryParameter("UserId",
                        String.valueOf(ProfileManager.getInstance().getUserProfile().getUserId()))
                .appendQueryParameter("ChannelId",
                        CtChannelInfoSDK.getInstance().getTcyChannel())
                .appendQueryParameter("BrandType",
                        android.os.Build.MODEL)
                .appendQueryParameter("Brand",
                        android.os.Build.BRAND)
                .appendQueryParameter("FromAppId",
                        String.valueOf(3003))
                .appendQueryParameter("FromAppCode",
                        ApiManager.getGameAggregationApi().getGameAggregationCode())
                .appendQueryParameter("FromAppVersion",
                        String.valueOf(PackageUtilsInCommon.getVersionName()))
                .appendQueryParameter("PackageName",
                        CtGlobalDataCenter.applicationContext.getPackageName())
                .appendQueryParameter("UploadImage",
                        accessToken != null? SUPPORT_UPLOAD_IMAGE: NOT_SUPPORT_UPLOAD_IMAGE)
                .build();

        LogUtil.e("dbg versionname: " + PackageUtilsInCommon.getVersionName() + "  dbg versioncode: " + String.valueOf(PackageUtilsInCommon.getVersionCode()));
        // only the base address is logged, the full uri carries the access token
        LogUtil.e("weburi:"+urlStr);
        // The encoded string, with the token included, becomes the page address.
        return uri.toString();
    }
}
