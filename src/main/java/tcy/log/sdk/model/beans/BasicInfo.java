/*
 * Immutable holder of the device's MAC address, Android version and IMEI, built in Global.getBasic
 * and read back only through its getters.
 */
package tcy.log.sdk.model.beans;

/**
 * Device basics sent with every log.
 */
public class BasicInfo {
    private final String mac;
    private final String andrvers;
    private final String imei;

    public BasicInfo(String mac, String andrvers, String imei) {
        this.mac = mac;
        this.andrvers = andrvers;
        this.imei = imei;
    }

    public String getMac() {
        return mac;
    }

    /** Android version name, e.g. "15". */
    public String getAndrvers() {
        return andrvers;
    }

    public String getImei() {
        return imei;
    }
}
