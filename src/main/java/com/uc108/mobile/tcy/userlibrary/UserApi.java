/*
 * Static entry point that saves, lists, deletes and fetches stored logins through UserUtils, with
 * one username/password pair kept in a private SharedPreferences file as a second source. init
 * must run first, since it opens the preferences and initialises UserUtils. Reads return what
 * UserUtils gives, and build a UserInfo from the stored pair only when that result is null (or
 * empty, for the list).
 */
package com.uc108.mobile.tcy.userlibrary;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.ArrayList;

public class UserApi {

    private static final String KEY_LOCAL_USERNAME = "key_local_username";
    private static final String KEY_LOCAL_PASSWORD = "key_local_password";

    /**
     * Null until init runs; every use below checks for null and then skips the preference work.
     */
    private static SharedPreferences sharedPreferences;

    public static void init(Context context){
        sharedPreferences = context.getSharedPreferences("plugin_dvd",Context.MODE_PRIVATE);
        // UserUtils.init ignores repeat calls, while the preferences handle is reassigned on each
        // call.
        UserUtils.init(context);
    }

    public static void saveUserInfo(UserInfo userInfo){
        UserUtils.saveUserInfoEx(userInfo);
    }

    public static ArrayList<UserInfo> getUserInfos(){
        ArrayList<UserInfo> list =  UserUtils.getUserInfoListEx();
        // Example: the native list is empty and the stored username is "a", so this returns a
        // one-element list with name "a" and the stored password. With an empty stored username,
        // the original list comes back, which may be null.
        if(list == null || list.size() == 0) {
            if(sharedPreferences!= null && !sharedPreferences.getString(KEY_LOCAL_USERNAME,"").equals("")) {
                UserInfo userInfo = new UserInfo();
                userInfo.setName(sharedPreferences.getString(KEY_LOCAL_USERNAME,""));
                userInfo.setPassword(sharedPreferences.getString(KEY_LOCAL_PASSWORD,""));
                list = new ArrayList<>();
                list.add(userInfo);
            }
        }
        return list;
    }

    public static UserInfo getLastUserInfo(){
        UserInfo lastUserInfo = UserUtils.getLastUserInfoEx();
        // Only null triggers the fallback here. The fallback user has just name and password set,
        // so userid stays 0 and both flags stay false.
        if(lastUserInfo == null){
            if(sharedPreferences!= null && !sharedPreferences.getString(KEY_LOCAL_USERNAME,"").equals("")){
                lastUserInfo = new UserInfo();
                lastUserInfo.setName(sharedPreferences.getString(KEY_LOCAL_USERNAME,""));
                lastUserInfo.setPassword(sharedPreferences.getString(KEY_LOCAL_PASSWORD, ""));
            }
        }
       return lastUserInfo;
    }
    public static void deleteUser(String userName){
        UserUtils.deleteUserEx(userName);
    }

    public static String getEncryptedUserName(String userName){
        return UserUtils.getEncryptedUserName(userName);
    }
    public static String getEncryptedPassword(String password){
      return  UserUtils.getEncryptedPassword(password);
    }

    public static void setKeyLocalUsername(String keyLocalUsername){
        if(sharedPreferences == null)
            return;
        // commit writes synchronously. An empty username turns off the fallback in both read
        // methods.
        sharedPreferences.edit().putString(KEY_LOCAL_USERNAME,keyLocalUsername).commit();
    }
    public static void setKeyLocalPassword(String keyLocalPassword){
        if(sharedPreferences == null)
            return;
        sharedPreferences.edit().putString(KEY_LOCAL_PASSWORD, keyLocalPassword).commit();
    }

}
