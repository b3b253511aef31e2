package com.uc108.mobile.mdevicebase;

import android.annotation.SuppressLint;
import android.content.Context;
import android.net.wifi.WifiManager;
import android.os.Environment;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import com.uc108.gamecenter.commonutils.utils.FileUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Properties;
import java.util.UUID;
import java.util.concurrent.Callable;

/**
 * Device identifiers, and the account-key files that record them (one on the SD card, one in
 * internal storage) together with the hall's own unique id.
 */
@SuppressLint({"MissingPermission", "HardwareIds"})
public class Identification {
    private static final String KEY_FILE = "account.key";
    private static final String SD_DIR = "tcy/.usldir";
    private static final String KEY_DEVICE_ID = "deviceID";
    private static final String KEY_ANDROID_ID = "androidID";
    private static final String KEY_HALL_UNIQUE_ID = "hallUniqueID";

    // The application context, so a kept Identification never holds an activity.
    private final Context context;

    public Identification(Context context) {
        this.context = context.getApplicationContext();
    }

    public String getDeviceId() {
        // Like every getter here, this returns "" rather than null when the id is unknown or the
        // permission is missing.
        return read(() -> telephony().getDeviceId());
    }

    public String getImsi() {
        return read(() -> telephony().getSubscriberId());
    }

    public String getSimSerialNumber() {
        return read(() -> telephony().getSimSerialNumber());
    }

    public String getLine1Number() {
        return read(() -> telephony().getLine1Number());
    }

    public String getAndroidId() {
        return read(() -> Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID));
    }

    /** Wi-Fi MAC address. */
    public String getMacAddess() {
        return read(() -> ((WifiManager) context.getSystemService(Context.WIFI_SERVICE))
                .getConnectionInfo().getMacAddress());
    }

    /** The hall's own id, made once and kept in the account-key files. */
    public String getHallUniqueID() {
        // Makes sure the internal file exists first. If it cannot be written or read, hallUniqueID
        // comes back null.
        prepareHardwareIDInfoFiles();
        return getHardwareInfoByAccountKeyFile(getAccountKeyFilePathInside()).hallUniqueID;
    }

    /** The IMEI, else the Android id, else the hall's unique id. */
    public String getHardID() {
        String id = getDeviceId();
        // isEmpty rather than a null check, because read() gives "" for an unknown id.
        if (TextUtils.isEmpty(id)) {
            id = getAndroidId();
        }
        if (TextUtils.isEmpty(id)) {
            // Can be null when the account-key files cannot be written or read.
            id = getHallUniqueID();
        }
        return id;
    }

    public String getAccountKeyFilePath() {
        // On shared external storage, outside the app's own directories.
        return new File(Environment.getExternalStorageDirectory(), SD_DIR + '/' + KEY_FILE).getAbsolutePath();
    }

    public String getAccountKeyFilePathInside() {
        return new File(context.getFilesDir(), KEY_FILE).getAbsolutePath();
    }

    /** The ids recorded in the file; all fields null when it can't be read. */
    public HardwareInfo getHardwareInfoByAccountKeyFile(String path) {
        HardwareInfo info = new HardwareInfo();
        Properties props = new Properties();
        // A missing or unreadable file returns the all-null record instead of throwing.
        try (InputStream in = new FileInputStream(path)) {
            props.load(in);
        } catch (IOException e) {
            return info;
        }
        // getProperty gives null for any key the file lacks.
        info.deviceID = props.getProperty(KEY_DEVICE_ID);
        info.androidID = props.getProperty(KEY_ANDROID_ID);
        info.hallUniqueID = props.getProperty(KEY_HALL_UNIQUE_ID);
        return info;
    }

    /**
     * Makes both account-key files hold the same record: a missing one is copied from the other,
     * and when both are missing the current ids and a new unique id are written.
     */
    public void prepareHardwareIDInfoFiles() {
        String sd = getAccountKeyFilePath();
        String inside = getAccountKeyFilePathInside();
        boolean hasSd = new File(sd).exists();
        boolean hasInside = new File(inside).exists();
        // When both files exist they are left as they are, even if their contents differ.
        if (hasInside && !hasSd) {
            copyFile(inside, sd);
        } else if (hasSd && !hasInside) {
            copyFile(sd, inside);
        } else if (!hasSd && !hasInside) {
            Properties props = new Properties();
            // read() never returns null, which matters because Properties.setProperty throws on a
            // null value.
            props.setProperty(KEY_DEVICE_ID, getDeviceId());
            props.setProperty(KEY_ANDROID_ID, getAndroidId());
            // A new random id is made only when neither file exists. It therefore stays the same
            // for as long as either file remains.
            props.setProperty(KEY_HALL_UNIQUE_ID, UUID.randomUUID().toString());
            try (OutputStream out = new FileOutputStream(inside)) {
                props.store(out, null);
            } catch (IOException e) {
                e.printStackTrace();
                // If the internal file could not be written, nothing is copied to the SD card.
                return;
            }
            // The internal file is written first and is the one getHallUniqueID reads back. The SD
            // copy failing does not change that result.
            copyFile(inside, sd);
        }
    }

    public boolean copyFile(String src, String dst) {
        File target = new File(dst);
        File parent = target.getParentFile();
        if (parent != null && !parent.exists()) {
            // Creates the SD directory on the first write.
            parent.mkdirs();
        }
        try (InputStream in = new FileInputStream(src); OutputStream out = new FileOutputStream(target)) {
            FileUtils.copy(in, out);
            return true;
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        }
    }

    private TelephonyManager telephony() {
        return (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
    }

    /** The value, or "" when it is unknown or not allowed (no permission). */
    private static String read(Callable<String> getter) {
        // Any failure, such as a SecurityException without permission or a null manager, is
        // treated as an unknown value.
        try {
            String value = getter.call();
            return value == null ? "" : value;
        } catch (Exception e) {
            return "";
        }
    }
}
