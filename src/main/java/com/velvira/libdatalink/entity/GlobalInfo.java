/*
 * Holds one record of session, caller, OS, screen, hardware and network attributes as a mutable
 * bean, with one getter and setter per field and a toString that prints every field. No setter
 * checks or converts its input, so values pass straight through, and the calls can come in any
 * order.
 */
package com.velvira.libdatalink.entity;

import java.util.ArrayList;
import java.util.List;

public class GlobalInfo {

    /**
     * Every field starts at a non-null value (an empty string, zero or an empty list), so a fresh
     * instance returns no nulls from its getters. Setters accept null and store it as given.
     */
    private String appSessionId = "";
    private String dlSdkUuid = "";
    private String dlProtocolVers = "";
    private Integer callerType = 0;
    private String osName = "";
    private Integer osTypeId = 0;
    private Integer screenWidth = 0;
    private Integer screenHight = 0;
    /**
     * Each instance gets its own list. getHardDetails returns that same list, so a caller that
     * adds to it changes this object's state.
     */
    private List<String> hardDetails = new ArrayList<>();
    private String ipAddr = "";

    public String getAppSessionId() {
        return appSessionId;
    }

    public void setAppSessionId(String appSessionId) {
        this.appSessionId = appSessionId;
    }

    public String getDlSdkUuid() {
        return dlSdkUuid;
    }

    public void setDlSdkUuid(String dlSdkUuid) {
        this.dlSdkUuid = dlSdkUuid;
    }

    public String getDlProtocolVers() {
        return dlProtocolVers;
    }

    public void setDlProtocolVers(String dlProtocolVers) {
        this.dlProtocolVers = dlProtocolVers;
    }

    public Integer getCallerType() {
        return callerType;
    }

    public void setCallerType(Integer callerType) {
        this.callerType = callerType;
    }

    public String getOsName() {
        return osName;
    }

    public void setOsName(String osName) {
        this.osName = osName;
    }

    public Integer getOsTypeId() {
        return osTypeId;
    }

    public void setOsTypeId(Integer osTypeId) {
        this.osTypeId = osTypeId;
    }

    public Integer getScreenWidth() {
        return screenWidth;
    }

    public void setScreenWidth(Integer screenWidth) {
        this.screenWidth = screenWidth;
    }

    public Integer getScreenHight() {
        return screenHight;
    }

    public void setScreenHight(Integer screenHight) {
        this.screenHight = screenHight;
    }

    public List<String> getHardDetails() {
        return hardDetails;
    }

    /**
     * Stores the caller's list reference, not a copy, so later changes the caller makes to that
     * list show up here and in toString.
     */
    public void setHardDetails(List<String> hardDetails) {
        this.hardDetails = hardDetails;
    }

    public String getIpAddr() {
        return ipAddr;
    }

    public void setIpAddr(String ipAddr) {
        this.ipAddr = ipAddr;
    }

    /**
     * Quotes the string fields but not the numbers or the list, which prints through
     * List.toString. A field set to null prints as null.
     */
    @Override
    public String toString() {
        return "GlobalInfo{" +
                "appSessionId='" + appSessionId + '\'' +
                ", dlSdkUuid='" + dlSdkUuid + '\'' +
                ", dlProtocolVers='" + dlProtocolVers + '\'' +
                ", callerType=" + callerType +
                ", osName='" + osName + '\'' +
                ", osTypeId=" + osTypeId +
                ", screenWidth=" + screenWidth +
                ", screenHight=" + screenHight +
                ", hardDetails=" + hardDetails +
                ", ipAddr='" + ipAddr + '\'' +
                '}';
    }
}
