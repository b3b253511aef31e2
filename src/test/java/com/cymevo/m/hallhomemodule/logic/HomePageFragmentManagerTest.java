/*
 * Robolectric tests for the home's search hint and its friend red dot, each run on a home that
 * setUp builds and opens afresh and that tearDown closes. The search test changes the server's hot
 * keyword reply between a full list, an empty list and a null reply, and runs initSearchKey again
 * after each change. The friend test feeds unread and invite events into FriendApiImpl, then
 * checks the dot after pause and resume cycles and after a click.
 */
package com.cymevo.m.hallhomemodule.logic;

import static org.junit.Assert.assertEquals;

import android.view.View;
import android.widget.TextView;

import com.cymevo.m.hallhomemodule.HomeScreen;
import com.cymevo.m.hallhomemodule.R;
import com.uc108.gamecenter.commonutils.utils.CacheHelper;
import com.uc108.mobile.api.apimanager.ApiManager;
import com.uc108.mobile.api.hall.bean.HotKeyword;
import com.uc108.mobile.ctdatacenter.data.UserDataCenter;
import com.uc108.mobile.gamecenter.api.FriendApiImpl;
import com.uc108.stubs.Await;
import com.uc108.stubs.HomeStubs;

import org.json.JSONArray;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;
import java.util.concurrent.Callable;

@RunWith(RobolectricTestRunner.class)
public class HomePageFragmentManagerTest {

    private HomeScreen home;

    @Before
    public void setUp() throws Exception {
        home = new HomeScreen().open();
    }

    @After
    public void tearDown() throws Exception {
        home.close();
        // The friend test signs a user in, and its first check needs nobody signed in, so every
        // test ends by putting back the empty user.
        UserDataCenter.getInstance().setUser("", "", 0, "");
    }

    /**
     * Waits until the search box shows the given hint. contentEquals compares against any
     * CharSequence, so styled text from getText still matches.
     */
    private void awaitHint(final String hint) throws Exception {
        HomeScreen.idleFor(600); // the hot words are asked for 500 ms after start
        Await.onMainLooper(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return hint.contentEquals(((TextView) home.view(R.id.tv_search)).getText());
            }
        });
    }

    /** The newest hot word is the hint and is stored; an empty list or a failure shows the stored one. */
    @Test
    public void searchHintFollowsTheHotWordsAndFallsBackToTheStoredOne() throws Exception {
        awaitHint("斗地主");
        assertEquals("斗地主", ApiManager.getHallApi().getSearchKey());
        // The full reply's list is stored in the cache under "mHotKeywordList" (three words here),
        // next to the search key.
        assertEquals(3, new CacheHelper<List<HotKeyword>>().openObjectSync("mHotKeywordList").size());

        // An empty list has no newest word, so the hint must come from the key stored on the next
        // line.
        home.server.home.hotKeywords = new JSONArray();
        ApiManager.getHallApi().setSearchKey("麻将");
        // A new manager on the same fragment asks for the hot words again, just as the home does
        // at start.
        new HomePageFragmentManager(home.fragment).initSearchKey(home.activity);
        awaitHint("麻将");

        home.server.home.hotKeywords = null; // a reply without data: the request failed
        ApiManager.getHallApi().setSearchKey("象棋");
        new HomePageFragmentManager(home.fragment).initSearchKey(home.activity);
        awaitHint("象棋");
        // One request at start plus one per initSearchKey call. This shows that both fallbacks
        // still asked the server before using the stored key.
        assertEquals(3, home.server.received(HomeStubs.HOT_KEYWORDS).size());
    }

    /** Unread chat or a new invite lights the dot on resume; a click clears it until something newer. */
    @Test
    public void friendRedDotShowsOnResumeAndClearsOnClick() throws Exception {
        View dot = home.view(R.id.friend_red_dot);
        FriendApiImpl friends = (FriendApiImpl) ApiManager.getFriendApi();
        // An unread change with no invite name. It must not show while signed out, even after a
        // resume.
        friends.onUnreadChanged(1000L, null);
        home.controller.pause().resume();
        assertEquals(View.GONE, dot.getVisibility()); // nobody signed in

        UserDataCenter.getInstance().setUser("token", "user", 7, "nick");
        home.controller.pause().resume();
        assertEquals(View.VISIBLE, dot.getVisibility());

        // The click hides the dot, and the resume after it keeps it hidden because nothing newer
        // has come in.
        home.view(R.id.btn_friend).performClick();
        assertEquals(View.GONE, dot.getVisibility());
        home.controller.pause().resume();
        assertEquals(View.GONE, dot.getVisibility());

        friends.onUnreadChanged(1000L, "小明"); // a new invite while shown
        // Runs the main-looper tasks that the invite event posted, so the dot updates without a
        // resume.
        HomeScreen.idleFor(0);
        assertEquals(View.VISIBLE, dot.getVisibility());
    }
}
