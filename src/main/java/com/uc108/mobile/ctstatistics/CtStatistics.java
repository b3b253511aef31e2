package com.uc108.mobile.ctstatistics;

import android.content.Context;

import com.microsoft.appcenter.analytics.Analytics;

import java.util.HashMap;
import java.util.Map;

/**
 * The hall's statistics SDK: custom events go to App Center Analytics, tagged with the channel
 * this SDK was configured with.
 */
public class CtStatistics {
    /** Config key of the log SDK's settings. */
    public static final String LOGSDK = "logsdk";
    /** Config key of the Umeng settings: "appkey" and "channelId". */
    public static final String UMENG = "umeng";

    /**
     * This map is empty until init runs, so events sent before then carry no channel.
     */
    private static HashMap<String, HashMap> config = new HashMap<>();

    /** Keeps the config; the data-link SDK that carries the data-lake points starts with the app. */
    public static void init(Context context, HashMap<String, HashMap> config) {
        CtStatistics.config = config;
    }

    /**
     * Sends the event with its value under "value", the extras as they are, and the configured
     * channel under "channel".
     */
    public static void customEvent(String name, long value, Map<String, String> extra) {
        Map<String, String> properties = new HashMap<>();
        if (extra != null) {
            properties.putAll(extra);
        }
        // "value" is put after the extras, so an extra with that name is overwritten. The same
        // goes for "channel" once one is configured.
        properties.put("value", String.valueOf(value));
        HashMap umeng = config.get(UMENG);
        if (umeng != null && umeng.get("channelId") != null) {
            properties.put("channel", String.valueOf(umeng.get("channelId")));
        }
        Analytics.trackEvent(name, properties);
    }
}
