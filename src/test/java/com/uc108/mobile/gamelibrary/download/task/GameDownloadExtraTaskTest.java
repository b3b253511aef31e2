/*
 * Tests of GameDownloadExtraTask, the step run before a game's transfer and the one run after it.
 * Before the transfer, the server's answer sets the task's URL, update way and md5, or calls the
 * download off. After the transfer, the file is checked and installed into the Update folder, and
 * a failure is shown to the player. Each test reads games from the catalogue that the
 * GameFixture.Games rule loads. It fakes a finished download by copying a file into
 * files/download.
 */
package com.uc108.mobile.gamelibrary.download.task;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.content.Intent;

import com.ct108.download.DownloadTask;
import com.uc108.gamecenter.commonutils.utils.FileUtils;
import com.uc108.mobile.api.gamelibrary.bean.AppBean;
import com.uc108.mobile.basecontent.dialog.HallAlertDialog;
import com.uc108.mobile.basecontent.utils.ActivityUtils;
import com.uc108.mobile.broadcast.BroadcastActions;
import com.uc108.mobile.gamelibrary.GameFixture;
import com.uc108.mobile.gamelibrary.cache.GameCacheManager;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.Collections;
import java.util.List;

/**
 * What a game download does before (pick the URL) and after (check and install) its transfer.
 */
@RunWith(RobolectricTestRunner.class)
public class GameDownloadExtraTaskTest {
    private static final String DDZ = "com.uc108.game.ddz";

    @Rule
    public final GameFixture.Games games = new GameFixture.Games();
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Where installed plugin games live, one folder per abbreviation; temp and to-delete folders
     * appear next to them while an update is installed.
     */
    private final File update = new File(app.getFilesDir(), "Update");

    /**
     * Reads the bean from the catalogue the rule loaded.
     */
    private static AppBean game(String packageName) {
        return GameCacheManager.getInstance().getAppCache(packageName);
    }

    /** A finished task whose file is a copy of stubs/games/name (or of the given text). */
    private DownloadTask downloaded(AppBean game, String name, String md5) throws Exception {
        File file = new File(app.getFilesDir(), "download/" + name);
        file.getParentFile().mkdirs();
        File source = new File("stubs/games", name);
        // Files present under stubs/games are copied as they are; any other name gets a text file
        // that is not a zip.
        if (source.isFile()) {
            Files.copy(source.toPath(), file.toPath(), StandardCopyOption.REPLACE_EXISTING);
        } else {
            GameFixture.write(file, "not a zip");
        }
        // No URL, because the transfer is treated as done; the md5 given here is what
        // downloadAfter checks the file against.
        DownloadTask task = new DownloadTask(game.gamePackageName, null, md5, game.gameVersion, null);
        task.setDownloadSavePath(file.getPath());
        return task;
    }

    @Test
    public void beforeTheDownloadTheServerPicksTheIncrementalUrlOrAbortsIt() throws Exception {
        // ddz is installed at 1.0.2 while the task asks for 1.0.3, so the server can offer an
        // incremental update.
        GameFixture.installPlugin("ddz", DDZ, "1.0.2");
        DownloadTask task = new DownloadTask(DDZ, game(DDZ).tcyAppDownloadLink, game(DDZ).md5, "1.0.3", null);
        // false lets the download go on; the server has set the diff URL, update way 5 and the
        // diff file's md5 on the task.
        assertFalse(new GameDownloadExtraTask(game(DDZ)).downloadBefore(task));
        assertEquals("http://cdn.downloads.example/games/ddz_diff.zip", task.getUrl());
        assertEquals(5, task.getUpdateWay());
        assertEquals(FileUtils.getFileMD5(new File("stubs/games/ddz_diff.zip")), task.getMd5());

        // The catalogue is past the server's incremental update: the whole game, with its own md5.
        AppBean newer = game(DDZ);
        // With the catalogue at 1.0.4 the task keeps the full link and md5, and its update way
        // becomes 3.
        newer.gameVersion = "1.0.4";
        task = new DownloadTask(DDZ, newer.tcyAppDownloadLink, newer.md5, "1.0.4", null);
        assertFalse(new GameDownloadExtraTask(newer).downloadBefore(task));
        assertEquals(newer.tcyAppDownloadLink, task.getUrl());
        assertEquals(3, task.getUpdateWay());
        assertEquals(newer.md5, task.getMd5());

        // The server knows no update of this game: the download is called off.
        AppBean blk = game("com.uc108.game.blk");
        GameFixture.installPlugin("blk", blk.gamePackageName, "0.9");
        // true calls the download off: the server has no update for blk.
        assertTrue(new GameDownloadExtraTask(blk).downloadBefore(new DownloadTask(blk.gamePackageName, null, null, "1.0.0", null)));
    }

    @Test
    public void anIncrementalUpdateUnzipsOverACopyOfTheInstalledGame() throws Exception {
        // Installs ddz 1.0.2 with two files whose text is "name version", e.g. "src/main.lua
        // 1.0.2".
        File ddz = GameFixture.installPlugin("ddz", DDZ, "1.0.2", "src/main.lua", "res/cards.txt");
        DownloadTask task = downloaded(game(DDZ), "ddz_diff.zip", FileUtils.getFileMD5(new File("stubs/games/ddz_diff.zip")));
        // Way 5 marks the file as an incremental update, so it is unzipped over a copy of the
        // installed game instead of replacing it.
        task.setUpdateWay(5);

        assertFalse(new GameDownloadExtraTask(game(DDZ)).downloadAfter(task));

        // cards.txt comes from the diff, while main.lua keeps its installed text, so the diff only
        // overwrote what it contains.
        assertEquals("cards v3\n", FileUtils.readString(new File(ddz, "res/cards.txt")));
        assertEquals("src/main.lua 1.0.2", FileUtils.readString(new File(ddz, "src/main.lua")));
        // Neither the ddz_temp copy nor the ddz_toDelete folder is left behind.
        assertFalse(new File(update, "ddz_temp").exists() || new File(update, "ddz_toDelete").exists());
        // The downloaded zip is deleted once installed.
        assertFalse(new File(task.getDownloadSavePath()).exists());
        // The cache now reports the new version.
        assertEquals("1.0.3", GameCacheManager.getInstance().getInstallPluginGame(DDZ).versionName);
        List<Intent> sent = shadowOf(app).getBroadcastIntents();
        // The last broadcast announces the installed package, with its name as an extra.
        Intent added = sent.get(sent.size() - 1);
        assertEquals(Intent.ACTION_PACKAGE_ADDED, added.getAction());
        assertEquals(DDZ, added.getStringExtra("packageName"));
    }

    @Test
    public void aWrongMd5OrABrokenZipStopsTheInstallAndTellsThePlayer() throws Exception {
        AppBean mj = game("com.uc108.game.mj");
        // An activity must be on screen for the failure dialog to show.
        ActivityUtils.init(app);
        ActivityController<Activity> screen = Robolectric.buildActivity(Activity.class).setup();
        // true means the install failed; this md5 is not the md5 of the copied file.
        assertTrue(new GameDownloadExtraTask(mj).downloadAfter(downloaded(mj, "mj.zip", "0123456789abcdef0123456789abcdef")));
        assertTrue(ShadowDialog.getLatestDialog() instanceof HallAlertDialog);
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        ShadowDialog.getLatestDialog().dismiss(); // the next dialog of the queue may show

        // With a game on screen the message goes to the game process instead.
        ActivityManager.RunningAppProcessInfo game = new ActivityManager.RunningAppProcessInfo();
        // Listing a ":game" process makes the task report the failure to the game process instead
        // of showing a dialog.
        game.processName = app.getPackageName() + ":game";
        shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE)).setProcesses(Collections.singletonList(game));
        assertTrue(new GameDownloadExtraTask(mj).downloadAfter(downloaded(mj, "mj.zip", "0123456789abcdef0123456789abcdef")));
        List<Intent> sent = shadowOf(app).getBroadcastIntents();
        // The report goes out as a broadcast with this action.
        assertEquals(BroadcastActions.TAG_GET_SHARE_WHEN_IN_GAME, sent.get(sent.size() - 1).getAction());

        // A file that does not unzip and has no md5 also fails, and no mj or mj_temp folder is
        // left in Update.
        assertTrue(new GameDownloadExtraTask(mj).downloadAfter(downloaded(mj, "broken.zip", null)));
        assertFalse(new File(update, "mj").exists() || new File(update, "mj_temp").exists());

        // In the background, with no screen showing, the failure is only recorded.
        shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE)).setProcesses(Collections.emptyList());
        // With no game process and the activity destroyed, no screen is left to show the failure.
        screen.pause().stop().destroy();
        // Still reported as failed; nothing else is asserted.
        assertTrue(new GameDownloadExtraTask(mj).downloadAfter(downloaded(mj, "mj.zip", "0123456789abcdef0123456789abcdef")));
    }
}
