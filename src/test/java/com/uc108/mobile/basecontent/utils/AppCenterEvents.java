package com.uc108.mobile.basecontent.utils;

import android.app.Application;

import com.microsoft.appcenter.AppCenter;
import com.microsoft.appcenter.analytics.Analytics;
import com.microsoft.appcenter.analytics.ingestion.models.EventLog;
import com.microsoft.appcenter.channel.AbstractChannelListener;
import com.microsoft.appcenter.crashes.Crashes;
import com.microsoft.appcenter.channel.Channel;
import com.microsoft.appcenter.ingestion.models.Log;
import com.microsoft.appcenter.ingestion.models.properties.StringTypedProperty;
import com.microsoft.appcenter.ingestion.models.properties.TypedProperty;

import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

/**
 * Starts App Center with a dummy secret and network requests off, and collects the event logs
 * its channel prepares for sending. App Center can be configured only once per JVM: when another
 * test did it, only Analytics is started; otherwise it is started as the app does, with Analytics
 * and Crashes, so that tests needing Crashes still find it.
 */
public final class AppCenterEvents {
    /**
     * Shared by all tests in the JVM. It is cleared on every start so that events left by an
     * earlier test are not read as this one's.
     */
    private static final LinkedBlockingQueue<Map<String, String>> EVENTS = new LinkedBlockingQueue<>();
    /**
     * Guards against adding a second listener, which would queue each event twice. It is read and
     * set under the class lock of start().
     */
    private static boolean started;

    private AppCenterEvents() {
    }

    public static synchronized void start() throws Exception {
        EVENTS.clear();
        if (started) {
            return;
        }
        // Set before App Center starts, so that nothing is ever sent.
        AppCenter.setNetworkRequestsAllowed(false);
        if (AppCenter.isConfigured()) {
            AppCenter.start(Analytics.class);
        } else {
            AppCenter.start((Application) RuntimeEnvironment.getApplication(),
                    "00000000-0000-0000-0000-000000000000", Analytics.class, Crashes.class);
        }
        // The channel is created on App Center's own thread and has no public getter.
        Field field = AppCenter.class.getDeclaredField("mChannel");
        field.setAccessible(true);
        Channel channel = null;
        // Polls for up to 500 × 10 ms, which is 5 s.
        for (int i = 0; i < 500 && channel == null; i++) {
            channel = (Channel) field.get(AppCenter.getInstance());
            Thread.sleep(10);
        }
        channel.addListener(new AbstractChannelListener() {
            @Override
            public void onPreparedLog(Log log, String groupName, int flags) {
                // Read on the channel's thread, the only one that changes the log.
                if (log instanceof EventLog) {
                    EVENTS.add(read((EventLog) log));
                }
            }
        });
        // Set only once the listener is attached, so a start that throws is tried again by the
        // next call.
        started = true;
    }

    /** Waits up to 5 s for the next event and returns its name and string properties. */
    public static Map<String, String> next() throws InterruptedException {
        // Returns null on timeout.
        return EVENTS.poll(5, TimeUnit.SECONDS);
    }

    /** Waits for the next event of this name, passing over others; fails when none comes. */
    public static Map<String, String> next(String name) throws InterruptedException {
        // The loop ends at the first timeout. Each skipped event restarts the 5 s wait, so the
        // total wait can be longer.
        for (Map<String, String> event = next(); event != null; event = next()) {
            if (name.equals(event.get("event"))) {
                return event;
            }
        }
        throw new AssertionError("no event " + name);
    }

    private static Map<String, String> read(EventLog log) {
        Map<String, String> event = new HashMap<>();
        if (log.getTypedProperties() != null) {
            for (TypedProperty property : log.getTypedProperties()) {
                // Assumes every typed property is a string property. Any other type throws
                // ClassCastException.
                event.put(property.getName(), ((StringTypedProperty) property).getValue());
            }
        }
        // Put last, so a property named "event" is overwritten by the log's name.
        event.put("event", log.getName());
        return event;
    }
}
