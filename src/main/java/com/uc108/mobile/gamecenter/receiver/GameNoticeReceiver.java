package com.uc108.mobile.gamecenter.receiver;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.uc108.mobile.basecontent.dialog.HallAlertDialog;
import com.uc108.mobile.basecontent.utils.ActivityUtils;
import com.uc108.mobile.basicexperience.BasicEventUtil;
import com.uc108.mobile.broadcast.BroadcastActions;
import com.uc108.mobile.gamecenter.R;
import com.uc108.mobile.gamecenter.download.HallBroadcastManager;

import java.util.Hashtable;

/**
 * Notices from the game process to the hall: the game entered a play-together room (its game and
 * room become the data-lake points' common info), or a dialog to show over the hall's screen.
 */
public class GameNoticeReceiver extends BroadcastReceiver {
    /** String extras of the play-together notice, as setCommonInfoMap names them. */
    private static final String[] ROOM_KEYS = {"sGameId", "gameId", "gameCode", "gameVers", "roomNo"};

    @Override
    public void onReceive(Context context, Intent intent) {
        // The constant is on the left, so a null action matches neither branch.
        if (BroadcastActions.TAG_GAME_ENTER_PLAYTOGETHERROOM.equals(intent.getAction())) {
            Hashtable<String, String> table = new Hashtable<>();
            for (String key : ROOM_KEYS) {
                String value = intent.getStringExtra(key);
                // Absent extras are left out, since Hashtable throws NullPointerException on a
                // null value.
                if (value != null) {
                    table.put(key, value);
                }
            }
            // Set even when the table is empty.
            BasicEventUtil.setCommonInfoMap(table);
        } else if (HallBroadcastManager.TAG_SHOW_DIALOG.equals(intent.getAction())) {
            Activity activity = ActivityUtils.getShowingActivity();
            // With no showing activity, or one finishing, the dialog is dropped, not shown later.
            if (activity == null || activity.isFinishing()) {
                return;
            }
            // Title or content is null when that extra is absent.
            new HallAlertDialog.Builder(activity)
                    .setTitle(intent.getStringExtra("title"))
                    .setDescription(intent.getStringExtra("content"))
                    .setCancelable(true)
                    .setPositiveButton(R.string.confirm, null)
                    .create()
                    .show();
        }
    }
}
