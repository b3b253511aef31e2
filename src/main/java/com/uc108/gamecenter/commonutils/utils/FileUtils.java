/*
 * Static helpers over java.io: deleting and copying folder trees by recursion, hashing a file, and
 * reading text. The copying and reading helpers funnel bytes through copy, which moves data in 8
 * KiB chunks and leaves closing the streams to the caller.
 */
package com.uc108.gamecenter.commonutils.utils;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.math.BigInteger;
import java.security.MessageDigest;

/**
 * File and folder helpers.
 */
public class FileUtils {

    public static boolean isFileExists(File file) {
        return file != null && file.exists();
    }

    /** Deletes a file or a whole folder tree. */
    public static boolean deleteDir(File file) {
        if (file == null || !file.exists()) {
            // A null or missing file counts as already deleted, so this returns true.
            return true;
        }
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                // The children's results are ignored; if one stays behind, the folder's own delete
                // fails and that false is what the caller sees.
                deleteDir(child);
            }
        }
        return file.delete();
    }

    public static boolean deleteFile(String path) {
        // A null path returns false instead of throwing.
        return path != null && new File(path).delete();
    }

    /** Copies the folder tree src into dst; false when anything could not be copied. */
    public static boolean copyFolder(String src, String dst) {
        File from = new File(src);
        File to = new File(dst);
        if (!to.isDirectory() && !to.mkdirs()) {
            return false;
        }
        File[] children = from.listFiles();
        // listFiles gives null when src is not a readable directory, so a missing source fails
        // after dst may already have been created.
        if (children == null) {
            return false;
        }
        for (File child : children) {
            File target = new File(to, child.getName());
            if (child.isDirectory()) {
                // The first failure stops the copy and returns false, leaving whatever was already
                // copied in place.
                if (!copyFolder(child.getPath(), target.getPath())) {
                    return false;
                }
                continue;
            }
            try (InputStream in = new FileInputStream(child); OutputStream out = new FileOutputStream(target)) {
                copy(in, out);
            } catch (IOException e) {
                e.printStackTrace();
                return false;
            }
        }
        return true;
    }

    /** Lower-case hex MD5 of the file, leading zeros dropped; null when unreadable. */
    public static String getFileMD5(File file) {
        try (InputStream in = new FileInputStream(file)) {
            MessageDigest digest = MessageDigest.getInstance("MD5");
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) != -1) {
                digest.update(buffer, 0, n);
            }
            // Signum 1 reads the digest as positive; toString(16) drops leading zeros, so a digest
            // starting with byte 0x0a gives text starting with "a" and shorter than 32 characters.
            return new BigInteger(1, digest.digest()).toString(16);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /** The file's text (UTF-8), or null when it can't be read. */
    public static String readString(File file) {
        try (InputStream in = new FileInputStream(file)) {
            return readString(in);
        } catch (IOException e) {
            return null;
        }
    }

    /** The rest of the stream as UTF-8 text. */
    public static String readString(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        copy(in, out);
        return out.toString("UTF-8");
    }

    public static void copy(InputStream in, OutputStream out) throws IOException {
        byte[] buffer = new byte[8192];
        int n;
        while ((n = in.read(buffer)) != -1) {
            out.write(buffer, 0, n);
        }
    }
}
