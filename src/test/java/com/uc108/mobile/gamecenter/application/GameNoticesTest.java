/*
 * Tests the broadcast notices between the game process and the hall. `send` posts a global
 * broadcast and drains the main looper, so receivers have run before the asserts. The GameEngine
 * rule starts a game and records runtime calls, which `runtimeEnded` scans. Dialogs are found
 * through ShadowDialog and searched for their text.
 */
package com.uc108.mobile.gamecenter.application;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.uc108.mobile.basecontent.dialog.HallAlertDialog;
import com.uc108.mobile.broadcast.BroadcastActions;
import com.uc108.mobile.broadcast.BroadcastManager;
import com.uc108.mobile.gamecenter.download.HallBroadcastManager;
import com.uc108.mobile.runtime.GameEngine;
import com.uc108.mobile.runtime.PlatformActivity;
import com.velvira.libdeviceinfo.DiSDK;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

/** Job 3: the notices between the game process and the hall. */
@RunWith(RobolectricTestRunner.class)
public class GameNoticesTest {
    @Rule
    public final GameEngine engine = new GameEngine();

    /** Share-in-game shows its tip over the game; shut-game ends the game a second later. */
    @Test
    public void shareAndShutNoticesReachTheRunningGame() throws Exception {
        // `start` returns the activity controller; `get()` gives the running game activity.
        PlatformActivity game = engine.start(GameEngine.hallLaunch()).get();
        send(new Intent(BroadcastActions.TAG_GET_SHARE_WHEN_IN_GAME).putExtra("content", "好友已收到分享"));
        Dialog tip = ShadowDialog.getLatestDialog();
        assertTrue(tip instanceof HallAlertDialog && tip.isShowing());
        assertTrue(hasText(tip.getWindow().getDecorView(), "好友已收到分享"));

        send(new Intent(BroadcastActions.TAG_SHUT_GAME));
        // Before the delay has passed, no runtimeEnd has been recorded.
        GameEngine.settle(game);
        assertFalse(runtimeEnded());
        // Advances the main looper by the one-second delay, after which the shut notice ends the
        // runtime.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        GameEngine.settle(game);
        assertTrue(runtimeEnded());
    }

    /** A game that closes within that second is left alone (reading it again gave null: a crash). */
    @Test
    public void shutNoticeForAGameClosedMeanwhileDoesNothing() throws Exception {
        ActivityController<PlatformActivity> game = engine.start(GameEngine.hallLaunch());
        send(new Intent(BroadcastActions.TAG_SHUT_GAME));
        // The game is destroyed before the delayed shut runs, so the delayed step must cope with
        // the game being gone.
        game.pause().stop().destroy();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertFalse(runtimeEnded());
    }

    /** The game's room becomes the data points' common info; a dialog notice shows over the hall. */
    @Test
    public void roomAndDialogNoticesReachTheHall() {
        // All extras are strings; roomNo "305" ends up as the integer 305 in DiSDK's app info.
        send(new Intent(BroadcastActions.TAG_GAME_ENTER_PLAYTOGETHERROOM)
                .putExtra("gameId", "1880").putExtra("gameCode", "zgda").putExtra("roomNo", "305"));
        assertEquals(305, DiSDK.getCurAppInfo().getRoomNo().intValue());
        assertEquals("zgda", DiSDK.getCurAppInfo().getGameCode());

        // Sets up a running activity for the dialog notice to show over.
        Robolectric.buildActivity(Activity.class).setup();
        send(new Intent(HallBroadcastManager.TAG_SHOW_DIALOG).putExtra("title", "提示").putExtra("content", "房间已解散"));
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertTrue(hasText(dialog.getWindow().getDecorView(), "房间已解散"));
    }

    private static void send(Intent intent) {
        BroadcastManager.getInstance().sendGlobalBroadcast(intent);
        // Draining the looper makes the broadcast's receivers run synchronously within the test.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * True if any recorded call starts with "runtimeEnd", so calls with text after that prefix
     * also count.
     */
    private static boolean runtimeEnded() {
        for (String call : GameEngine.calls()) {
            if (call.startsWith("runtimeEnd")) {
                return true;
            }
        }
        return false;
    }

    /**
     * Searches the view tree depth first for a TextView whose text equals `text`. `contentEquals`
     * compares characters, so styled text still matches.
     */
    private static boolean hasText(View view, String text) {
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
            return true;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                if (hasText(((ViewGroup) view).getChildAt(i), text)) {
                    return true;
                }
            }
        }
        return false;
    }
}
