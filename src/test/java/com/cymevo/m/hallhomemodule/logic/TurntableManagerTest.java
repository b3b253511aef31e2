/*
 * Robolectric tests for the turntable popup on a phone-sized screen. setUp opens the home, waits
 * until the entrance shows three draws left, clicks it and keeps the popup's content view as the
 * wheel. drawWithTheAd takes a draw through the start click, the ad dialog and the lottery
 * request. The tests then check the prize shown after the spin, the error window for a refused
 * draw with the count reloaded from the server, and a wheel opened from a recreated activity.
 */
package com.cymevo.m.hallhomemodule.logic;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.view.View;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.cymevo.m.hallhomemodule.HomeScreen;
import com.cymevo.m.hallhomemodule.R;
import com.cymevo.m.hallhomemodule.ui.GameAggregationHomeFragment;
import com.uc108.stubs.Await;
import com.uc108.stubs.HomeStubs;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.util.concurrent.Callable;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = HomeScreen.PHONE)
public class TurntableManagerTest {

    private HomeScreen home;
    /**
     * Content view of the popup opened in setUp; every findViewById in the tests goes through it.
     */
    private View wheel;

    @Before
    public void setUp() throws Exception {
        home = new HomeScreen().open();
        final TextView entrance = home.view(R.id.home_turntable_entrance);
        Await.onMainLooper(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // The server's count of three has to reach the entrance before the click, so the
                // wheel opens with it.
                return entrance.getText().toString().contains("剩余3次");
            }
        });
        entrance.performClick();
        // The popup the click just showed; the click opens it synchronously, so no wait is needed.
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(popup.isShowing());
        wheel = popup.getContentView();
    }

    @After
    public void tearDown() throws Exception {
        home.close();
    }

    private String text(int id) {
        return ((TextView) wheel.findViewById(id)).getText().toString();
    }

    /** Start: the ticket, the reward ad played to the end and closed, then the draw. */
    private void drawWithTheAd() throws Exception {
        HomeScreen.click(wheel.findViewById(R.id.turntable_start));
        Await.onMainLooper(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // Waits for a shown dialog that is not a ProgressDialog, which skips a loading
                // dialog and catches the ad.
                Dialog dialog = ShadowDialog.getLatestDialog();
                return dialog != null && dialog.isShowing() && !(dialog instanceof ProgressDialog);
            }
        });
        Dialog ad = ShadowDialog.getLatestDialog();
        HomeScreen.idleFor(5000); // played to the end: rewarded
        Await.onMainLooper(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // The lottery request reaching the server shows that the ad's reward was granted.
                return home.server.received(HomeStubs.TURNTABLE_LOTTERY).size() > 0;
            }
        });
        // Lets the lottery reply be handled before the ad is closed, since closing it is what
        // starts the draw.
        HomeScreen.idleFor(100);
        ad.dismiss();
    }

    /** The wheel stops on the server's prize, shows it, and counts the draw down. */
    @Test
    public void aDrawSpinsToTheServersPrizeAndCountsDown() throws Exception {
        drawWithTheAd();
        // Long enough for the whole spin to end.
        HomeScreen.idleFor(13000);
        int prize = home.server.home.lastPrize;
        assertEquals(View.VISIBLE, wheel.findViewById(R.id.rl_turntable_prize_window).getVisibility());
        // lastPrize counts from 1, so its name sits at index prize - 1 of the server's
        // PrizeNameList.
        String name = home.server.home.data.getJSONObject("turntable").getJSONArray("PrizeNameList").getString(prize - 1);
        assertEquals("恭喜获得 " + name, text(R.id.prize_name_and_celebration));
        assertEquals(prize, ((ImageView) wheel.findViewById(R.id.ic_prize)).getDrawable().getLevel());
        // Rotation adds up over full turns, so only the remainder past whole circles is compared.
        float rotation = wheel.findViewById(R.id.turntable_main_body).getRotation() % 360;
        // Ten slots of 36 degrees each, with the pointer at a slot's middle. For prize 1: (10 - 0)
        // * 36 - 18 = 342; for prize 3: 8 * 36 - 18 = 270, within 2 degrees.
        assertEquals((10 - (prize - 1)) * 36 - 18, rotation, 2f); // the prize's slot under the pointer
        assertEquals(View.GONE, wheel.findViewById(R.id.image_shadow).getVisibility());
        assertEquals("剩余2次", text(R.id.turntable_start_times));
        // The server counts the draw down as well, from 3 to 2.
        assertEquals(2, home.server.home.remainViews);
        // Lets the entrance pick up the new count posted to the main looper.
        HomeScreen.idleFor(100);
        assertTrue(((TextView) home.view(R.id.home_turntable_entrance)).getText().toString().contains("剩余2次"));
    }

    /** A refused draw shows the server's message; closing reloads the count from the server. */
    @Test
    public void aRefusedDrawShowsTheServersMessage() throws Exception {
        // No draws left on the server, so the lottery request is refused.
        home.server.home.remainViews = 0;
        drawWithTheAd();
        HomeScreen.idleFor(1000);
        assertEquals(View.VISIBLE, wheel.findViewById(R.id.rl_turntable_error_window).getVisibility());
        assertEquals("今日抽奖次数已用完", text(R.id.tv_error_content));
        // After a refusal the manager holds -1 until the count is fetched again.
        assertEquals(-1, TurntableManager.getInstance().getPrizeTimes());

        // Confirming the error asks the server for the count, and the wait below ends when it
        // returns the server's 0.
        wheel.findViewById(R.id.iv_error_sure_button).performClick();
        Await.onMainLooper(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return TurntableManager.getInstance().getPrizeTimes() == 0;
            }
        });
        HomeScreen.idleFor(100);
        // An entrance with no draws left is dimmed to half alpha.
        assertEquals(0.5f, home.view(R.id.home_turntable_entrance).getAlpha(), 0.01f);
    }

    /** A recreated home (a turned screen) opens the wheel in itself, not in the screen it replaced. */
    @Test
    public void aRecreatedHomeOpensTheWheelInItself() throws Exception {
        wheel.findViewById(R.id.turntable_close).performClick();
        // recreate gives a new activity and fragment. Both fields are updated so home.view looks
        // in the new fragment and close finishes the new activity.
        home.activity = home.controller.recreate().get();
        home.fragment = (GameAggregationHomeFragment) home.activity.getFragmentManager()
                .findFragmentById(R.id.home_fragment_container);
        // The recreated home loads the count again; the click must wait until it is back to 3.
        Await.onMainLooper(() -> TurntableManager.getInstance().getPrizeTimes() == 3);
        home.view(R.id.home_turntable_entrance).performClick();
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(popup.isShowing());
        // The popup's views belong to the new activity, not to the one destroyed by recreate.
        assertSame(home.activity, popup.getContentView().getContext());
    }
}
