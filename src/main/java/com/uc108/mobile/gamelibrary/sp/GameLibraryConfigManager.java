package com.uc108.mobile.gamelibrary.sp;

import android.content.Context;
import android.content.SharedPreferences;

import com.uc108.gamecenter.commondata.CtGlobalDataCenter;
import com.uc108.gamecenter.commonutils.utils.FileUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.util.HashSet;
import java.util.Set;

/**
 * The game library's settings: short values in shared preferences, long strings (server lists)
 * in files of their own.
 */
public class GameLibraryConfigManager {
    private static final String PREFS = "game_library_config";
    private static final String LONG_STRING_DIR = "game_library_config";
    private static final GameLibraryConfigManager instance = new GameLibraryConfigManager();

    public static GameLibraryConfigManager getInstance() {
        return instance;
    }

    /** @return the stored text, or null when none */
    public String getLongStringFromFile(String key) {
        return FileUtils.readString(longStringFile(key));
    }

    /** Stores the text; null removes it. */
    public void setLongStringToFile(String key, String value) {
        File file = longStringFile(key);
        if (value == null) {
            // The delete result is not checked. A missing file already reads as null.
            file.delete();
            return;
        }
        // The first write creates the game_library_config folder under the files dir.
        file.getParentFile().mkdirs();
        // FileOutputStream truncates the file, so the new text replaces the old. A write error is
        // only printed.
        try (OutputStream out = new FileOutputStream(file)) {
            out.write(value.getBytes(StandardCharsets.UTF_8));
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /** @return a copy the caller may change, or null when none is stored */
    public Set<String> getSetStringValue(String key) {
        Set<String> set = prefs().getStringSet(key, null);
        // Returns a copy, because the set that shared preferences returns must not be changed in
        // place.
        return set == null ? null : new HashSet<>(set);
    }

    public void setStringSetValue(String key, Set<String> set) {
        // Stores a copy, so later changes to the caller's set don't reach the stored one. apply
        // writes to disk in the background.
        prefs().edit().putStringSet(key, new HashSet<>(set)).apply();
    }

    /** Adds the value to the stored set under key. */
    public void addToStringSet(String key, String value) {
        Set<String> set = getSetStringValue(key);
        set = set == null ? new HashSet<String>() : set;
        set.add(value);
        setStringSetValue(key, set);
    }

    public void removeKey(String key) {
        prefs().edit().remove(key).apply();
    }

    public void setIntValue(String key, int value) {
        prefs().edit().putInt(key, value).apply();
    }

    public boolean getBooleanValue(String key) {
        return prefs().getBoolean(key, false);
    }

    public String getStringValue(String key) {
        return prefs().getString(key, null);
    }

    private File longStringFile(String key) {
        // There is one file per key, so a key must be a plain file name.
        return new File(new File(CtGlobalDataCenter.applicationContext.getFilesDir(), LONG_STRING_DIR), key);
    }

    private SharedPreferences prefs() {
        return CtGlobalDataCenter.applicationContext.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }
}
