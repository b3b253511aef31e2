/*
 * Checks RequestUtils' URL getters for each value of `UrlManager.URL_TYPE`, and the cookie header
 * built from the session cookie and the signed-in user. Both are static state, so `reset` restores
 * them after every test.
 */
package com.uc108.gamecenter.commonutils.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.ct108.sdk.core.UrlManager;
import com.cymevo.m.cthttp.RequestManager;
import com.cymevo.m.cthttp.response.BaseResponse;
import com.cymevo.m.cthttp.response.SyncResponse;
import com.uc108.mobile.ctdatacenter.data.UserDataCenter;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Collections;
import java.util.List;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class RequestUtilsTest {

    @After
    public void reset() {
        // `URL_TYPE` and the user are static, so without this reset they would carry into later
        // tests in the same JVM.
        UrlManager.URL_TYPE = 0;
        UserDataCenter.getInstance().setUser("", "", 0, "");
    }

    @Test
    public void gettersFollowTheEnvironment() {
        String[] expected = {
                "http://shop.games-web.example",       // 0 release
                "http://shop.games-dev.example:1505",  // 1 debug
                "http://shop.games-web.example:2505",  // 2 pre-release
                "http://shop.games-dev.example:1506",  // 3 debug 1506
                "http://shop.games-dev.example:1507",  // 4 debug 1507
                "http://shop.games-web.example",       // any other value: release
        };
        // Runs types 0 to 5. Index 5 is outside the named types and checks that an unknown type
        // falls back to the release URL.
        for (int type = 0; type < expected.length; type++) {
            UrlManager.URL_TYPE = type;
            assertEquals("type " + type, expected[type], RequestUtils.getNewBaseUrl());
        }
        UrlManager.URL_TYPE = 3;
        assertEquals("http://core.corp-dev.example:1506", RequestUtils.getBaseUrl());
        UrlManager.URL_TYPE = 2;
        assertEquals("http://rewards.games-prod.example:2505/", RequestUtils.getTurntableAndTimedRewardUrl());
    }

    @Test
    public void cookieHeaderCarriesTheSignedInUser() {
        // The header is only built once the server has handed out a session cookie.
        BaseResponse reply = new BaseResponse();
        Map<String, List<String>> headers = Collections.singletonMap("Set-Cookie",
                Collections.singletonList("sid=1"));
        reply.setHttpHeaders(headers);
        // Hands RequestManager a response whose headers carry a Set-Cookie, which counts as the
        // session cookie.
        RequestManager.getInstance().setCookies(new SyncResponse<Object>(0, null, null, reply));

        // No user has been set in this test yet, so the map stays empty even with the session
        // cookie present.
        assertTrue(RequestUtils.getRequestCookie().isEmpty());

        UserDataCenter.getInstance().setUser("tok", "user 1", 42, "小明");
        // Values are form-encoded: "user 1" becomes user+1 and the nickname becomes its UTF-8
        // percent escapes. The parts follow the order token, name, nickname, id.
        assertEquals("UC108_AccessToken=tok;UC108_UserName=user+1;UC108_NickName=%E5%B0%8F%E6%98%8E;UC108_UserID=42",
                RequestUtils.getRequestCookie().get("Cookie"));
    }
}
