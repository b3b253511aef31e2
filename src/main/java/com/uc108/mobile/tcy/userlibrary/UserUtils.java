/*
 * Links Java code to a native user store: the static block loads the native code, and the Ex
 * methods sync the account data files before calling their native counterparts. Account files live
 * under a save root chosen by getSavePath, in tcy/temp, with a tcy/.usldir backup and a third copy
 * in the app files directory. init must come first for the path helpers, since getWritablePath and
 * the last branch of getSavePath use sActivity. init also builds the Identification used for file
 * copies and hardware files, while the device getters create one lazily from the global
 * application context. One private instance holds the user fields that returnUserInfo sets.
 */
package com.uc108.mobile.tcy.userlibrary;

import android.content.Context;
import android.os.Environment;
import android.util.Log;

import com.tencent.tinker.lib.library.TinkerLoadLibrary;
import com.uc108.gamecenter.commondata.CtGlobalDataCenter;
import com.uc108.mobile.mdevicebase.Identification;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.ArrayList;

public class UserUtils {
    private static final String TAG = "USER_LIB";
    /**
     * Null until init or the first device getter, which builds it from
     * CtGlobalDataCenter.applicationContext.
     */
    private static Identification sIdentification = null;
    /**
     * Context passed to init; null before init.
     */
    private static Context sActivity = null;
    private String sUserName = null;
    private String sPassword = null;
    private int sUserid = 0;
    private boolean sRem = false;
    /**
     * Eagerly created, with a private constructor, so the fields written by returnUserInfo exist
     * only on this object.
     */
    private static UserUtils s_Instance = new UserUtils();
    /**
     * Only the first init call sets the context, storage flag, directories and Identification;
     * later calls are ignored, even with another Context.
     */
    private static boolean initd = false;
    /**
     * Set only by checkExternalStorage during init; while false, getSavePath scans
     * /etc/vold.fstab.
     */
    private static boolean mExternalStorageWriteable = false;
    private static final char[] legalChars = "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789+/"
            .toCharArray();

    /**
     * Bodies come from the native library loaded in the static block below.
     */
    public native static ArrayList<UserInfo> getUserInfoList();

    public native static void setUserNameAndPassword(String userName, String password, int userid, boolean rem, String phoneNum, boolean istcy);

    public native static void deleteUser(String userName);

    public native static UserInfo getLastUserInfo();

    public native static UserInfo getLastUserInfo2(String lastFilePath);

    public native static String encryptString(String text);

    public native static void nativeMatchUserInfo();

    static {
        Log.i(TAG, "BuildConfig @1.1.20190532.0");
        // Runs at class load, before init can be called, so it uses the global application context
        // rather than init's Context.
        TinkerLoadLibrary.loadArmLibrary(CtGlobalDataCenter.applicationContext, "tcyuserlibrary");
    }

    private UserUtils() {
    }

    private static void checkExternalStorage() {
        String state = Environment.getExternalStorageState();
        // Only MEDIA_MOUNTED counts as writable; read-only and every other state leave the flag
        // false.
        if (Environment.MEDIA_MOUNTED.equals(state)) {
            // We can read and write the media
            mExternalStorageWriteable = true;
        } else if (Environment.MEDIA_MOUNTED_READ_ONLY.equals(state)) {
            // We can only read the media
            mExternalStorageWriteable = false;
        } else {
            // Something else is wrong. It may be one of many other states, but all we need
            //  to know is we can neither read nor write
            mExternalStorageWriteable = false;
        }
    }

    //从指定的文件中读取需要的数据.
    private static String readFile(String file) {
        String res = null;
        FileInputStream fis = null;

        try {
            // A missing file raises FileNotFoundException, an IOException, so the method returns
            // null.
            fis = new FileInputStream(file);
            byte[] buffer = new byte[fis.available()];
            fis.read(buffer);

            res = new String(buffer);
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (fis != null) {
                try {
                    fis.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }

        return res;
    }

    //获取dev_mount列表
    private static ArrayList<String> getDevMountList() {
        String mountFile = "/etc/vold.fstab";

        String tmpStr = readFile(mountFile);
        if (tmpStr == null) {
            return new ArrayList<String>();
        }

        // Splits on single spaces. A token containing "dev_mount" picks the token two places later
        // as the mount point. Example: "dev_mount sdcard /mnt/sdcard auto" yields /mnt/sdcard if
        // that path exists.
        String strArray[] = tmpStr.split(" ");
        ArrayList<String> devMountList = new ArrayList<String>();

        for (int i = 0; i < strArray.length; i++) {
            //得到可用存储的地址列表
            if (strArray[i].contains("dev_mount") && i + 2 < strArray.length) {
                //得到可用存储的挂载点
                String path = strArray[i + 2];
                File file = new File(path);
                if (file.exists()) {
                    devMountList.add(strArray[i + 2]);
                }
            }
        }

        return devMountList;
    }

    private static String getSavePath() {
        // Returns a path without a trailing slash; callers add '/' themselves. When the flag is
        // false, vold.fstab is read again on every call.
        if (mExternalStorageWriteable) {
            File dir = new File(Environment.getExternalStorageDirectory().getAbsolutePath());
            return dir.getAbsolutePath();
        } else {
            File dir = null;
            String tmp = null;
            ArrayList<String> dev_mount_list = getDevMountList();
            for (String dev_mount : dev_mount_list) {
                dir = new File(dev_mount);
                if (dir.isDirectory() && dir.canWrite()) {
                    tmp = dir.getAbsolutePath();
                    break;
                }
            }
            if (tmp != null) {
                File dir2 = new File(tmp);
                return dir2.getAbsolutePath();
            }
            // Reached when no listed mount is a writable directory, including when vold.fstab is
            // missing.
            return sActivity.getFilesDir().getAbsolutePath();
        }
    }

    private static final String DIR_TCY = "tcy";
    private static final String DIR_TEMP = "temp";
    private static final String DIR_USL = ".usldir";
    private static final String LAST_USL = "last.usl";
    private static final String COMMON_FILE = "szgq_an.usl";

    private static void makeTempDir() {
        // tcy is created before tcy/temp and tcy/.usldir because mkdir makes no parent
        // directories. Each common and backup path getter calls this, so missing folders are
        // recreated on demand.
        String tcyPath = getSavePath() + '/' + DIR_TCY;
        String path = tcyPath;
        File dir_most = new File(path);
        if (!dir_most.exists()) {
            dir_most.mkdir();
        }
        path += ('/' + DIR_TEMP);
        File dir_tmp = new File(path);
        if (!dir_tmp.exists()) {
            dir_tmp.mkdir();
        }
        path = tcyPath + '/' + DIR_USL;
        File dir_save = new File(path);
        if (!dir_save.exists()) {
            dir_save.mkdir();
        }
    }

    public static void init(Context openContext) {
        if (initd)
            return;
        initd = true;

        sActivity = openContext;
        // Must come before makeTempDir, which picks its root from the flag this sets.
        checkExternalStorage();
        makeTempDir();

        sIdentification = new Identification(sActivity);
    }

    public static String getImei() {
        // Every device getter repeats this lazy creation, so they work without init but then use
        // the global application context.
        if (sIdentification == null) {
            Log.d(TAG, "sIdentification is null");
            sIdentification = new Identification(CtGlobalDataCenter.applicationContext);
        }

        return sIdentification.getDeviceId();
    }


    //获取SD卡的IMEI
    public static String getImeiSD() {
        if (sIdentification == null) {
            Log.d(TAG, "sIdentification is null");
            sIdentification = new Identification(CtGlobalDataCenter.applicationContext);
        }

        // The SD and Inside getters read a field from the account key file at the external or
        // internal path that Identification reports, instead of calling its direct getter.
        String usl = sIdentification.getAccountKeyFilePath();
        return sIdentification.getHardwareInfoByAccountKeyFile(usl).deviceID;
    }

    //获取内存的IMEI
    public static String getImeiInside() {
        if (sIdentification == null) {
            Log.d(TAG, "sIdentification is null");
            sIdentification = new Identification(CtGlobalDataCenter.applicationContext);
        }

        String usl = sIdentification.getAccountKeyFilePathInside();
        return sIdentification.getHardwareInfoByAccountKeyFile(usl).deviceID;
    }

    public static String getImsi() {
        if (sIdentification == null) {
            Log.d(TAG, "sIdentification is null");
            sIdentification = new Identification(CtGlobalDataCenter.applicationContext);
        }

        return sIdentification.getImsi();
    }

    public static String getSimSerialNumber() {
        if (sIdentification == null) {
            Log.d(TAG, "sIdentification is null");
            sIdentification = new Identification(CtGlobalDataCenter.applicationContext);
        }

        return sIdentification.getSimSerialNumber();
    }

    public static String getSystemId() {
        if (sIdentification == null) {
            Log.d(TAG, "sIdentification is null");
            sIdentification = new Identification(CtGlobalDataCenter.applicationContext);
        }

        return sIdentification.getAndroidId();
    }

    //获取SD卡的androidid
    public static String getSystemIdSD() {
        if (sIdentification == null) {
            Log.d(TAG, "sIdentification is null");
            sIdentification = new Identification(CtGlobalDataCenter.applicationContext);
        }

        String usl = sIdentification.getAccountKeyFilePath();
        return sIdentification.getHardwareInfoByAccountKeyFile(usl).androidID;
    }

    //获取内存的androidid
    public static String getSystemIdInside() {
        if (sIdentification == null) {
            Log.d(TAG, "sIdentification is null");
            sIdentification = new Identification(CtGlobalDataCenter.applicationContext);
        }

        String usl = sIdentification.getAccountKeyFilePathInside();
        return sIdentification.getHardwareInfoByAccountKeyFile(usl).androidID;
    }


    public static String getWifi() {
        if (sIdentification == null) {
            Log.d(TAG, "sIdentification is null");
            sIdentification = new Identification(CtGlobalDataCenter.applicationContext);
        }

        return sIdentification.getMacAddess();
    }

    public static String getLine1Number() {
        if (sIdentification == null) {
            Log.d(TAG, "sIdentification is null");
            sIdentification = new Identification(CtGlobalDataCenter.applicationContext);
        }

        return sIdentification.getLine1Number();
    }

    public static String getHallUniqueID() {
        if (sIdentification == null) {
            Log.d(TAG, "sIdentification is null");
            sIdentification = new Identification(CtGlobalDataCenter.applicationContext);
        }

        return sIdentification.getHallUniqueID();
    }

    //获取SD卡的hallUniqueID
    public static String getHallUniqueIDSD() {
        if (sIdentification == null) {
            Log.d(TAG, "sIdentification is null");
            sIdentification = new Identification(CtGlobalDataCenter.applicationContext);
        }

        String usl = sIdentification.getAccountKeyFilePath();
        return sIdentification.getHardwareInfoByAccountKeyFile(usl).hallUniqueID;
    }

    //获取内存的hallUniqueID
    public static String getHallUniqueIDInside() {
        if (sIdentification == null) {
            Log.d(TAG, "sIdentification is null");
            sIdentification = new Identification(CtGlobalDataCenter.applicationContext);
        }

        String usl = sIdentification.getAccountKeyFilePathInside();
        return sIdentification.getHardwareInfoByAccountKeyFile(usl).hallUniqueID;
    }

    public static String getHardID() {
        if (sIdentification == null) {
            Log.d(TAG, "sIdentification is null");
            sIdentification = new Identification(CtGlobalDataCenter.applicationContext);
        }

        return sIdentification.getHardID();
    }

    public static String getCommonLastPath() {
        makeTempDir();
        // Layout: common is <root>/tcy/temp/last.usl, backup is <root>/tcy/.usldir/last.usl, and
        // package is <files dir>//last.usl. The doubled slash comes from getWritablePath, and
        // java.io.File collapses it.
        return getSavePath() + '/' + DIR_TCY + '/' + DIR_TEMP + '/' + LAST_USL;
    }

    public static String getBackupCommonLastPath() {
        makeTempDir();
        return getSavePath() + '/' + DIR_TCY + '/' + DIR_USL + '/' + LAST_USL;
    }

    public static String getPackageLastPath() {
        // No makeTempDir call here; getFilesDir creates the files directory if needed.
        return getWritablePath() + '/' + LAST_USL;
    }


    public static String getCommonUslPath() {
        makeTempDir();
        return getSavePath() + '/' + DIR_TCY + '/' + DIR_TEMP + '/' + COMMON_FILE;
    }

    public static String getBackupCommonUslPath() {
        makeTempDir();
        return getSavePath() + '/' + DIR_TCY + '/' + DIR_USL + '/' + COMMON_FILE;
    }

    public static String getPackageUslPath() {
        return getWritablePath() + '/' + COMMON_FILE;
    }

    public static String getAccountKeyFilePathSD() {
        if (sIdentification == null) {
            // Returns an empty string, not null, until init or a device getter has created
            // sIdentification.
            return "";
        }

        return sIdentification.getAccountKeyFilePath();
    }

    public static String getAccountKeyFilePathInside() {
        if (sIdentification == null) {
            return "";
        }

        return sIdentification.getAccountKeyFilePathInside();
    }

    public static String getWritablePath() {
        // Ends with '/'. Needs init to have set sActivity.
        return sActivity.getFilesDir().getAbsolutePath() + "/";
    }

    public static boolean isFileExist(String file) {
        boolean ret = false;
        try {
            if (file != null) {
                File fn = new File(file);
                // Null input yields false, and any exception, such as a SecurityException from
                // exists, also counts as absent.
                ret = fn.exists() ? true : false;
            }
        } catch (Exception e) {
            e.printStackTrace();
            ret = false;
        }

        return ret;

    }

    public static void returnUserInfo(String name, String password, int userid, boolean rem) {
        // Writes to the shared singleton, so each call replaces the previous values seen by
        // getUserName and getUserPassword.
        s_Instance.sUserName = name;
        s_Instance.sPassword = password;
        s_Instance.sUserid = userid;
        s_Instance.sRem = rem;

        return;
    }

    public String getUserName() {
        return sUserName;
    }

    public String getUserPassword() {
        return sPassword;
    }

    public static String getEncryptedUserName(String input) {
        // Both this and getEncryptedPassword call the same native encryptString, so names and
        // passwords go through the same transform.
        return encryptString(input);
    }

    public static String getEncryptedPassword(String input) {
        return encryptString(input);
    }

    //准备用户数据文件
    private static void prepareUserInfo() {
        // Hardware ID files are prepared both before and after the file sync and native match.
        // Without an Identification, both calls and the sync are skipped, but the native match
        // still runs.
        if (sIdentification != null) {
            sIdentification.prepareHardwareIDInfoFiles();
        }

        prepareUserInfoFiles();
        matchUserInfo();

        if (sIdentification != null) {
            sIdentification.prepareHardwareIDInfoFiles();
        }
    }

    //使内部存储与外部存储的用户数据文件保持一致
    private static void prepareUserInfoFiles() {
        if (sIdentification == null)
            return;

        String commonUSL = getCommonUslPath();
        String backCommonUSL = getBackupCommonUslPath();
        String packageUSL = getPackageUslPath();

        boolean bHasCommonUSL = isFileExist(commonUSL);
        boolean bHasBackCommon = isFileExist(backCommonUSL);
        boolean bHasPackage = isFileExist(packageUSL);

        // Cases: common present, package present and backup missing copies common to backup;
        // common present otherwise does nothing; common missing with backup present restores
        // backup to common; otherwise nothing. The package copy is checked here but never written.
        if (bHasCommonUSL) {
            if (bHasPackage && bHasBackCommon == false) {
                sIdentification.copyFile(commonUSL, backCommonUSL);
            }

        } else if (bHasBackCommon) {
            sIdentification.copyFile(backCommonUSL, commonUSL);
        }
    }

    //由native层匹配用户数据
    private static void matchUserInfo() {
        nativeMatchUserInfo();
    }

    public static ArrayList<UserInfo> getUserInfoListEx() {
        // Every Ex wrapper runs the full preparation before its native call, so each call touches
        // storage.
        prepareUserInfo();
        return getUserInfoList();
    }

    public static UserInfo getLastUserInfoEx() {
        UserInfo info;
        // checkLast reads last.usl directly. Only a null result leads to the full preparation and
        // the native getLastUserInfo.
        info = checkLast();
        if (info == null) {
            prepareUserInfo();
            info = getLastUserInfo();
        }

        return info;
    }

    public static void saveUserInfoEx(UserInfo userinfo) {
        prepareUserInfo();
        setUserNameAndPassword(userinfo.getName(), userinfo.getPassword(), userinfo.getUserId(), userinfo.getRemember(), userinfo.getPhoneNum(), userinfo.isTcyAccount());
    }

    public static void deleteUserEx(String userName) {
        prepareUserInfo();
        deleteUser(userName);
    }

    static UserInfo checkLast() {
        UserInfo info = null;
        String commonFile = getCommonLastPath();
        String backCommonFile = getBackupCommonLastPath();
        String packageFile = getPackageLastPath();

        String usl_file = null;
        // Priority is common, then backup, then package. The first copy found fills only the
        // missing locations, and the read always uses the common path. Example: only backup
        // exists, so backup is copied to common, common is copied to package, and common is read.
        // With no copy anywhere, null is returned without preparing hardware files.
        boolean bHasLast = isFileExist(commonFile);
        boolean bHasBackup = isFileExist(backCommonFile);
        boolean bHasPackage = isFileExist(packageFile);

        // 三处文件互相补全后，统一从公共路径读取
        if (bHasLast) {
            // Existing copies are never overwritten in any branch, even if they differ from the
            // common file.
            usl_file = commonFile;
            if (!bHasPackage) {
                sIdentification.copyFile(commonFile, packageFile);
            }

            if (!bHasBackup) {
                sIdentification.copyFile(commonFile, backCommonFile);
            }
        } else if (bHasBackup) {
            usl_file = commonFile;

            sIdentification.copyFile(backCommonFile, commonFile);

            if (!bHasPackage) {
                sIdentification.copyFile(commonFile, packageFile);
            }

        } else if (bHasPackage) {
            usl_file = commonFile;

            sIdentification.copyFile(packageFile, commonFile);
            sIdentification.copyFile(packageFile, backCommonFile);
        }

        if (usl_file != null) {
            // Hardware ID files are prepared only when a last.usl was found, just before the
            // native read.
            sIdentification.prepareHardwareIDInfoFiles();
            info = getLastUserInfo2(usl_file);
        }

        return info;
    }
}
