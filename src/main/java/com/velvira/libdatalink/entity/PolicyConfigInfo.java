/*
 * Carries a set of policy settings and converts them to and from a flat String-to-String map. The
 * settings are a version and timestamp, an on/off switch, a GPS flag, batch size and intervals, a
 * storage cap, a list of event names and a route map. toDict writes each field as text: booleans
 * become "1"/"0", the list is comma-joined and the route map becomes JSON. fromDict reads the same
 * keys back through typed helpers, which fall back to defaults when an entry is absent or cannot
 * be parsed. Values from fromDict pass through the public setters, so the four range-checked
 * numeric fields are clamped however they arrive.
 */
package com.velvira.libdatalink.entity;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.velvira.libdatalink.util.LoggerUtil;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

public class PolicyConfigInfo {
    /**
     * These defaults serve both as field initialisers and as fallbacks in fromDict. The storage
     * default is 2 MiB (2097152 = 2 × 1048576), which lies inside RANGE_STORAGE_BYTES.
     */
    private static final Long DEFAULT_VERSION_ID = 0L;
    private static final Long DEFAULT_LAST_UPDATE_TS = DEFAULT_VERSION_ID;
    private static final Integer DEFAULT_INTERVAL_UPDATE_SECS = 30;
    private static final Boolean DEFAULT_ON_OFF = true;
    private static final Integer DEFAULT_SEND_NUM_PER_BATCH = 100;
    private static final Integer DEFAULT_INTERVAL_SEND_SECS = 10;
    private static final Long DEFAULT_STORAGE_BYTES = 2097152L;
    private static final Boolean DEFAULT_GPS = DEFAULT_ON_OFF;
    /**
     * These defaults are shared static instances; each object holds its own copy of them, so
     * mutating one object's list or map leaves the defaults as they are.
     */
    private static final List<String> DEFAULT_BLACK_EVENT_LIST = new ArrayList<>();
    private static final HashMap<String, Integer> DEFAULT_HIJACKED_ROUTE_DICT = new HashMap<>();

    /**
     * Inclusive [min, max] pairs used by the clamping setters: index 0 is the floor and index 1
     * the ceiling.
     */
    private static final Integer[] RANGE_INTERVAL_UPDATE_SECS = {1, 60};
    /**
     * The lower bound is DEFAULT_INTERVAL_SEND_SECS, which is 10, so batch sizes are clamped to
     * [10, 5000].
     */
    private static final Integer[] RANGE_SEND_NUM_PER_BATCH = {DEFAULT_INTERVAL_SEND_SECS, 5000};
    private static final Integer[] RANGE_INTERVAL_SEND_SECS = {1, 60};
    /**
     * Storage bounds are 1 MiB and 10 MiB, that is 1048576 and 10485760 bytes.
     */
    private static final Long[] RANGE_STORAGE_BYTES = {1048576L, 10485760L};

    /**
     * Initial values skip the setters, but the defaults (30, 100, 10 and 2097152) already lie
     * within their ranges. versionId, lastUpdateTs, onOff, gps, the list and the map are never
     * range-checked and are stored as given, null included.
     */
    private Long versionId = DEFAULT_VERSION_ID;
    private Long lastUpdateTs = DEFAULT_LAST_UPDATE_TS;
    private Integer intervalUpdateSecs = DEFAULT_INTERVAL_UPDATE_SECS;
    private Boolean onOff = DEFAULT_ON_OFF;
    private Integer sendNumPerBatch = DEFAULT_SEND_NUM_PER_BATCH;
    private Long storageBytes = DEFAULT_STORAGE_BYTES;
    private Boolean gps = DEFAULT_GPS;
    private List<String> blackEventList = new ArrayList<>(DEFAULT_BLACK_EVENT_LIST);
    private Integer intervalSendSecs = DEFAULT_INTERVAL_SEND_SECS;
    //域名流向劫持规则
    private HashMap<String, Integer> hijackedRouteDict = new HashMap<>(DEFAULT_HIJACKED_ROUTE_DICT);

    public PolicyConfigInfo() {
    }

    /**
     * Returns the live map, so a caller's changes alter this object and the next toDict output.
     */
    public HashMap<String, Integer> getHijackedRouteDict() {
        return hijackedRouteDict;
    }

    public void setHijackedRouteDict(HashMap<String, Integer> hijackedRouteDict) {
        this.hijackedRouteDict = hijackedRouteDict;
    }

    public Long getVersionId() {
        return versionId;
    }

    public void setVersionId(Long versionId) {
        this.versionId = versionId;
    }

    public Long getLastUpdateTs() {
        return lastUpdateTs;
    }

    public void setLastUpdateTs(Long lastUpdateTs) {
        this.lastUpdateTs = lastUpdateTs;
    }

    public Integer getIntervalUpdateSecs() {
        return intervalUpdateSecs;
    }

    /**
     * Clamps the value into [1, 60]: 0 becomes 1, 120 becomes 60 and 45 is kept. A null argument
     * throws NullPointerException at intValue().
     */
    public void setIntervalUpdateSecs(Integer intervalUpdateSecs) {
        if (intervalUpdateSecs.intValue() < RANGE_INTERVAL_UPDATE_SECS[0]) {
            this.intervalUpdateSecs = RANGE_INTERVAL_UPDATE_SECS[0];
        } else if (intervalUpdateSecs.intValue() > RANGE_INTERVAL_UPDATE_SECS[1]) {
            this.intervalUpdateSecs = RANGE_INTERVAL_UPDATE_SECS[1];
        } else {
            this.intervalUpdateSecs = intervalUpdateSecs;
        }
    }

    public Boolean isOnOff() {
        return onOff;
    }

    public void setOnOff(Boolean onOff) {
        this.onOff = onOff;
    }

    public Integer getSendNumPerBatch() {
        return sendNumPerBatch;
    }

    /**
     * Clamps the value into [10, 5000]: 3 becomes 10 and 8000 becomes 5000.
     */
    public void setSendNumPerBatch(Integer sendNumPerBatch) {
        if (sendNumPerBatch.intValue() < RANGE_SEND_NUM_PER_BATCH[0]) {
            this.sendNumPerBatch = RANGE_SEND_NUM_PER_BATCH[0];
        } else if (sendNumPerBatch.intValue() > RANGE_SEND_NUM_PER_BATCH[1]) {
            this.sendNumPerBatch = RANGE_SEND_NUM_PER_BATCH[1];
        } else {
            this.sendNumPerBatch = sendNumPerBatch;
        }
    }

    public Integer getIntervalSendSecs() {
        return intervalSendSecs;
    }

    /**
     * Uses the same [1, 60] clamp as the update interval, so 90 becomes 60.
     */
    public void setIntervalSendSecs(Integer intervalSendSecs) {
        if (intervalSendSecs.intValue() < RANGE_INTERVAL_SEND_SECS[0]) {
            this.intervalSendSecs = RANGE_INTERVAL_SEND_SECS[0];
        } else if (intervalSendSecs.intValue() > RANGE_INTERVAL_SEND_SECS[1]) {
            this.intervalSendSecs = RANGE_INTERVAL_SEND_SECS[1];
        } else {
            this.intervalSendSecs = intervalSendSecs;
        }
    }

    public Long getStorageBytes() {
        return storageBytes;
    }

    /**
     * Auto-unboxing in the comparisons clamps the value into [1048576, 10485760]: 512 becomes
     * 1048576 and 5000000 is kept.
     */
    public void setStorageBytes(Long storageBytes) {
        if (storageBytes < RANGE_STORAGE_BYTES[0]) {
            this.storageBytes = RANGE_STORAGE_BYTES[0];
        } else if (storageBytes > RANGE_STORAGE_BYTES[1]) {
            this.storageBytes = RANGE_STORAGE_BYTES[1];
        } else {
            this.storageBytes = storageBytes;
        }
    }

    public Boolean isGps() {
        return gps;
    }

    public void setGps(Boolean gps) {
        this.gps = gps;
    }

    /**
     * Returns the stored list itself. After fromDict it is a fixed-size Arrays.asList view, so add
     * or remove on it throws UnsupportedOperationException.
     */
    public List<String> getBlackEventList() {
        return blackEventList;
    }

    public void setBlackEventList(List<String> blackEventList) {
        this.blackEventList = blackEventList;
    }

    /**
     * Builds the map as an anonymous HashMap subclass filled in an instance initialiser. A null
     * numeric field, onOff or gps throws NullPointerException here through toString or unboxing.
     */
    public HashMap<String, String> toDict() {
        return new HashMap<String, String>() {{
            this.put("version_id", versionId.toString());
            this.put("last_update_ts", lastUpdateTs.toString());
            this.put("interval_update_secs", intervalUpdateSecs.toString());
            this.put("on_off", onOff ? "1" : "0");
            this.put("send_num_per_batch", sendNumPerBatch.toString());
            this.put("storage_bytes", storageBytes.toString());
            this.put("gps", gps ? "1" : "0");
            // fromDict splits this value on commas, so ["a","b"] is written as "a,b" and read back
            // as two entries. An empty list is written as "", which comes back as one empty-string
            // element.
            this.put("black_event_list", TextUtils.join(",", blackEventList));
            this.put("hijacked_route_dict", JSON.toJSONString(hijackedRouteDict));
            this.put("interval_send_secs", intervalSendSecs.toString());
        }};
    }

    /**
     * An empty map leaves every field unchanged. A non-empty map resets any field whose key is
     * absent or unparsable to its default, not to its current value.
     */
    public void fromDict(HashMap<String, String> map) {
        if (map.isEmpty()) {
            return;
        }

        // Each value goes through its setter, so out-of-range numbers are clamped:
        // interval_update_secs "0" ends as 1.
        setVersionId(getValueFromDict_Long(map, "version_id", DEFAULT_VERSION_ID));
        setLastUpdateTs(getValueFromDict_Long(map, "last_update_ts", DEFAULT_LAST_UPDATE_TS));
        setIntervalUpdateSecs(getValueFromDict_Integer(map, "interval_update_secs", DEFAULT_INTERVAL_UPDATE_SECS));
        setBlackEventList(getValueFromDict_List(map, "black_event_list", new ArrayList<>(DEFAULT_BLACK_EVENT_LIST)));
        setGps(getValueFromDict_Boolean(map, "gps", DEFAULT_GPS));
        setIntervalSendSecs(getValueFromDict_Integer(map, "interval_send_secs", DEFAULT_INTERVAL_SEND_SECS));
        setOnOff(getValueFromDict_Boolean(map, "on_off", DEFAULT_ON_OFF));
        setSendNumPerBatch(getValueFromDict_Integer(map, "send_num_per_batch", DEFAULT_SEND_NUM_PER_BATCH));
        setStorageBytes(getValueFromDict_Long(map, "storage_bytes", DEFAULT_STORAGE_BYTES));
        // The route map is parsed here directly, without the helpers' default fallback or
        // exception handling, and the parsed result replaces the current map.
        setHijackedRouteDict(JSON.parseObject(map.get("hijacked_route_dict"), HashMap.class));
    }

    /**
     * An absent key yields the default. A present value that Long.parseLong rejects, such as null
     * or "12a", is logged and also yields the default.
     */
    private Long getValueFromDict_Long(HashMap<String, String> map, String key, Long defaultValue) {
        if (map.isEmpty() || !map.containsKey(key)) {
            return defaultValue;
        } else {
            try {
                return Long.parseLong(map.get(key));
            } catch (Exception e) {
                LoggerUtil.error(getClass().getName(), e);
                return defaultValue;
            }

        }
    }

    /**
     * Returns the raw value with no parsing, so a key mapped to null gives null rather than the
     * default.
     */
    private String getValueFromDict_String(HashMap<String, String> map, String key, String defaultValue) {
        if (map.isEmpty() || !map.containsKey(key)) {
            return defaultValue;
        } else {

            return map.get(key);


        }
    }

    /**
     * Works like the Long helper, but values beyond int range, such as "2147483648", also fail to
     * parse and fall back to the default.
     */
    private Integer getValueFromDict_Integer(HashMap<String, String> map, String key, Integer defaultValue) {
        if (map.isEmpty() || !map.containsKey(key)) {
            return defaultValue;
        } else {
            try {
                return Integer.parseInt(map.get(key));
            } catch (Exception e) {
                LoggerUtil.error(getClass().getName(), e);
                return defaultValue;
            }

        }
    }

    /**
     * Only the exact string "1" reads as true; "0", "true" and any other text read as false. A
     * null value throws inside equals, and the exception is caught, logged and answered with the
     * default.
     */
    private Boolean getValueFromDict_Boolean(HashMap<String, String> map, String key, Boolean defaultValue) {
        if (map.isEmpty() || !map.containsKey(key)) {
            return defaultValue;
        } else {
            try {
                return map.get(key).equals("1") ? true : false;
            } catch (Exception e) {
                LoggerUtil.error(getClass().getName(), e);
                return defaultValue;
            }

        }
    }

    /**
     * String.split drops trailing empty strings, so "a,b," gives [a, b], while "" gives a single
     * empty element. A null value throws, is logged and yields the default.
     */
    private List<String> getValueFromDict_List(HashMap<String, String> map, String key, List<String> defaultValue) {
        if (map.isEmpty() || !map.containsKey(key)) {
            return defaultValue;
        } else {
            try {
                return Arrays.asList(map.get(key).split(","));
            } catch (Exception e) {
                LoggerUtil.error(getClass().getName(), e);
                return defaultValue;
            }

        }
    }

    /**
     * Formats the list and the map the same way toDict does, as a comma-joined string and JSON.
     */
    @Override
    public String toString() {
        return "PolicyConfigInfo{" +
                "versionId=" + versionId +
                ", lastUpdateTs=" + lastUpdateTs +
                ", intervalUpdateSecs=" + intervalUpdateSecs +
                ", onOff=" + onOff +
                ", sendNumPerBatch=" + sendNumPerBatch +
                ", storageBytes=" + storageBytes +
                ", gps=" + gps +
                ", blackEventList=" + TextUtils.join(",", blackEventList) +
                ", hijackedRouteDict=" + JSON.toJSONString(hijackedRouteDict) +
                ", intervalSendSecs=" + intervalSendSecs +
                '}';
    }
}
