/*
 * Collects a device and app snapshot once at init and serves it afterwards from static state. init
 * builds the MdidUtil helper, stores the app info, reads each listed device property through
 * DeviceUtil into one DeviceInfo, and can start a location lookup. getDeviceInfo then updates that
 * cached object in place, retrying the OAID and attaching the latest location and app info, and
 * getExtendedJsonInfo serializes its result. Both getters expect init to have run first, since all
 * three static fields start as null.
 */
package com.velvira.libdeviceinfo;

import android.content.Context;
import android.text.TextUtils;

import com.velvira.libdeviceinfo.entity.AppInfo;
import com.velvira.libdeviceinfo.entity.DeviceInfo;
import com.velvira.libdeviceinfo.service.LocationService;
import com.velvira.libdeviceinfo.util.DeviceUtil;
import com.velvira.libdeviceinfo.util.LoggerUtil;
import com.velvira.libdeviceinfo.util.MdidUtil;

import org.json.JSONException;
import org.json.JSONObject;

class DeviceCore {

    /**
     * Static state written by init; getDeviceInfo mutates deviceInfo in place, so every caller
     * receives the same object.
     */
    private static DeviceInfo deviceInfo;
    private static AppInfo gAppInfo;
    private static MdidUtil mdidUtil;

    public static void init(Context context, AppInfo appInfo, boolean isCollectLocation) {

        try{
            // MdidUtil construction is guarded against both Exception and Error; on either the
            // helper stays null, and the OAID is then never read, neither here nor in
            // getDeviceInfo.
            mdidUtil = new MdidUtil(context);
        } catch (Exception e) {
            mdidUtil = null;
            LoggerUtil.error("DeviceCore", e);
        } catch (Error error) {
            mdidUtil = null;
            LoggerUtil.error("DeviceCore", error.getMessage());
        }

        // A null appInfo is replaced by an empty AppInfo, so gAppInfo is non-null after init and
        // getDeviceInfo always has an AppInfo to attach.
        if (appInfo != null)
            gAppInfo = appInfo;
        else
            gAppInfo = new AppInfo();

        // Device data is collected before location starts, so the first DeviceInfo carries no
        // location; getDeviceInfo attaches it later once an address is known.
        deviceInfo = collectDeviceInfo(context, mdidUtil);

        if (isCollectLocation)
            collectLocationInfo(context);
    }

    public static AppInfo getCurAppInfo() {
        return gAppInfo;
    }

    /**
     * Null is ignored, so the current app info cannot be cleared; a new value reaches DeviceInfo
     * on the next getDeviceInfo call.
     */
    public static void updateCurAppInfo(AppInfo appInfo) {
        if (appInfo != null) {
            gAppInfo = appInfo;
        }
    }

    private static void collectLocationInfo(Context context) {
        LocationService.doLocation(context);
    }

    /**
     * Each field is read once here and is not read again later, except the OAID, which
     * getDeviceInfo retries while it is empty.
     */
    private static DeviceInfo collectDeviceInfo(Context context, MdidUtil mdidUtil) {
        DeviceInfo deviceInfo = new DeviceInfo();

        deviceInfo.setAndroidId(DeviceUtil.getAndroidId(context));
        deviceInfo.setAndroidVers(DeviceUtil.getAndroidVersion());
        deviceInfo.setBoard(DeviceUtil.getDeviceBoard());
        deviceInfo.setBootLoader(DeviceUtil.getBootLoader());
        deviceInfo.setBrand(DeviceUtil.getDeviceBrand());
        deviceInfo.setDeviceName(DeviceUtil.getDeviceModel());
        deviceInfo.setDeviceSerial(DeviceUtil.getDeviceSerial());
        deviceInfo.setDeviceUser(DeviceUtil.getDeviceUser());
        deviceInfo.setOsName(DeviceUtil.getDeviceDisplay());
        deviceInfo.setHardware(DeviceUtil.getDeviceHardware());
        deviceInfo.setHost(DeviceUtil.getDeviceHost());
        deviceInfo.setImei(DeviceUtil.getImei(context));
        deviceInfo.setImsi(DeviceUtil.getImsi(context));
        deviceInfo.setSdCardMount(DeviceUtil.isSDCardMount());
        deviceInfo.setLanguage(DeviceUtil.getDefaultLanguage());
        deviceInfo.setManufacture(DeviceUtil.getDeviceManufacturer());
        deviceInfo.setMac(DeviceUtil.getMac(context));
        // Mobile uses the same model string as deviceName; this is the value exported as
        // DeviceModel in the JSON.
        deviceInfo.setMobile(DeviceUtil.getDeviceModel());
        deviceInfo.setCarrier(DeviceUtil.getNetOperator(context));
        deviceInfo.setOsSDKVers(DeviceUtil.getDeviceSDK());
        deviceInfo.setOsType(Config.DEFAULT_OS_TYPE);
        deviceInfo.setProduct(DeviceUtil.getDeviceProduct());
        deviceInfo.setRadioVers(DeviceUtil.getRadioVersion());
        deviceInfo.setNetworkType(DeviceUtil.getNetType(context));
        // This second setOsName replaces the display string set above, so OsName ends up holding
        // the ROM name.
        deviceInfo.setOsName(DeviceUtil.getRomName());
        deviceInfo.setSimId(DeviceUtil.getSimId(context));
        // Height comes first: a screen 1080 wide and 2340 high gives "2340,1080".
        deviceInfo.setScreenResolution(String.format("%d,%d", DeviceUtil.getDisplayHeight(context), DeviceUtil.getDisplayWidth(context)));
        deviceInfo.setRamTotalMB(DeviceUtil.getTotalRAM(context));
        deviceInfo.setRomTotalMB(DeviceUtil.getTotalRom(context));
        deviceInfo.setSign(DeviceUtil.getDeviceFubgerprint());
        deviceInfo.setDeviceId(DeviceUtil.getDeviceId());
        deviceInfo.setDiSdkVers(Config.DEFAULT_DISDK_VERSION);
        deviceInfo.setPkgName(DeviceUtil.getPackageName(context));
        deviceInfo.setSignature(DeviceUtil.getSignature(context));
        // Without a helper the OAID is left unset here.
        if (mdidUtil != null) {
            String oaid = DeviceUtil.getOAID(mdidUtil);
            deviceInfo.setOaid(oaid);
        }

        return deviceInfo;
    }

    public static DeviceInfo getDeviceInfo() {
        // The OAID is retried on each call while the cached one is empty. A new value replaces it
        // only if it is non-empty. This assumes init ran and set a non-null OAID, since
        // deviceInfo is dereferenced before its null check.
        if (mdidUtil != null && deviceInfo.getOaid().isEmpty()) {
            String oaid = DeviceUtil.getOAID(mdidUtil);
            if (oaid != null && !oaid.isEmpty()) {
                deviceInfo.setOaid(oaid);
            }
        }

        // Location is attached only once it has a non-empty address; until then the field keeps
        // whatever it already held.
        if (deviceInfo != null && LocationService.getLocationInfo() != null && !TextUtils.isEmpty(LocationService.getLocationInfo().getAddress())) {
            deviceInfo.setLocationInfo(LocationService.getLocationInfo());
        }

        // App info is re-attached on every call, so a change made through updateCurAppInfo shows
        // up here.
        if (deviceInfo != null && gAppInfo != null)
            deviceInfo.setAppInfo(gAppInfo);

        return deviceInfo;
    }

    /**
     * Builds one JSON object from getDeviceInfo: most keys are written only when their value is
     * non-null or non-empty, device identifiers go into a nested MobileHardInfo object, and a
     * nested Location object is added when an address exists.
     */
    public static String getExtendedJsonInfo() throws JSONException {
        DeviceInfo deviceInfo = getDeviceInfo();

        JSONObject extendedInfo = new JSONObject();

        extendedInfo.put("DiSdkVers", Config.DEFAULT_DISDK_VERSION);

        // With no device info the output holds only the version, for example
        // {"DiSdkVers":"andr.2.0.0"}.
        if (deviceInfo == null)
            return extendedInfo.toString();

        AppInfo info = deviceInfo.getAppInfo();

        if (info != null) {
            // Boxed numbers are unwrapped with longValue or intValue, so IDs are written as plain
            // JSON numbers.
            if (info.getAppId() != null)
                extendedInfo.put("AppId", info.getAppId().longValue());

            if (!TextUtils.isEmpty(info.getAppCode()))
                extendedInfo.put("AppCode", info.getAppCode());

            if (!TextUtils.isEmpty(info.getAppVers()))
                extendedInfo.put("AppVers", info.getAppVers());

            if (info.getFromAppId() != null)
                extendedInfo.put("FromAppId", info.getFromAppId().longValue());

            if (!TextUtils.isEmpty(info.getFromAppCode()))
                extendedInfo.put("FromAppCode", info.getFromAppCode());

            if (!TextUtils.isEmpty(info.getFromAppVers()))
                extendedInfo.put("FromAppVers", info.getFromAppVers());

            // The sGameId value is exported under the key UnionMiniGameId.
            if (info.getsGameId() != null)
                extendedInfo.put("UnionMiniGameId", info.getsGameId().intValue());

            if (info.getGameId() != null)
                extendedInfo.put("GameId", info.getGameId().intValue());

            if (!TextUtils.isEmpty(info.getGameCode()))
                extendedInfo.put("GameCode", info.getGameCode());

            if (!TextUtils.isEmpty(info.getGameVers()))
                extendedInfo.put("GameVers", info.getGameVers());

            // The package type is written as its numeric id rather than as the object.
            if (info.getPkgType() != null)
                extendedInfo.put("PkgType", info.getPkgType().getId());

            if (info.getChannelId() != null)
                extendedInfo.put("Channel", info.getChannelId());

            if (info.getRoomNo() != null)
                extendedInfo.put("RoomNo", info.getRoomNo());

            if (info.getPromotionCode() != null)
                extendedInfo.put("PromotionCode", info.getPromotionCode());

            if (info.getGroupId() != null)
                extendedInfo.put("GroupId", info.getGroupId());
        }

        if (!TextUtils.isEmpty(deviceInfo.getScreenResolution()))
            extendedInfo.put("ScreenResolution", deviceInfo.getScreenResolution());

        if (!TextUtils.isEmpty(deviceInfo.getOsName()))
            extendedInfo.put("OsName", deviceInfo.getOsName());

        // Prefixes the version, so "10" becomes "android 10".
        if (!TextUtils.isEmpty(deviceInfo.getAndroidVers()))
            extendedInfo.put("OriginalOsName", String.format("android %s", deviceInfo.getAndroidVers()));

        if (!TextUtils.isEmpty(deviceInfo.getManufacture()))
            extendedInfo.put("Manufacture", deviceInfo.getManufacture());

        if (!TextUtils.isEmpty(deviceInfo.getMobile()))
            extendedInfo.put("DeviceModel", deviceInfo.getMobile());

        if (!TextUtils.isEmpty(deviceInfo.getLanguage()))
            extendedInfo.put("Language", deviceInfo.getLanguage());

        if (deviceInfo.getCarrier() != null)
            extendedInfo.put("Carrier", deviceInfo.getCarrier().intValue());

        if (deviceInfo.getRamTotalMB() != null)
            extendedInfo.put("RamTotalMB", deviceInfo.getRamTotalMB().doubleValue());

        if (deviceInfo.getRomTotalMB() != null)
            extendedInfo.put("RomTotalMB", deviceInfo.getRomTotalMB().doubleValue());

        if (!TextUtils.isEmpty(deviceInfo.getSignature()))
            extendedInfo.put("ApkSignature", deviceInfo.getSignature());

        if (!TextUtils.isEmpty(deviceInfo.getPkgName()))
            extendedInfo.put("ApkPackageName", deviceInfo.getPkgName());

        // OsType and HardId are put without checks; in org.json a null value removes the key
        // instead of writing null.
        extendedInfo.put("OsType", deviceInfo.getOsType());
        extendedInfo.put("HardId", deviceInfo.getHardId());

        // MobileHardInfo is always added, as {} when no identifier is present.
        JSONObject mobileHardInfo = new JSONObject();

        if (!TextUtils.isEmpty(deviceInfo.getAndroidId()))
            mobileHardInfo.put("SystemId", deviceInfo.getAndroidId());

        if (!TextUtils.isEmpty(deviceInfo.getImei()))
            mobileHardInfo.put("ImeiId", deviceInfo.getImei());

        if (!TextUtils.isEmpty(deviceInfo.getImsi()))
            mobileHardInfo.put("ImsiId", deviceInfo.getImsi());

        if (!TextUtils.isEmpty(deviceInfo.getMac()))
            mobileHardInfo.put("WifiId", deviceInfo.getMac());

        if (!TextUtils.isEmpty(deviceInfo.getSimId()))
            mobileHardInfo.put("SimSerialNo", deviceInfo.getSimId());

        if (!TextUtils.isEmpty(deviceInfo.getOaid()))
            mobileHardInfo.put("OAID", deviceInfo.getOaid());

        extendedInfo.put("MobileHardInfo", mobileHardInfo);

        // Only the address is checked; province, city and district are put as they are, and any
        // null ones drop out of the object.
        if (LocationService.getLocationInfo() != null && !TextUtils.isEmpty(LocationService.getLocationInfo().getAddress())) {
            JSONObject locationInfo = new JSONObject();

            locationInfo.put("Address", LocationService.getLocationInfo().getAddress());
            locationInfo.put("ProvinceName", LocationService.getLocationInfo().getProvinceName());
            locationInfo.put("CityName", LocationService.getLocationInfo().getCityName());
            locationInfo.put("DistrictName", LocationService.getLocationInfo().getDistrictName());

            extendedInfo.put("Location", locationInfo);
        }

        return extendedInfo.toString();
    }
}
