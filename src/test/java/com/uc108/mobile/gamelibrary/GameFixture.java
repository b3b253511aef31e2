package com.uc108.mobile.gamelibrary;


import com.uc108.gamecenter.commondata.CtGlobalDataCenter;
import com.uc108.mobile.gamelibrary.cache.GameCacheManager;
import com.uc108.mobile.gamelibrary.request.GameRequestManager;
import com.uc108.stubs.StubServer;

import org.junit.rules.ExternalResource;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;

/**
 * Shared ground of the game-library tests: the stand-in server with its games, the catalogue
 * fetched from it, plugin games put in place as an install leaves them, and waiting on a state.
 */
public final class GameFixture {
    /**
     * No instances; only the static helpers and the nested rule are used.
     */
    private GameFixture() {
    }

    /** Per test: the stand-in server with the games, and its list loaded into the game cache. */
    public static class Games extends ExternalResource {
        public StubServer server;

        @Override
        protected void before() throws IOException {
            // Set before the server starts and the list is fetched, so the fetch below runs with
            // the test application as its context.
            CtGlobalDataCenter.applicationContext = RuntimeEnvironment.getApplication();
            server = new StubServer().withGames().start();
            // Fetched in before() so every test starts with the server's list already in the game
            // cache.
            GameRequestManager.getInstance().getListAllGame(true, true);
        }

        @Override
        protected void after() {
            server.stop();
        }
    }

    /** Leaves Update/abbr as an installed plugin game of this version, with these extra files. */
    public static File installPlugin(String abbr, String packageName, String version, String... files) throws IOException {
        File dir = new File(CtGlobalDataCenter.applicationContext.getFilesDir(), "Update/" + abbr);
        // Values are pasted into the JSON unescaped, so an abbr, package or version holding a
        // quote would break the file; versionCode is always "1".
        write(new File(dir, "AppConfig.json"), "{\"packageName\":\"" + packageName + "\",\"version\":\"" + version
                + "\",\"versionCode\":\"1\",\"abbr\":\"" + abbr + "\"}");
        for (String name : files) {
            // Each extra file holds its name and the version, e.g. "src/main.lua 1.0.2", so a test
            // can tell which install wrote it.
            write(new File(dir, name), name + " " + version);
        }
        // Rescanned after all files are written, so the cache sees this version.
        GameCacheManager.getInstance().initInstallPluginGame();
        return dir;
    }

    public static void write(File file, String text) throws IOException {
        // Missing folders are created; an existing file is overwritten.
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(text.getBytes(StandardCharsets.UTF_8));
        }
    }
}
