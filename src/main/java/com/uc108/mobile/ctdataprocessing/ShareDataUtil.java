package com.uc108.mobile.ctdataprocessing;

import android.content.Context;
import android.util.Base64;
import android.util.Log;

import com.uc108.mobile.ctdatacenter.data.UserDataCenter;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.UnsupportedEncodingException;

/**
 * Invitation shares to other apps: the shared URL travels together with the source app's code
 * and the inviting user's id as one URL-safe string, which the receiving side turns back into
 * the URL.
 */
public class ShareDataUtil {
    private static final String TAG = "ShareDataUtil";
    private static final String CHARSET = "UTF-8";
    /**
     * The URL-safe alphabet, no line breaks and no '=' padding let the string sit in a URL as is.
     * Decoding must use the same flags.
     */
    private static final int FLAGS = Base64.URL_SAFE | Base64.NO_WRAP | Base64.NO_PADDING;

    private static boolean sDebug;

    /** Debug logs each share string made or read. */
    public static void init(Context context, boolean debug) {
        sDebug = debug;
    }

    /** The share string of src, with no source app code. */
    public static String getThirdPartyInvitationShareUrl(String src) throws UnsupportedEncodingException {
        // The empty app code goes into the JSON as "appcode": "".
        return getThirdPartyInvitationShareUrl("", src);
    }

    public static String getThirdPartyInvitationShareUrl(String sourceAppcode, String src)
            throws UnsupportedEncodingException {
        JSONObject data = new JSONObject();
        try {
            data.put("url", src);
            data.put("appcode", sourceAppcode);
            // The inviter is the current user id, which is 0 when nobody is signed in.
            data.put("inviter", UserDataCenter.getInstance().getUserID());
        } catch (JSONException e) {
            // These keys and values never make put fail, so a failure here is raised as an
            // unchecked exception.
            throw new IllegalStateException(e);
        }
        String encoded = Base64.encodeToString(data.toString().getBytes(CHARSET), FLAGS);
        if (sDebug) {
            Log.d(TAG, "share " + data + " -> " + encoded);
        }
        return encoded;
    }

    /** The URL inside a share string; data itself when it is no share string. */
    public static String getDataFromThirdPartyInvitationData(String data) throws UnsupportedEncodingException {
        try {
            String json = new String(Base64.decode(data, FLAGS), CHARSET);
            return new JSONObject(json).getString("url");
        } catch (IllegalArgumentException | JSONException | NullPointerException e) {
            if (sDebug) {
                Log.d(TAG, "not a share string: " + data);
            }
            return data;
        }
    }
}
