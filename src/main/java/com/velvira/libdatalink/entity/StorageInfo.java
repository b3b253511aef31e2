/*
 * Pairs one batch of stored records with the keys that locate them in storage.
 */
package com.velvira.libdatalink.entity;

import java.util.List;

/**
 * Stored records read back together with their keys (same order).
 */
public class StorageInfo {

    /**
     * CoreService.send uploads logFullInfos and, once the upload is accepted, removes those
     * records by these keys.
     */
    private List<String> logKeys;
    private List<LogFullInfo> logFullInfos;

    public List<String> getLogKeys() {
        return logKeys;
    }

    public void setLogKeys(List<String> logKeys) {
        this.logKeys = logKeys;
    }

    public List<LogFullInfo> getLogFullInfos() {
        return logFullInfos;
    }

    public void setLogFullInfos(List<LogFullInfo> logFullInfos) {
        this.logFullInfos = logFullInfos;
    }
}
