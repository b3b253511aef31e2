package com.uc108.gamecenter.commonutils.utils;

import com.uc108.gamecenter.commondata.CtGlobalDataCenter;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

/**
 * Keeps a Serializable object in the app's cache directory, in a file named by its key.
 */
public class CacheHelper<T> {

    public void saveObject(String key, T value) {
        // Overwrites any earlier file under the key; errors are only printed, the caller is not
        // told.
        try (ObjectOutputStream out = new ObjectOutputStream(new FileOutputStream(getCacheFile(key)))) {
            out.writeObject(value);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /** The stored object, or null when nothing is stored under the key. */
    @SuppressWarnings("unchecked")
    public T openObjectSync(String key) {
        File file = getCacheFile(key);
        // A missing file is the normal null case; an unreadable or incompatible file also yields
        // null below.
        if (!file.exists()) {
            return null;
        }
        try (ObjectInputStream in = new ObjectInputStream(new FileInputStream(file))) {
            return (T) in.readObject();
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    private File getCacheFile(String key) {
        // Needs applicationContext set; the system may clear the cache dir, so stored objects can
        // vanish.
        return new File(CtGlobalDataCenter.applicationContext.getCacheDir(), key);
    }
}
