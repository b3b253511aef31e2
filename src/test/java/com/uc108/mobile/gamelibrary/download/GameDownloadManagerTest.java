/*
 * Tests of downloads through GameDownloadManager and CtDownloadManager against the server started
 * by GameFixture.Games. Each test points the download manager at files/download and sets the
 * config without retries. The covered cases are a resume with a Range request, a 416 answer to a
 * full request, and a fresh game download. The rest are a download called off while the game
 * process runs, a task paused in the queue, and the error event on a failed host. Tests poll the
 * manager for a task's status, because the transfers run on other threads.
 */
package com.uc108.mobile.gamelibrary.download;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;

import com.ct108.download.CtDownloadManager;
import com.ct108.download.DownloadConfig;
import com.ct108.download.DownloadExtraTask;
import com.ct108.download.DownloadReport;
import com.ct108.download.DownloadTask;
import com.ct108.download.GameStateBradge;
import com.uc108.gamecenter.commonutils.utils.FileUtils;
import com.uc108.mobile.api.gamelibrary.bean.AppBean;
import com.uc108.mobile.basecontent.utils.AppCenterEvents;
import com.uc108.mobile.gamelibrary.GameFixture;
import com.uc108.mobile.gamelibrary.cache.GameCacheManager;
import com.uc108.stubs.Await;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.RandomAccessFile;
import java.nio.file.Files;
import java.util.Collections;
import java.util.Map;
import java.util.concurrent.CountDownLatch;

/**
 * Downloads of the stand-in server's games through GameDownloadManager, CtDownloadManager and
 * Downloader.
 */
@RunWith(RobolectricTestRunner.class)
public class GameDownloadManagerTest {
    @Rule
    public final GameFixture.Games games = new GameFixture.Games();
    /**
     * Directory under the app's files dir handed to DownloadConfig; downloaded files land here.
     */
    private final File saveDir = new File(RuntimeEnvironment.getApplication().getFilesDir(), "download");

    /**
     * Runs before each test, so every download in it sees this save directory and retry setting.
     */
    @Before
    public void setUp() throws Exception {
        // Without retries: a failure pauses the task at once.
        CtDownloadManager.getInstance().setDownloadConfig(new DownloadConfig(saveDir.getPath(), -1, 0));
    }

    @After
    public void tearDown() {
        // Resets the in-game flag that the tests set, and clears the config so the next test
        // starts from the default.
        GameStateBradge.isIngame = false;
        CtDownloadManager.getInstance().setDownloadConfig(null);
    }

    /**
     * Polls through Await.until until the task for this package exists and has the given status,
     * then reads the task again to return it.
     */
    private static DownloadTask awaitStatus(final String packageName, final int status) throws Exception {
        Await.until(() -> {
            DownloadTask task = CtDownloadManager.getInstance().getDownloadTask(packageName);
            return task != null && task.getStatus() == status;
        });
        return CtDownloadManager.getInstance().getDownloadTask(packageName);
    }

    @Test
    public void downloadsResumesFromAPartAndTakes416ForAWholeFile() throws Exception {
        AppBean xq = GameCacheManager.getInstance().getAppCache("com.uc108.mobile.xq");
        byte[] apk = Files.readAllBytes(new File("stubs/games/xq.apk").toPath());
        // The first 1000 bytes are already here: the rest comes with a Range request.
        File file = new File(saveDir, "com.uc108.mobile.xq_" + xq.tcyAppDownloadLink.replace("/", "").replace(":", ""));
        file.getParentFile().mkdirs();
        try (RandomAccessFile out = new RandomAccessFile(file, "rw")) {
            out.write(apk, 0, 1000);
        }
        DownloadTask task = new DownloadTask(xq.gamePackageName, xq.tcyAppDownloadLink, xq.md5, xq.gameVersion, null);
        // With 1000 of apk.length bytes marked done, the downloader asks only for the rest, e.g.
        // the range bytes=1000-.
        task.setDownloadFinishedSize(1000);
        task.setDownloadTotalSize(apk.length);
        CtDownloadManager.getInstance().startDownload(task);
        awaitStatus(xq.gamePackageName, DownloadTask.STATUS_FINISHED);
        assertEquals(xq.md5, FileUtils.getFileMD5(file));
        // The first request the server recorded for xq.apk carries the range that starts at byte
        // 1000.
        assertEquals("bytes=1000-", games.server.received("/games/xq.apk").get(0).query);

        // Asked again for the whole file, the server answers 416: the download still succeeds.
        task.setStatus(DownloadTask.STATUS_PAUSED);
        // The same task is started again; its finished size now covers the whole file, which the
        // server answers with 416.
        CtDownloadManager.getInstance().startDownload(task);
        awaitStatus(xq.gamePackageName, DownloadTask.STATUS_FINISHED);
        // After the 416 the file keeps its full length, neither truncated nor appended to.
        assertEquals(apk.length, file.length());
        // Two requests in all: one for the resume and one for the 416.
        assertEquals(2, games.server.received("/games/xq.apk").size());
    }

    @Test
    public void aFreshGameDownloadsWholeAndARunningGamesIsCancelled() throws Exception {
        AppBean wq = GameCacheManager.getInstance().getAppCache("com.uc108.mobile.wq");
        // played before, and its game process has ended since
        GameStateBradge.isIngame = true;
        // gameAbbr is set to the package name, with isIngame true, but no game process is running
        // yet.
        GameStateBradge.gameAbbr = wq.gamePackageName;
        // Since no ":game" process is listed, the download goes ahead whole despite isIngame.
        DownloadTask task = GameDownloadManager.getInstance().downloadGame(wq, false);
        awaitStatus(wq.gamePackageName, DownloadTask.STATUS_FINISHED);
        assertEquals(wq.md5, FileUtils.getFileMD5(new File(task.getDownloadSavePath())));

        ActivityManager.RunningAppProcessInfo game = new ActivityManager.RunningAppProcessInfo();
        // A process named after the app's package with ":game" is what marks the game as running
        // for the downloader.
        game.processName = RuntimeEnvironment.getApplication().getPackageName() + ":game";
        shadowOf(RuntimeEnvironment.getApplication().getSystemService(ActivityManager.class))
                .setProcesses(Collections.singletonList(game));
        GameStateBradge.isIngame = true;
        GameDownloadManager.getInstance().downloadGame(wq, false);
        // This time the task is removed instead of run, and the server still has only the first
        // request for wq.apk.
        Await.until(() -> GameDownloadManager.getInstance().getDownloadTask(wq.gamePackageName) == null);
        assertEquals(1, games.server.received("/games/wq.apk").size());
    }

    /** A task paused while it waits for a free download thread stays paused and fetches nothing. */
    @Test
    public void aTaskPausedInTheQueueStaysPaused() throws Exception {
        // Keeps the two hold tasks blocked inside downloadBefore, so that the xq task queued
        // behind them cannot start.
        final CountDownLatch release = new CountDownLatch(1);
        DownloadExtraTask hold = new DownloadExtraTask() {
            @Override
            public boolean downloadBefore(DownloadTask task) {
                try {
                    release.await();
                } catch (InterruptedException e) {
                    Thread.currentThread().interrupt();
                }
                // Returning true from downloadBefore calls the transfer off, so the hold tasks
                // fetch nothing once released.
                return true;
            }

            @Override
            public boolean downloadAfter(DownloadTask task) {
                return false;
            }
        };
        AppBean xq = GameCacheManager.getInstance().getAppCache("com.uc108.mobile.xq");
        // The hold tasks have no md5 and use xq's link, but they never reach the server.
        CtDownloadManager.getInstance().startDownload(new DownloadTask("hold.1", xq.tcyAppDownloadLink, null, "1", hold));
        CtDownloadManager.getInstance().startDownload(new DownloadTask("hold.2", xq.tcyAppDownloadLink, null, "1", hold));
        CtDownloadManager.getInstance().startDownload(
                new DownloadTask(xq.gamePackageName, xq.tcyAppDownloadLink, xq.md5, xq.gameVersion, null));
        // Paused while it still waits in the queue, before any thread has taken it.
        CtDownloadManager.getInstance().pauseDownload(xq.gamePackageName);
        release.countDown();
        // hold.2 failing shows the queue has moved on; the sleep gives the xq task time to start
        // if the pause were lost.
        awaitStatus("hold.2", DownloadTask.STATUS_FAILED);
        Thread.sleep(500);
        assertEquals(DownloadTask.STATUS_PAUSED, CtDownloadManager.getInstance().getDownloadTask(xq.gamePackageName).getStatus());
        // No request for xq.apk was made.
        assertEquals(0, games.server.received("/games/xq.apk").size());
    }

    @Test
    public void theFirstFailureAsksForTheNetworkDiagnosis() throws Exception {
        // Starts recording events, so the error report can be read back below.
        AppCenterEvents.start();
        // A host the test expects not to resolve, so the first attempt fails.
        String url = "http://gone.downloads.example/games/none.zip";
        DownloadTask task = new DownloadTask("com.uc108.game.none", url, null, "1.0", null);
        CtDownloadManager.getInstance().startDownload(task);
        // With retries off, the first failure leaves the task paused.
        awaitStatus("com.uc108.game.none", DownloadTask.STATUS_PAUSED);
        // The next recorded download-error event carries the URL that failed.
        Map<String, String> event = AppCenterEvents.next(DownloadReport.EVENT_DOWNLOAD_ERROR);
        assertEquals(url, event.get("downloadUrl"));
    }
}
