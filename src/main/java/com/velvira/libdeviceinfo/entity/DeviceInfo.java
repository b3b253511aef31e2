/*
 * Collects device, OS, network, SIM and identity attributes for one device, with nested
 * LocationInfo and AppInfo objects, as a mutable bean. Most members only get or set a field.
 * hardId is derived: setHardId takes the first usable identifier in the order oaid, mac, imei,
 * androidId, sign, joins it to mobile, hashes it with CommonUtil.md5 and prefixes the index of the
 * chosen source. getHardId computes it only while it is empty and setOaid always recomputes it, so
 * mobile and the identifier fields should be set before the first getHardId or setOaid call.
 */
package com.velvira.libdeviceinfo.entity;

import com.velvira.libdeviceinfo.Config;
import com.velvira.libdeviceinfo.util.CommonUtil;

public class DeviceInfo { //设备信息
    private String language; //操作系统语言
    private String manufacture; //生产厂商
    private String mobile; //归一化手机号
    private Integer networkType; //网络制式
    private String osName; //os版本名称
    private Integer osType; //操作系统类型 ：ios,win,android,other    :0,1,2,3
    private String screenResolution; //屏幕分辨率
    private String imei; //IMEI号
    private String imsi; //IMSI号
    private String simId; //simid序列号
    private String mac; //MAC地址
    private String androidId; //androidid
    private String oaid; //oaid
    private String product; //产品名称
    private String brand; //手机品牌
    private String board; //手机主板名称
    private String deviceName; //整机名称
    private Integer carrier; //运营商 0 移动 1 联通 2 电信 3 未知
    private String sign; //签名
    private String host; //Host
    private String hardware; //硬件(Load)
    private String deviceUser; //编译用户名
    private String deviceSerial; //序列号
    private Integer osSDKVers; //SDK版本
    private String androidVers; //Android版本
    private Boolean sdCardMount; //是否挂载SD卡
    private Double ramTotalMB; //手机ram相关MB
    private Double romTotalMB; //手机rom相关MB
    private String bootLoader; //bootLoader Version
    private String radioVers; //radio Version
    private String deviceId; //system收集的deviceId
    private String diSdkVers; //设备信息SDK版本
    /**
     * An empty string marks hardId as not yet computed; getHardId calls isEmpty on it, so it must
     * never be null.
     */
    private String hardId = ""; //自处理的hardId

    private String pkgName;
    private String signature;

    /**
     * Both nested objects stay null until their setters run, and toString then prints them as
     * null.
     */
    private LocationInfo locationInfo = null;
    private AppInfo appInfo = null;

    public AppInfo getAppInfo() {
        return appInfo;
    }

    public void setAppInfo(AppInfo appInfo) {
        this.appInfo = appInfo;
    }

    public LocationInfo getLocationInfo() {
        return locationInfo;
    }

    public void setLocationInfo(LocationInfo locationInfo) {
        this.locationInfo = locationInfo;
    }

    public String getPkgName() {
        return pkgName;
    }

    public void setPkgName(String pkgName) {
        this.pkgName = pkgName;
    }

    public String getSignature() {
        return signature;
    }

    public void setSignature(String signature) {
        this.signature = signature;
    }

    private void setHardId() { //0-default，1-oaid，2-mac，3-imei，4-androidId，5-sign
        // The whole derivation runs under the instance lock, so two concurrent computations on one
        // object cannot interleave their writes to hardId.
        synchronized(this){
            // If no source qualifies, index stays 0 and temp stays "default" without mobile, so
            // hardId is still filled, as "0_" plus the hash of "default".
            int index = 0;
            String temp = "default";
            if (oaid != null && !oaid.isEmpty()) {
                // oaid wins whenever it is non-empty, with no length or blocklist check; a null
                // mobile becomes the text "null" in the joined string.
                temp = mobile + "_" + oaid;
                index = 1;
            } else if (mac != null && !mac.isEmpty() && mac.length() > 5
                    && !Config.CONST_MAC_LIST.contains(mac.trim())
                    && !CommonUtil.isZeroString(mac)) {
                // mac is used only if it is longer than 5 characters, its trimmed value is not in
                // Config.CONST_MAC_LIST, and CommonUtil.isZeroString returns false for it; the
                // untrimmed value is what gets hashed.
                temp = mobile + "_" + mac;
                index = 2;
            } else if (imei != null && !imei.isEmpty() && imei.length() > 10
                    && !CommonUtil.isZeroString(imei)) {
                // imei needs more than 10 characters and must not pass CommonUtil.isZeroString;
                // unlike mac and androidId it is not checked against a list.
                temp = mobile + "_" + imei;
                index = 3;
            } else if (androidId != null && !androidId.isEmpty() && androidId.length() > 5
                    && !Config.CONST_ANDRID_LIST.contains(androidId.trim())
                    && !CommonUtil.isZeroString(androidId)) {
                // androidId must be longer than 5 characters, its trimmed value must not be in
                // Config.CONST_ANDRID_LIST, and CommonUtil.isZeroString must return false for it.
                temp = mobile + "_" + androidId;
                index = 4;
            } else if (sign != null && !sign.isEmpty()) {
                // sign is the last fallback and only needs to be non-empty.
                temp = mobile + "_" + sign;
                index = 5;
            }
            // Example: with oaid empty, mac null, imei "123456789012345" (15 characters, more than
            // 10) and mobile "m", temp is "m_123456789012345", index is 3, and hardId becomes "3_"
            // followed by CommonUtil.md5 of temp.
            hardId = String.format("%d_%s", index, CommonUtil.md5(temp));
        }
    }

    /**
     * Returns the stored value once it is non-empty, so later changes to mac, imei, androidId,
     * sign or mobile do not change the result unless setOaid runs again.
     */
    public String getHardId() {
        // This check reads hardId outside the lock taken in setHardId.
        if(! hardId.isEmpty()){
            return hardId;
        }

        setHardId();
        return hardId;
    }

    public String getDiSdkVers() {
        return diSdkVers;
    }

    public void setDiSdkVers(String diSdkVers) {
        this.diSdkVers = diSdkVers;
    }

    public String getDeviceId() {
        return deviceId;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public String getImsi() {
        return imsi;
    }

    public void setImsi(String imsi) {
        this.imsi = imsi;
    }

    public String getSimId() {
        return simId;
    }

    public void setSimId(String simId) {
        this.simId = simId;
    }

    public String getRadioVers() {
        return radioVers;
    }

    public void setRadioVers(String radioVers) {
        this.radioVers = radioVers;
    }

    public String getBootLoader() {
        return bootLoader;
    }

    public void setBootLoader(String bootLoader) {
        this.bootLoader = bootLoader;
    }

    public String getBoard() {
        return board;
    }

    public void setBoard(String board) {
        this.board = board;
    }

    public String getProduct() {
        return product;
    }

    public void setProduct(String product) {
        this.product = product;
    }

    public String getBrand() {
        return brand;
    }

    public void setBrand(String brand) {
        this.brand = brand;
    }

    public String getDeviceName() {
        return deviceName;
    }

    public void setDeviceName(String deviceName) {
        this.deviceName = deviceName;
    }

    public Integer getCarrier() {
        return carrier;
    }

    public void setCarrier(Integer carrier) {
        this.carrier = carrier;
    }

    public String getSign() {
        return sign;
    }

    public void setSign(String sign) {
        this.sign = sign;
    }


    public String getHost() {
        return host;
    }

    public void setHost(String host) {
        this.host = host;
    }

    public String getHardware() {
        return hardware;
    }

    public void setHardware(String hardware) {
        this.hardware = hardware;
    }

    public String getDeviceUser() {
        return deviceUser;
    }

    public void setDeviceUser(String deviceUser) {
        this.deviceUser = deviceUser;
    }

    public String getDeviceSerial() {
        return this.deviceSerial;
    }

    public void setDeviceSerial(String deviceSerial) {
        this.deviceSerial = deviceSerial;
    }

    public Integer getOsSDKVers() {
        return this.osSDKVers;
    }

    public void setOsSDKVers(Integer oSSDKVers) {
        this.osSDKVers = oSSDKVers;
    }

    public String getAndroidVers() {
        return this.androidVers;
    }

    public void setAndroidVers(String androidVers) {
        this.androidVers = androidVers;
    }

    /**
     * Unlike the other getters this one starts with a capital I, and it returns the boxed field,
     * which is null until setSdCardMount runs.
     */
    public Boolean IsSDCardMount() {
        return this.sdCardMount;
    }

    public void setSdCardMount(Boolean sdCardMount) {
        this.sdCardMount = sdCardMount;
    }

    public Double getRamTotalMB() {
        return ramTotalMB;
    }

    public void setRamTotalMB(Double ramTotalMB) {
        this.ramTotalMB = ramTotalMB;
    }

    public Double getRomTotalMB() {
        return this.romTotalMB;
    }

    public void setRomTotalMB(Double romTotalMB) {
        this.romTotalMB = romTotalMB;
    }

    public String getLanguage() {
        return language;
    }

    public void setLanguage(String language) {
        this.language = language;
    }

    public String getManufacture() {
        return manufacture;
    }

    public void setManufacture(String manufacture) {
        this.manufacture = manufacture;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public Integer getNetworkType() {
        return networkType;
    }

    public void setNetworkType(Integer networkType) {
        this.networkType = networkType;
    }

    public String getOsName() {
        return osName;
    }

    public void setOsName(String osName) {
        this.osName = osName;
    }

    public Integer getOsType() {
        return osType;
    }

    public void setOsType(Integer osType) {
        this.osType = osType;
    }

    public String getScreenResolution() {
        return screenResolution;
    }

    public void setScreenResolution(String screenResolution) {
        this.screenResolution = screenResolution;
    }

    public String getImei() {
        return imei;
    }

    public void setImei(String imei) {
        this.imei = imei;
    }

    public String getMac() {
        return mac;
    }

    public void setMac(String mac) {
        this.mac = mac;
    }

    public String getAndroidId() {
        return androidId;
    }

    public void setAndroidId(String androidId) {
        this.androidId = androidId;
    }

    public String getOaid() {
        return oaid;
    }

    public void setOaid(String oaid) {
        this.oaid = oaid;
        // Recomputes hardId straight away, even for a null or empty oaid; the computation then
        // falls back to whatever mac, imei, androidId and sign hold at that moment.
        setHardId();
    }

    /**
     * Prints the stored hardId field rather than calling getHardId, so it shows an empty string if
     * hardId has not been computed yet.
     */
    @Override
    public String toString() {
        return "DeviceInfo{" +
                "language='" + language + '\'' +
                ", manufacture='" + manufacture + '\'' +
                ", mobile='" + mobile + '\'' +
                ", networkType=" + networkType +
                ", osName='" + osName + '\'' +
                ", osType=" + osType +
                ", screenResolution='" + screenResolution + '\'' +
                ", imei='" + imei + '\'' +
                ", imsi='" + imsi + '\'' +
                ", simId='" + simId + '\'' +
                ", mac='" + mac + '\'' +
                ", androidId='" + androidId + '\'' +
                ", oaid='" + oaid + '\'' +
                ", product='" + product + '\'' +
                ", brand='" + brand + '\'' +
                ", board='" + board + '\'' +
                ", deviceName='" + deviceName + '\'' +
                ", carrier=" + carrier +
                ", sign='" + sign + '\'' +
                ", host='" + host + '\'' +
                ", hardware='" + hardware + '\'' +
                ", deviceUser='" + deviceUser + '\'' +
                ", deviceSerial='" + deviceSerial + '\'' +
                ", osSDKVers=" + osSDKVers +
                ", androidVers='" + androidVers + '\'' +
                ", sdCardMount=" + sdCardMount +
                ", ramTotalMB=" + ramTotalMB +
                ", romTotalMB=" + romTotalMB +
                ", bootLoader='" + bootLoader + '\'' +
                ", radioVers='" + radioVers + '\'' +
                ", deviceId='" + deviceId + '\'' +
                ", diSdkVers='" + diSdkVers + '\'' +
                ", hardId='" + hardId + '\'' +
                ", pkgName='" + pkgName + '\'' +
                ", signature='" + signature + '\'' +
                ", locationInfo=" + locationInfo +
                ", appInfo=" + appInfo +
                '}';
    }
}
