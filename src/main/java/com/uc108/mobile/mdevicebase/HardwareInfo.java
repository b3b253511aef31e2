package com.uc108.mobile.mdevicebase;

/** Device ids as recorded in an account-key file; a field is null when the file lacks it. */
public class HardwareInfo {
    /**
     * The field names match the property keys in the account-key file.
     */
    public String deviceID;
    public String androidID;
    public String hallUniqueID;
}
