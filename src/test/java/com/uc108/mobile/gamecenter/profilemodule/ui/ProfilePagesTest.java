/*
 * Drives the Me page and the settings screen from a home opened for each test, and checks the
 * menus built from the server's MENUS answer: item sizes, icons, red-dot badges, dividers, click
 * targets and logged events. follow() takes the next intent an activity started, checks that it
 * targets the expected class and builds that activity with it, so each navigation step runs the
 * way a user tap would. awaitItems() waits until a RecyclerView shows an exact number of children,
 * then idles a little longer. The tests depend on the server returning at least four ops menus and
 * three settings menus.
 */
package com.uc108.mobile.gamecenter.profilemodule.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.cymevo.m.hallhomemodule.HomeScreen;
import com.uc108.ctimageloader.view.CtSimpleDraweView;
import com.uc108.gamecenter.commonutils.utils.PxUtils;
import com.uc108.gamecenter.commonutils.utils.Utils;
import com.uc108.mobile.api.profile.bean.FoundModule;
import com.uc108.mobile.basecontent.utils.AppCenterEvents;
import com.uc108.mobile.gamecenter.profilemodule.R;
import com.uc108.mobile.gamecenter.profilemodule.ui.adapter.OpsMenuAdapter;
import com.uc108.mobile.gamecenter.profilemodule.ui.adapter.SettingsAdapter;
import com.uc108.mobile.gamecenter.profilemodule.utils.ProfileMenuManager;
import com.uc108.mobile.gamecenter.ui.EventWebActivity;
import com.uc108.mobile.gamecenter.ui.FeedbackByWebActivity;
import com.uc108.stubs.Await;
import com.uc108.stubs.HomeStubs;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.Collections;
import java.util.Map;
import java.util.concurrent.Callable;

/** The Me page and the settings grid, reached from the home screen, with the stand-in server's menus. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = HomeScreen.PHONE)
public class ProfilePagesTest {
    /**
     * Prefix of every expected icon address, compared with the last picture a drawee view was
     * given.
     */
    private static final String ICONS = "http://static.downloads.example/icons/";

    /**
     * Opened in setUp and closed in tearDown, so each test starts from a fresh home and server.
     */
    private HomeScreen home;

    @Before
    public void setUp() throws Exception {
        home = new HomeScreen().open();
    }

    @After
    public void tearDown() throws Exception {
        home.close();
    }

    /**
     * Consumes the activity's next started intent; setup() takes the built activity through
     * create, start and resume with that intent, so its extras reach it.
     */
    private static <T extends Activity> T follow(Activity from, Class<T> type) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /**
     * Waits for an exact count, so it also serves when a list shrinks, as after a one-item
     * setData.
     */
    private static RecyclerView awaitItems(final Activity activity, int id, final int count) throws Exception {
        final RecyclerView list = activity.findViewById(id);
        Await.onMainLooper(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return list.getChildCount() == count;
            }
        });
        // Gives work posted after the items appear, such as image requests, a chance to run before
        // the test inspects them.
        HomeScreen.idleFor(100);
        return list;
    }

    /**
     * Each call opens a new ProfileActivity; calling it twice makes the page ask the server for
     * menus twice.
     */
    private static ProfileActivity openMePage(HomeScreen home) {
        HomeScreen.click(home.view(com.cymevo.m.hallhomemodule.R.id.btn_me));
        return follow(home.activity, ProfileActivity.class);
    }

    /**
     * The server's first four ops menus, half the screen wide, GIF or plain icons and the badge of
     * an unseen red dot; a click clears and stores the badge, opens the page and is logged; the
     * same list again is not redrawn.
     */
    @Test
    public void opsMenuShowsTheServersMenusAndAClickClearsTheBadge() throws Exception {
        ProfileActivity me = openMePage(home);
        RecyclerView list = awaitItems(me, R.id.profile_ops_menu, 4);
        View sign = list.getChildAt(0);
        // Two items across, less 34 dp of margin; for example, on a 1080-pixel-wide screen where
        // 34 dp is 102 px, the width is (1080 - 102) / 2 = 489.
        assertEquals((Utils.displayMetrics().widthPixels - PxUtils.dip2px(34)) / 2, sign.getLayoutParams().width);
        CtSimpleDraweView gif = sign.findViewById(R.id.icon);
        // The first menu's icon is a GIF and the second's a PNG, so both loading paths are
        // covered.
        assertEquals(ICONS + "sign.gif", gif.lastSetPicture);
        assertEquals(ICONS + "link.png", ((CtSimpleDraweView) list.getChildAt(1).findViewById(R.id.icon)).lastSetPicture);
        // Only a menu with an unseen red dot shows the corner badge.
        assertEquals(View.VISIBLE, sign.findViewById(R.id.ic_corner).getVisibility());
        assertEquals(View.GONE, list.getChildAt(1).findViewById(R.id.ic_corner).getVisibility());
        // The fourth item's corner is itself an image, loaded from a URL.
        assertEquals(ICONS + "turntable.png",
                ((CtSimpleDraweView) list.getChildAt(3).findViewById(R.id.ic_corner)).lastSetPicture);

        // Event capture starts here, so next() returns the click's event and not one logged while
        // the page loaded.
        AppCenterEvents.start();
        HomeScreen.click(sign.findViewById(R.id.parent));
        assertEquals(View.GONE, sign.findViewById(R.id.ic_corner).getVisibility());
        FoundModule stored = ProfileMenuManager.getInstance().getMenus(ProfileMenuManager.TYPE_OPS).get(0);
        // Equal stamps are how the stored menu records that its current red dot has been seen.
        assertEquals(stored.redDotStamp, stored.redDotLastClickStamp);
        Intent page = shadowOf(me).getNextStartedActivity();
        assertEquals("http://events.games-web.example/sign", page.getStringExtra(EventWebActivity.EXTRA_URL));
        Map<String, String> event = AppCenterEvents.next("me_banner_menu_click");
        // The ops menu logs a zero-based position: the first item is "0".
        assertEquals("0", event.get("position"));
        assertEquals("sign", event.get("menuCode"));

        // A one-element array serves as a counter the anonymous observer can change.
        final int[] redraws = {0};
        list.getAdapter().registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public void onChanged() {
                redraws[0]++;
            }
        });
        ((OpsMenuAdapter) list.getAdapter())
                .setData(ProfileMenuManager.getInstance().getMenus(ProfileMenuManager.TYPE_OPS).subList(0, 4));
        // Setting a list equal to the one shown triggers no notify, so nothing is redrawn.
        assertEquals(0, redraws[0]);

        // the server's next answer keeps the click: the badge stays off on the Me page's next opening
        ProfileActivity again = openMePage(home);
        View signAgain = awaitItems(again, R.id.profile_ops_menu, 4).getChildAt(0);
        // One MENUS request per opening of the Me page.
        assertEquals(2, home.server.received(HomeStubs.MENUS).size());
        // The badge stays hidden because the stored click stamp still matches the stamp the server
        // sends again.
        assertEquals(View.GONE, signAgain.findViewById(R.id.ic_corner).getVisibility());
    }

    /** A GIF icon that failed to load is asked for again when its item is bound again, in both lists. */
    @Test
    public void failedGifIconsAreLoadedAgainOnTheNextBind() throws Exception {
        ProfileActivity me = openMePage(home);
        RecyclerView ops = awaitItems(me, R.id.profile_ops_menu, 4);
        HomeScreen.click(me.findViewById(R.id.profile_settings));
        RecyclerView settings = awaitItems(follow(me, SettingsActivity.class), R.id.settings_recycler, 3);
        // Its GIF is not yet served, so the first load fails in both lists.
        FoundModule late = new FoundModule();
        late.menuCode = "late";
        late.iconUrl = ICONS + "late.gif";
        late.h5Url = "";
        ((OpsMenuAdapter) ops.getAdapter())
                .setData(Collections.singletonList(late));
        ((SettingsAdapter) settings.getAdapter())
                .setData(Collections.singletonList(late));
        // The ops list shrinks from four items to one.
        final CtSimpleDraweView opsIcon = awaitItems(me, R.id.profile_ops_menu, 1).getChildAt(0).findViewById(R.id.icon);
        final CtSimpleDraweView settingsIcon = settings.getChildAt(0).findViewById(R.id.igv_tag);
        Await.onMainLooper(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // A failed load leaves lastSetPicture null, which is the state the next bind has
                // to recover from.
                return opsIcon.lastSetPicture == null && settingsIcon.lastSetPicture == null;
            }
        });

        // The same address now returns real GIF bytes, so the reload can succeed.
        home.server.serve("/icons/late.gif", "image/gif", Files.readAllBytes(Paths.get("stubs/data/icons/sign.gif")));
        // Rebinding is what should start the second request; nothing else asks for the icon again.
        ops.getAdapter().notifyDataSetChanged();
        settings.getAdapter().notifyDataSetChanged();
        Await.onMainLooper(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return opsIcon.getDrawable() != null && settingsIcon.getDrawable() != null;
            }
        });
        // The address asked for after the failure is the late menu's own.
        assertEquals(ICONS + "late.gif", opsIcon.lastSetPicture);
    }

    /**
     * Settings from the Me page: titles, icons, dividers left and right with the last row's
     * hidden; a click reaches the page's onclick, opens the menu's target and is logged.
     */
    @Test
    public void settingsGridShowsTheServersMenusAndOpensTheirTargets() throws Exception {
        ProfileActivity me = openMePage(home);
        HomeScreen.click(me.findViewById(R.id.profile_settings));
        SettingsActivity settings = follow(me, SettingsActivity.class);
        RecyclerView list = awaitItems(settings, R.id.settings_recycler, 3);
        // The same three settings menus in server order, each checked for title, divider and
        // visibility.
        String[] titles = {"意见反馈", "关于我们", "隐私政策"};
        // Dividers follow position: left, right, left.
        int[] dividers = {R.drawable.shape_setting_divider_left, R.drawable.shape_setting_divider_right,
                R.drawable.shape_setting_divider_left};
        // The divider of the last row is INVISIBLE rather than GONE, so the row keeps its height.
        int[] shown = {View.VISIBLE, View.VISIBLE, View.INVISIBLE};
        for (int i = 0; i < 3; i++) {
            View item = list.getChildAt(i);
            assertEquals(titles[i], ((TextView) item.findViewById(R.id.tv_title)).getText().toString());
            ImageView divider = item.findViewById(R.id.divider);
            assertEquals(dividers[i], shadowOf(divider.getDrawable()).getCreatedFromResId());
            assertEquals(shown[i], divider.getVisibility());
        }
        assertEquals(ICONS + "link.png", ((CtSimpleDraweView) list.getChildAt(1).findViewById(R.id.igv_tag)).lastSetPicture);

        AppCenterEvents.start();
        HomeScreen.click(list.getChildAt(1).findViewById(R.id.ll_frame));
        Intent page = shadowOf(settings).getNextStartedActivity();
        assertEquals("http://support.games-prod.example/about", page.getStringExtra(EventWebActivity.EXTRA_URL));
        Map<String, String> event = AppCenterEvents.next("gamecollection_setting_click");
        // Settings log a one-based position: the item at index 1 is logged as "2", unlike the ops
        // menu's "0" for index 0.
        assertEquals("2", event.get("position"));
        assertEquals("about", event.get("menuCode"));

        // The feedback item opens FeedbackByWebActivity instead of a web page carrying the menu's
        // address.
        HomeScreen.click(list.getChildAt(0).findViewById(R.id.ll_frame));
        assertNotNull(follow(settings, FeedbackByWebActivity.class));
    }
}
