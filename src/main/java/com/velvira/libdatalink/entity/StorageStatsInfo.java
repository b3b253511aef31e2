package com.velvira.libdatalink.entity;

import java.util.List;

/**
 * Total size and keys of the stored records; both stay null when reading them failed.
 */
public class StorageStatsInfo {

    /**
     * save() compares this with the policy's storage limit; at or above it, every key listed is
     * removed.
     */
    private Long byteSize;
    private List<String> logKeys;

    public Long getByteSize() {
        return byteSize;
    }

    public void setByteSize(Long byteSize) {
        this.byteSize = byteSize;
    }

    public List<String> getLogKeys() {
        return logKeys;
    }

    public void setLogKeys(List<String> logKeys) {
        this.logKeys = logKeys;
    }
}
