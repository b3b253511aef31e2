package com.uc108.mobile.basicexperience;

import com.velvira.libdatalink.entity.LogInfo;

import java.util.HashMap;
import java.util.LinkedList;
import java.util.Map;

/**
 * Keeps the records of each event type per package, the latest last, so that a timed event can
 * be paired with the call that opened it.
 */
public class EventDataManager {
    private static final EventDataManager INSTANCE = new EventDataManager();

    private final Map<String, LinkedList<LogInfo>> events = new HashMap<>();

    public static EventDataManager getInstance() {
        return INSTANCE;
    }

    private static String key(EventType eventType, String packageName) {
        // A null package gets the same key as an empty one, so both read and write one list.
        // Example: LAUNCH_APP with null gives "LAUNCH_APP/".
        return eventType.name() + "/" + (packageName == null ? "" : packageName);
    }

    /** The stored records, oldest first, or null when there are none. */
    public synchronized LinkedList<LogInfo> getEventList(EventType eventType, String packageName) {
        // This is the stored list itself, not a copy, so a change made to it is seen by every
        // later call.
        return events.get(key(eventType, packageName));
    }

    public synchronized void removeEventList(EventType eventType, String packageName) {
        events.remove(key(eventType, packageName));
    }

    /** The latest record, or null when there is none. */
    public synchronized LogInfo getPrevEventData(EventType eventType, String packageName) {
        LinkedList<LogInfo> list = events.get(key(eventType, packageName));
        return list == null || list.isEmpty() ? null : list.getLast();
    }

    /** Makes the record the latest one of its type and package. */
    public synchronized void setCurrentEventData(EventType eventType, LogInfo info, String packageName) {
        String key = key(eventType, packageName);
        LinkedList<LogInfo> list = events.get(key);
        if (list == null) {
            list = new LinkedList<>();
            events.put(key, list);
        }
        // Records are only ever appended here; nothing trims a list, so it grows until
        // removeEventList drops it.
        list.add(info);
    }
}
