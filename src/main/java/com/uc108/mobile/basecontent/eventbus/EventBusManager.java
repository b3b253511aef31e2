package com.uc108.mobile.basecontent.eventbus;

import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The app's event bus: events are keyed by name and delivered on the posting thread. A sticky
 * event is kept and also reaches subscribers that register later.
 */
public class EventBusManager {

    /** Receives the events of the keys it registered for. */
    public interface Subscriber {
        void onEvent(String key, Object value);
    }

    /**
     * Lists are copy-on-write, so post can loop while others register or unregister.
     */
    private static final Map<String, List<Subscriber>> subscribers = new ConcurrentHashMap<>();
    private static final Map<String, Object> stickyEvents = new ConcurrentHashMap<>();

    public static void register(String key, Subscriber subscriber) {
        // A null key throws, as ConcurrentHashMap takes no null keys.
        List<Subscriber> list = subscribers.get(key);
        if (list == null) {
            list = new CopyOnWriteArrayList<>();
            subscribers.put(key, list);
        }
        list.add(subscriber);
        Object sticky = stickyEvents.get(key);
        if (sticky != null) {
            // The replay runs at once on the registering thread, after the subscriber is added.
            subscriber.onEvent(key, sticky);
        }
    }

    public static void unregister(String key, Subscriber subscriber) {
        List<Subscriber> list = subscribers.get(key);
        if (list != null) {
            // Removing an unknown subscriber does nothing. Empty lists stay in the map.
            list.remove(subscriber);
        }
    }

    public static void post(String key, Object value) {
        List<Subscriber> list = subscribers.get(key);
        if (list != null) {
            for (Subscriber subscriber : list) {
                // A subscriber registered twice gets each event twice.
                subscriber.onEvent(key, value);
            }
        }
    }

    public static void postSticky(String key, Object value) {
        // Stored before posting. A later postSticky replaces the value, and nothing removes it. A
        // null value throws.
        stickyEvents.put(key, value);
        post(key, value);
    }
}
