package com.uc108.gamecenter.commonutils.utils;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.Hashtable;
import java.util.Iterator;

/**
 * JSON conversions.
 */
public class JsonUtil {
    /** Every key of o with its value as text; a JSON null leaves the key out. */
    public static Hashtable<String, String> converToHashTable(JSONObject o) throws JSONException {
        Hashtable<String, String> table = new Hashtable<String, String>();
        Iterator<String> keys = o.keys();
        while (keys.hasNext()) {
            String key = keys.next();
            Object value = o.get(key);
            // JSONObject.NULL is compared by identity; nested objects and arrays are stored as
            // their JSON text.
            if (value != JSONObject.NULL) {
                table.put(key, value.toString());
            }
        }
        // Hashtable rejects null values, so leaving JSON nulls out also avoids an exception.
        return table;
    }
}
