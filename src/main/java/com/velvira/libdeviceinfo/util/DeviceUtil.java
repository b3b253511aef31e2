/*
 * Static helpers that read storage, memory, ROM, network, carrier, display, identifier, build and
 * package-signature values from Android services and Build fields. Many methods catch any
 * exception, log it through LoggerUtil and return a fallback such as "", 0, 0.0, -1 or false.
 * getSignature returns null on failure, and getImsi prints the stack trace instead of logging.
 * getTotalRAM and getOAID have no catch, so their failures reach the caller. getMac chooses one of
 * three private MAC readers by SDK level, and reflection reaches StorageManager.getVolumePaths and
 * TelephonyManager.getImei(int).
 */
package com.velvira.libdeviceinfo.util;

import android.annotation.SuppressLint;
import android.app.ActivityManager;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Environment;
import android.os.StatFs;
import android.os.storage.StorageManager;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.LineNumberReader;
import java.lang.reflect.Method;
import java.net.NetworkInterface;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

public class DeviceUtil {
    /**
     * Calls getVolumePaths by reflection and takes element 0. Any failure, an empty array
     * included, is caught and gives null.
     */
    private static String getStoragePath(Context mContext) {
        StorageManager storageManager = (StorageManager) mContext.getSystemService(Context.STORAGE_SERVICE);
        try {
            Method getVolumePaths = storageManager.getClass().getMethod("getVolumePaths");
            return ((String[]) getVolumePaths.invoke(storageManager))[0];
        } catch (Exception e) {
            LoggerUtil.error(DeviceUtil.class.getSimpleName(), e);
            return null;
        }
    }

    /**
     * Returns total size in MiB: blocks times block size gives bytes, then two divisions by 1024.
     * For example, 1,000,000 blocks of 4096 bytes is 4,096,000,000 bytes, which gives 3906.25. It
     * returns 0.0 when storage is not mounted, no path was found, or StatFs throws.
     */
    public static Double getTotalRom(Context mContext) {
        try {
            String storagePath = getStoragePath(mContext);
            boolean sdCardMounted = isSDCardMount();
            if (sdCardMounted && !TextUtils.isEmpty(storagePath) && storagePath != null) {
                File path = new File(storagePath);
                StatFs stat = new StatFs(path.getPath());
                long blockCount = stat.getBlockCount();
                long blockSize = stat.getBlockSize();
                // The long product is formed before the 1.0 widens it to double.
                return blockCount * blockSize * 1.0 / 1024 / 1024;
            } else {
                return 0.0;
            }

        } catch (Exception e) {
            LoggerUtil.error(DeviceUtil.class.getSimpleName(), e);
        }

        return 0.0;
    }

    /**
     * No catch here, so a null context or service throws to the caller. totalMem is in bytes, so
     * 4,294,967,296 gives 4096.0 MiB.
     */
    public static Double getTotalRAM(Context mContext) {

        ActivityManager activityManager = (ActivityManager) mContext.getSystemService(Context.ACTIVITY_SERVICE);
        ActivityManager.MemoryInfo memoryInfo = new ActivityManager.MemoryInfo();
        activityManager.getMemoryInfo(memoryInfo);
        return memoryInfo.totalMem * 1.0 / 1024 / 1024;
    }


    public static String getRomName() {

        try {
            RomUtil.RomInfo info = RomUtil.getRomInfo();
            String romName;
            // Avoids repeating the name when the version string already holds it. With name "X",
            // version "X 12" stays "X 12", while version "12" becomes "X 12". A null info or
            // version throws and is caught, giving "".
            if (info.getVersion().contains(info.getName())) {
                romName = info.getVersion();
            } else {
                romName = String.format("%s %s", info.getName(), info.getVersion());
            }
            return romName;
        } catch (Exception e) {
            LoggerUtil.error(DeviceUtil.class.getSimpleName(), e);
        }

        return "";
    }


    /**
     * Code table: 0 means no active network, a type other than Wi-Fi or mobile, or an exception.
     * 100 is Wi-Fi and 500 is NR. 400 is LTE when not roaming, and 300 is UMTS or HSDPA, or EVDO_0
     * when not roaming. Any other mobile subtype gives 200, including LTE or EVDO_0 while roaming.
     */
    public static int getNetType(Context mContext) {

        try {

            ConnectivityManager mConnectivityManager = (ConnectivityManager) mContext.getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo mNetworkInfo = mConnectivityManager.getActiveNetworkInfo();
            if (mNetworkInfo == null) {
                return 0;
            }
            int nType = mNetworkInfo.getType();
            if (nType == ConnectivityManager.TYPE_WIFI) {

                return 100;
            } else if (nType == ConnectivityManager.TYPE_MOBILE) {
                int nSubType = mNetworkInfo.getSubtype();
                TelephonyManager mTelephony = (TelephonyManager)
                        mContext.getSystemService(Context.TELEPHONY_SERVICE);
                // The roaming flag is read only for the mobile branch, because the telephony
                // service is fetched inside it.
                if (nSubType == TelephonyManager.NETWORK_TYPE_LTE && !mTelephony.isNetworkRoaming()) {
                    return 400;
                } else if (nSubType == TelephonyManager.NETWORK_TYPE_UMTS
                        || nSubType == TelephonyManager.NETWORK_TYPE_HSDPA
                        || (nSubType == TelephonyManager.NETWORK_TYPE_EVDO_0 && !mTelephony.isNetworkRoaming())) {
                    return 300;
                } else if (nSubType == TelephonyManager.NETWORK_TYPE_GPRS
                        || nSubType == TelephonyManager.NETWORK_TYPE_EDGE
                        || (nSubType == TelephonyManager.NETWORK_TYPE_CDMA && !mTelephony.isNetworkRoaming())) {
                    return 200;
                } else if (nSubType == TelephonyManager.NETWORK_TYPE_NR) {
                    return 500;
                }

                // Catches every mobile subtype the checks above did not match. For example, LTE
                // while roaming fails the 400 test and lands here.
                return 200;
            }
        } catch (Exception e) {

            LoggerUtil.error(DeviceUtil.class.getSimpleName(), e);
        }

        // Also reached for connected types such as Ethernet that are neither Wi-Fi nor mobile.
        return 0;

    }

    public static String getRadioVersion() {
        try {
            return Build.getRadioVersion();
        } catch (Exception e) {

            LoggerUtil.error(DeviceUtil.class.getSimpleName(), e);
        }
        return "";
    }


    public static Integer getNetOperator(Context mContext) {
        try {
            TelephonyManager mTelephonyManager = (TelephonyManager) mContext.getSystemService(Context.TELEPHONY_SERVICE);
            // A null operator string throws inside the try and yields 0. Trimming keeps stray
            // whitespace from defeating the exact comparisons below.
            String mOperator = mTelephonyManager.getSimOperator().trim();
            if (mOperator.length() > 0) {
                /*
                 * 中国移动：46000，46002，46004，46007，46008
                 * 中国联通：46001，46006，46009
                 * 中国电信：46003，46005，46011
                 */
                if (mOperator.equals("46000") || mOperator.equals("46002") || mOperator.equals("46004") || mOperator.equals("46007") || mOperator.equals("46008")) {
                    //中国移动
                    return 100;
                } else if (mOperator.equals("46003") || mOperator.equals("46005") || mOperator.equals("46011")) {
                    //中国电信;
                    return 300;
                } else if (mOperator.equals("46001") || mOperator.equals("46006") || mOperator.equals("46009")) {
                    //中国联通;
                    return 200;
                } else if (mOperator.equals("46020")) {
                    return 500;
                }

            }

        } catch (Exception e) {
            LoggerUtil.error(DeviceUtil.class.getSimpleName(), e);
        }

        // Any non-empty operator code not listed above also falls through to 0.
        return 0;
    }

    public static String getDefaultLanguage() {
        try {
            // Returns only the language part of the default locale, without the country.
            return java.util.Locale.getDefault().getLanguage();
        } catch (Exception e) {
            LoggerUtil.error(DeviceUtil.class.getSimpleName(), e);
        }
        return "";
    }

    public static boolean isSDCardMount() {
        try {
            // Only the exact mounted state counts, so a read-only mount reports false.
            return Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED);
        } catch (Exception e) {
            LoggerUtil.error(DeviceUtil.class.getSimpleName(), e);
        }

        return false;
    }

    /**
     * No null check on mdidUtil. A null OAID becomes "", and surrounding whitespace is trimmed.
     */
    public static String getOAID(MdidUtil mdidUtil) {

        String oaid = mdidUtil.getOAID();
        return oaid == null ? "" : oaid.trim();
    }

    public static int getDisplayWidth(Context mContext) {
        try {
            // Values are in pixels, taken from the resources' display metrics for this context.
            return mContext.getResources().getDisplayMetrics().widthPixels;
        } catch (Exception e) {
            LoggerUtil.error(DeviceUtil.class.getSimpleName(), e);
        }
        return 0;
    }

    public static int getDisplayHeight(Context mContext) {
        try {
            return mContext.getResources().getDisplayMetrics().heightPixels;
        } catch (Exception e) {
            LoggerUtil.error(DeviceUtil.class.getSimpleName(), e);
        }
        return 0;
    }

    /**
     * Reads IMEIs for slots 0 and 1 through reflection. When both exist, it returns the
     * lexicographically smaller one so the answer does not depend on slot order. For example,
     * "352" and "351" give "351". If reflection fails, it falls back to getDeviceId, then to "".
     * The service lookup sits outside the try, so a null context throws.
     */
    public static String getImei(Context mContext) {

        TelephonyManager tm = (TelephonyManager) mContext.getSystemService(Context.TELEPHONY_SERVICE);
        try {
            Class<?> clazz = tm.getClass();
            Method method = clazz.getMethod("getImei", int.class);
            String imei0 = (String) method.invoke(tm, 0);
            String imei1 = (String) method.invoke(tm, 1);
            if (TextUtils.isEmpty(imei1)) {
                return imei0;
            } else {
                if (!TextUtils.isEmpty(imei0)) {
                    // Uses <= so equal values return imei0.
                    return imei0.compareTo(imei1) <= 0 ? imei0 : imei1;
                } else {
                    return imei1;
                }
            }
        } catch (Exception e) {
            LoggerUtil.error(DeviceUtil.class.getSimpleName(), e);
            try {
                return tm.getDeviceId();
            } catch (Exception e1) {
                LoggerUtil.error(DeviceUtil.class.getSimpleName(), e1);
                return "";
            }
        }

    }

    public static String getSimId(Context mContext) {
        try {
            TelephonyManager tm = (TelephonyManager) mContext.getSystemService(Context.TELEPHONY_SERVICE);
            // The serial is returned unchanged; only an exception leads to "".
            return tm.getSimSerialNumber();
        } catch (Exception e) {
            LoggerUtil.error(DeviceUtil.class.getSimpleName(), e);
        }
        return "";
    }

    @SuppressLint("HardwareIds")
    public static String getImsi(Context context) {
        try {
            TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            // A missing service and a null subscriber ID both give "".
            String imsi = telephonyManager != null ? telephonyManager.getSubscriberId() : "";
            return imsi == null ? "" : imsi;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }

    public static String getAndroidId(Context mContext) {
        try {
            return Settings.Secure.getString(mContext.getContentResolver(),
                    Settings.Secure.ANDROID_ID);
        } catch (Exception e) {
            LoggerUtil.error(DeviceUtil.class.getSimpleName(), e);
        }

        return "";
    }

    @SuppressLint({"MissingPermission", "HardwareIds"})
    private static String getMacDefault(Context context) {
        if (context == null) {
            return "";
        }
        // If wifi is null, the call below throws inside the try, so info stays null and "" is
        // returned.
        WifiManager wifi = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        WifiInfo info = null;
        try {
            info = wifi.getConnectionInfo();
        } catch (Exception e) {
            LoggerUtil.error(DeviceUtil.class.getSimpleName(), e);
        }
        if (info == null) {
            return "";
        }
        String mac = info.getMacAddress();
        // Uppercases with Locale.ENGLISH so the result does not change with the device locale. A
        // null MAC skips this and is returned as null.
        if (!TextUtils.isEmpty(mac)) {
            mac = mac.toUpperCase(Locale.ENGLISH);
        }

        return mac;
    }

    /**
     * Runs cat on the wlan0 sysfs address file and returns the first line, trimmed. It returns ""
     * if there is no output or an IOException occurs.
     */
    private static String getMacAddress() {
        String mac = "";
        Process process = null;
        try {
            process = Runtime.getRuntime().exec("cat " + "/sys/class/net/wlan0/address");
            InputStreamReader ir = new InputStreamReader(process.getInputStream());
            LineNumberReader input = new LineNumberReader(ir);
            String line = "";
            do {
                // Ends the loop at end of stream; the first non-null line breaks out earlier.
                if (line == null) break;
                line = input.readLine();
                if (line != null) {
                    mac = line.trim();
                    break;
                }
            } while (true);
        } catch (IOException e) {
            LoggerUtil.error(DeviceUtil.class.getSimpleName(), e);
        } finally {
            // destroy also closes the process's streams, and so the reader on them
            if (process != null) {
                process.destroy();
            }
        }
        return mac;
    }

    /**
     * Finds the interface named wlan0, compared after lowercasing, and formats its hardware
     * address. It returns "" when no such interface exists, the address is null, or enumeration
     * throws.
     */
    private static String getMacFromHardware() {
        String wlan0 = "wlan0";
        try {
            List<NetworkInterface> all = Collections.list(NetworkInterface.getNetworkInterfaces());
            for (NetworkInterface nif : all) {
                if (!nif.getName().toLowerCase().equals(wlan0)) continue;
                byte[] macBytes = nif.getHardwareAddress();
                if (macBytes == null) {
                    return "";
                }

                StringBuilder mac = new StringBuilder();
                for (byte b : macBytes) {
                    // %02X on a byte adds 256 to negative values, so -1 prints as "FF". Bytes
                    // {0x0A, 0x1B} build "0A:1B:" before the trailing colon is removed.
                    mac.append(String.format("%02X:", b));
                }

                // An empty address array leaves the builder empty, so nothing is deleted and "" is
                // returned.
                if (!TextUtils.isEmpty(mac)) {
                    mac.deleteCharAt(mac.length() - 1);
                }
                return mac.toString();
            }
        } catch (Exception e) {
            LoggerUtil.error(DeviceUtil.class.getSimpleName(), e);
        }
        return "";
    }

    public static String getMac(Context context) {
        // Below SDK 23 the WifiInfo reader is used, at exactly 23 the sysfs reader, and from 24
        // the NetworkInterface reader.
        return Build.VERSION.SDK_INT < 23 ? getMacDefault(context)
                : (Build.VERSION.SDK_INT >= 23 && Build.VERSION.SDK_INT < 24 ? getMacAddress()
                : (Build.VERSION.SDK_INT >= 24 ? getMacFromHardware() : ""));
    }

    /**
     * This and the Build getters that follow each return one static Build field, with "" after any
     * exception.
     */
    public static String getDeviceManufacturer() {
        try {
            return Build.MANUFACTURER;
        } catch (Exception e) {
            LoggerUtil.error(DeviceUtil.class.getSimpleName(), e);
        }
        return "";
    }

    public static String getDeviceProduct() {
        try {
            return Build.PRODUCT;
        } catch (Exception e) {
            LoggerUtil.error(DeviceUtil.class.getSimpleName(), e);
        }
        return "";
    }

    public static String getDeviceBrand() {
        try {
            return Build.BRAND;
        } catch (Exception e) {
            LoggerUtil.error(DeviceUtil.class.getSimpleName(), e);
        }
        return "";
    }

    public static String getDeviceModel() {
        try {
            return Build.MODEL;
        } catch (Exception e) {
            LoggerUtil.error(DeviceUtil.class.getSimpleName(), e);
        }
        return "";
    }

    public static String getDeviceBoard() {
        try {
            return Build.BOARD;
        } catch (Exception e) {
            LoggerUtil.error(DeviceUtil.class.getSimpleName(), e);
        }
        return "";
    }

    public static String getDeviceName() {
        try {
            return Build.DEVICE;
        } catch (Exception e) {
            LoggerUtil.error(DeviceUtil.class.getSimpleName(), e);
        }
        return "";
    }

    public static String getDeviceFubgerprint() {
        try {
            return Build.FINGERPRINT;
        } catch (Exception e) {
            LoggerUtil.error(DeviceUtil.class.getSimpleName(), e);
        }
        return "";
    }

    public static String getDeviceHardware() {
        try {
            return Build.HARDWARE;
        } catch (Exception e) {
            LoggerUtil.error(DeviceUtil.class.getSimpleName(), e);
        }
        return "";
    }

    public static String getDeviceHost() {
        try {
            return Build.HOST;
        } catch (Exception e) {
            LoggerUtil.error(DeviceUtil.class.getSimpleName(), e);
        }
        return "";
    }

    public static String getDeviceDisplay() {
        try {
            return Build.DISPLAY;
        } catch (Exception e) {
            LoggerUtil.error(DeviceUtil.class.getSimpleName(), e);
        }
        return "";
    }

    public static String getDeviceId() {
        try {
            return Build.ID;
        } catch (Exception e) {
            LoggerUtil.error(DeviceUtil.class.getSimpleName(), e);
        }
        return "";
    }

    public static String getDeviceUser() {
        try {
            return Build.USER;
        } catch (Exception e) {
            LoggerUtil.error(DeviceUtil.class.getSimpleName(), e);
        }
        return "";
    }

    public static String getDeviceSerial() {
        try {
            return Build.SERIAL;
        } catch (Exception e) {
            LoggerUtil.error(DeviceUtil.class.getSimpleName(), e);
        }
        return "";
    }

    public static int getDeviceSDK() {
        try {
            return Build.VERSION.SDK_INT;
        } catch (Exception e) {
            LoggerUtil.error(DeviceUtil.class.getSimpleName(), e);
        }
        // -1 lies outside the range of real SDK levels, so it marks the failure case.
        return -1;
    }


    public static String getAndroidVersion() {
        try {
            return Build.VERSION.RELEASE;
        } catch (Exception e) {
            LoggerUtil.error(DeviceUtil.class.getSimpleName(), e);
        }
        return "";
    }

    public static String getBootLoader() {
        try {
            return Build.BOOTLOADER;
        } catch (Exception e) {
            LoggerUtil.error(DeviceUtil.class.getSimpleName(), e);
        }
        return "";
    }

    public static String getPackageName(Context context) {
        try {
            return context.getPackageName();
        } catch (Exception e) {
            LoggerUtil.error(DeviceUtil.class.getSimpleName(), e);
        }
        return "";
    }

    /**
     * Takes the first signing certificate's bytes and passes them to CommonUtil.md5. Any failure,
     * including an empty signature array, returns null rather than "".
     */
    public static String getSignature(Context context) {
        try {
            String packageName = context.getPackageName();
            PackageManager pm = context.getPackageManager();
            PackageInfo packageInfo = pm.getPackageInfo(packageName, PackageManager.GET_SIGNATURES);
            Signature[] signatures = packageInfo.signatures;
            byte[] cert = signatures[0].toByteArray();
            return CommonUtil.md5(cert);
        } catch (Exception e) {
            return null;
        }
    }


}
