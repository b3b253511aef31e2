/*
 * Checks the address the feedback activity loads into its web view, first signed out and then
 * signed in. With the query removed it must equal getFeedbackUrl(). AccessId, AccessToken,
 * UploadImage and UserId change with the sign-in state.
 */
package com.uc108.mobile.gamecenter.ui;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.net.Uri;
import android.webkit.WebView;
import android.widget.TextView;

import com.uc108.gamecenter.commondata.CtGlobalDataCenter;
import com.uc108.mobile.ctdatacenter.data.UserDataCenter;
import com.uc108.mobile.gamecenter.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class FeedbackByWebActivityTest {

    /**
     * Resetting to an empty token and user id 0 leaves the next test signed out.
     */
    @After
    public void signOut() {
        UserDataCenter.getInstance().setUser("", "", 0, "");
    }

    /** The page under its title at the environment's feedback address, over TLS; the token decides the access and uploads. */
    @Test
    public void feedbackAddressCarriesTheTokenOnlyWhenSignedIn() {
        // Set before any activity is built, since the page reads the global data center as it
        // loads.
        CtGlobalDataCenter.applicationContext = RuntimeEnvironment.getApplication();
        Uri out = Uri.parse(loadedUrl());
        assertEquals(FeedbackByWebActivity.getFeedbackUrl(), out.buildUpon().clearQuery().build().toString());
        assertEquals("3004", out.getQueryParameter("AccessId"));
        assertEquals("", out.getQueryParameter("AccessToken"));
        assertEquals("0", out.getQueryParameter("UploadImage"));
        assertEquals("0", out.getQueryParameter("UserId"));

        // Signing in changes all four query values and keeps the https scheme.
        UserDataCenter.getInstance().setUser("token-1", "player", 42, "nick");
        Uri in = Uri.parse(loadedUrl());
        assertEquals("3003", in.getQueryParameter("AccessId"));
        assertEquals("token-1", in.getQueryParameter("AccessToken"));
        assertEquals("https", in.getScheme());
        assertEquals("1", in.getQueryParameter("UploadImage"));
        assertEquals("42", in.getQueryParameter("UserId"));
    }

    /**
     * Builds a new activity on each call, so the address reflects the user set at that moment.
     */
    private static String loadedUrl() {
        FeedbackByWebActivity page = Robolectric.buildActivity(FeedbackByWebActivity.class).setup().get();
        assertEquals("意见反馈", ((TextView) page.findViewById(R.id.web_title)).getText().toString());
        return shadowOf((WebView) page.findViewById(R.id.web_view)).getLastLoadedUrl();
    }
}
