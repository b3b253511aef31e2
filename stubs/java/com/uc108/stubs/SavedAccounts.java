// Stand-in for libtcyuserlibrary's account store (UserUtils' natives), set for every run in robolectric.properties.
package com.uc108.stubs;

import com.uc108.mobile.tcy.userlibrary.UserInfo;
import com.uc108.mobile.tcy.userlibrary.UserUtils;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;

/**
 * The saved accounts, newest first, as a JSON array in the package's account file
 * (UserUtils.getPackageUslPath(), in the app's files directory), so they outlive a restart. Saving
 * a name (matched ignoring case, as the callers match names) replaces its entry and puts it first;
 * the password is kept only when it is to be remembered. The last user is the newest entry.
 */
@Implements(UserUtils.class)
public class SavedAccounts {

    @Implementation
    protected static ArrayList<UserInfo> getUserInfoList() {
        ArrayList<UserInfo> list = new ArrayList<>();
        JSONArray saved = read();
        for (int i = 0; i < saved.length(); i++) {
            JSONObject o = saved.optJSONObject(i);
            list.add(new UserInfo(o.optString("name"), o.optString("pwd", null), o.optBoolean("rem"),
                    o.optInt("userid"), o.optString("phone", null), o.optBoolean("tcy")));
        }
        return list;
    }

    @Implementation
    protected static void setUserNameAndPassword(String userName, String password, int userid, boolean rem, String phoneNum, boolean istcy) {
        JSONArray saved = new JSONArray();
        try {
            saved.put(new JSONObject().put("name", userName).put("pwd", rem ? password : null).put("rem", rem)
                    .put("userid", userid).put("phone", phoneNum).put("tcy", istcy));
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
        JSONArray others = without(userName);
        for (int i = 0; i < others.length(); i++) {
            saved.put(others.opt(i));
        }
        write(saved);
    }

    @Implementation
    protected static void deleteUser(String userName) {
        write(without(userName));
    }

    @Implementation
    protected static UserInfo getLastUserInfo() {
        ArrayList<UserInfo> list = getUserInfoList();
        return list.isEmpty() ? null : list.get(0);
    }

    private static JSONArray without(String userName) {
        JSONArray saved = read();
        JSONArray rest = new JSONArray();
        for (int i = 0; i < saved.length(); i++) {
            if (!saved.optJSONObject(i).optString("name").equalsIgnoreCase(userName)) {
                rest.put(saved.opt(i));
            }
        }
        return rest;
    }

    private static JSONArray read() {
        Path file = Path.of(UserUtils.getPackageUslPath());
        try {
            return Files.exists(file) ? new JSONArray(Files.readString(file)) : new JSONArray();
        } catch (IOException | JSONException e) {
            throw new IllegalStateException(e);
        }
    }

    private static void write(JSONArray saved) {
        try {
            Files.writeString(Path.of(UserUtils.getPackageUslPath()), saved.toString());
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }
}
