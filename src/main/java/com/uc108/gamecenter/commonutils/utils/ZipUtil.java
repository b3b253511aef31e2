/*
 * Extracts every entry of a zip archive into a target directory, checking each entry's resolved
 * path before anything is written for it; unZipFilesV2 just delegates to unZipFiles.
 */
package com.uc108.gamecenter.commonutils.utils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Enumeration;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

/**
 * Unpacks zip files; a broken archive throws.
 */
public class ZipUtil {

    public static void unZipFilesV2(String zipPath, String destDir) throws IOException {
        unZipFiles(zipPath, destDir);
    }

    /** Unpacks zipPath into destDir (created when missing); entries may not leave destDir. */
    public static void unZipFiles(String zipPath, String destDir) throws IOException {
        File dest = new File(destDir);
        if (!dest.isDirectory() && !dest.mkdirs()) {
            throw new IOException("cannot create " + destDir);
        }
        // The trailing separator keeps a sibling directory such as "out2" from passing the prefix
        // check against "out".
        String destPath = dest.getCanonicalPath() + File.separator;
        try (ZipFile zip = new ZipFile(zipPath)) {
            Enumeration<? extends ZipEntry> entries = zip.entries();
            while (entries.hasMoreElements()) {
                ZipEntry entry = entries.nextElement();
                File out = new File(dest, entry.getName());
                // An entry named like "../x" resolves outside destPath and stops extraction with
                // an IOException; entries already written stay on disk.
                if (!out.getCanonicalPath().startsWith(destPath)) {
                    throw new IOException("entry outside the target: " + entry.getName());
                }
                if (entry.isDirectory()) {
                    out.mkdirs();
                    continue;
                }
                // Parent folders are made here because a file entry can come before its directory
                // entry, or without one.
                out.getParentFile().mkdirs();
                try (InputStream in = zip.getInputStream(entry); OutputStream os = new FileOutputStream(out)) {
                    FileUtils.copy(in, os);
                }
            }
        }
    }
}
