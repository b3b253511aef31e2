/*
 * Keeps a static in-memory list of saved accounts, newest first, and mirrors it to one cache entry
 * under a fixed key. init loads that cache entry. Only when the entry is missing or empty does it
 * seed the list from UserApi, move the last logged-in user to the front and write the list back.
 * setUserNameAndPassword and deleteUser change the shared list and then rewrite the whole cache
 * entry. When the configured SDK name ends with "tcy", they also pass the change on to UserApi.
 */
package com.ct108.sdk.identity;

import com.ct108.sdk.CT108SDKManager;
import com.uc108.gamecenter.commonutils.utils.CacheHelper;
import com.uc108.mobile.tcy.userlibrary.UserApi;
import com.uc108.mobile.tcy.userlibrary.UserInfo;

import java.util.ArrayList;

/**
 * sdk 本地账号管理类
 */
public class Ct108UserUtils {
	/** sdk本地账号缓存键 */
	private static final String KEY_SDK_ACCOUNT_USERINFO = "key_sdk_account_userinfo";

	/**
	 * Shared by every method and returned as is by getUserInfoList, so callers hold the live list
	 * until init assigns a new one.
	 */
	private static ArrayList<UserInfo> userInfos = new ArrayList<UserInfo>();
	private static CacheHelper<ArrayList<UserInfo>> cacheHelper = new CacheHelper<ArrayList<UserInfo>>();

	/**
	 * Only setUserNameAndPassword enforces this cap; a list loaded by init is not trimmed.
	 */
	private final static int SIZE_MAX = 8;

	/**
	 * A non-empty cached list is used exactly as stored, without re-sorting or merging in
	 * UserApi's list.
	 */
	public static void init() {
		//读取sdk缓存文件
		userInfos = getSdkAccoutUserInfo();

		//1.无缓存文件，
		if (userInfos == null || userInfos.size() == 0) {
			//1.1 从本地缓存中读取
			userInfos = UserApi.getUserInfos();
			//1.2 排序，置顶
			sortUserinfo();
			//1.3 保存一份到sdk缓存文件
			saveUserinfosToSdkAccountFile();
			return;
		}
	}

	/** 排序，上一次登录的userinfo置顶 */
	private static void sortUserinfo() {
		if (userInfos == null || userInfos.size() == 0) {
			return;
		}
		//拿到上一次登录的userinfo
		UserInfo lastUserInfo = UserApi.getLastUserInfo();
		if (lastUserInfo == null) {
			return;
		}
		for (int i = 0; i < userInfos.size(); i++) {
			// Names match case-insensitively and only the first match is removed, so [a, B, c]
			// with last user "b" becomes [b, a, c]; with no match the list grows by one.
			if (userInfos.get(i).getName().equalsIgnoreCase(lastUserInfo.getName())) {
				userInfos.remove(i);
				break;
			}
		}

		userInfos.add(0, lastUserInfo);
	}

	private static void saveUserinfosToSdkAccountFile() {
		cacheHelper.saveObject(KEY_SDK_ACCOUNT_USERINFO, userInfos);
	}

	private static ArrayList<UserInfo> getSdkAccoutUserInfo() {
		return cacheHelper.openObjectSync(KEY_SDK_ACCOUNT_USERINFO);
	}

	/** 获取上次登陆用户的UserInfo */
	public static UserInfo getLastUserInfo() {
		// Index 0 is the newest account because sortUserinfo and setUserNameAndPassword both
		// insert at the front.
		if (userInfos != null && userInfos.size() != 0) {
			return userInfos.get(0);
		} else {
			return null;
		}
	}

	/**
	 * 删除用户记录
	 * 
	 * @param name
	 *            可以是帐号或手机号
	 * */
	public static void deleteUser(String name) {
		// Each entry is checked by account name first, then by exact phone number. On a phone
		// match, name is replaced by the account name so UserApi.deleteUser receives the account
		// name.
		for (int i = 0; i < userInfos.size(); i++) {
			if (userInfos.get(i).getName().equalsIgnoreCase(name)) {
				userInfos.remove(i);
				break;
			} else if (name.equals(userInfos.get(i).getPhoneNum())) {
				name = userInfos.get(i).getName();
				userInfos.remove(i);
				break;
			}
		}
		// The cache is rewritten even when no entry matched.
		saveUserinfosToSdkAccountFile();

		if (CT108SDKManager.getInstance().getConfigurator().getSdkUsing().endsWith("tcy")) {
			//删除gamecenter缓存
			UserApi.deleteUser(name);
		}
	}

	/** 保存用户到内存和sdk缓存文件 */
	public static void setUserNameAndPassword(UserInfo info) {
		for (int i = 0; i < userInfos.size(); i++) {
			// Any existing entry with the same user id is dropped so the account appears once, at
			// the front.
			if (userInfos.get(i).getUserId() == info.getUserId()) {
				userInfos.remove(i);
				break;
			}
		}
		userInfos.add(0, info);

		//  移除最后一个数据
		if (userInfos.size() > SIZE_MAX) {
			// At most one entry is added per call, so one removal keeps the list at the cap: 8
			// entries plus a new id gives 9, and the oldest is dropped.
			userInfos.remove(userInfos.size() - 1);
		}
		saveUserinfosToSdkAccountFile();

		if (CT108SDKManager.getInstance().getConfigurator().getSdkUsing().endsWith("tcy")) {
			//保存一份到gamecenter userinfo缓存
			UserApi.saveUserInfo(info);
		}
	}

	public static ArrayList<UserInfo> getUserInfoList() {
		return userInfos;
	}

	public static void refreshUserInfoList() {
		init();
	}

}
