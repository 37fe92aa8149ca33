/*
 * Keeps app settings in one SharedPreferences file named config: login state, profile strings,
 * search history, pending message ids, a cached version record and the screens whose guide was
 * shown. Setters write one key and call commit, which writes before returning. Message ids and
 * guide names are stored as JSON string lists through Gson, so each change reads the whole list,
 * edits it and writes it back. The login password is kept in memory only.
 */
package com.meldebex.yuqing.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.meldebex.log.LogUtil;
import com.meldebex.yuqing.entity.VersionModel;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

public class ConfigManager {

	private final static String USER_NAME = "user_name";
	private final static String ACCESS_TOKEN = "access_token";
	private final static String USER_ID = "user_id";
	private final static String LOGINID = "loginId";
	private final static String LOGINPWD = "loginPasswd";
	private final static String ISOPEN = "isopen";
	private static final String USER_KEYWORD = "user_keyword";
	private static final String USER_NOTE = "userNote";
	private static final String SEARCH_HISTORY = "search_history";
	private static final String VERSION = "version";
	private static final String FIRST_USERING_TIME = "firstUseingTime";// 首次使用程序的时间
	private static final String GUIDE_CLASS_LIST = "guide_class_list";
	private static final String MESSAGE_LIST = "messageList";

	/**
	 * Built on the first instance call and reused after that.
	 */
	private static ConfigManager sConfigManager = null;

	private static String CONFIG_NAME = "config";

	private SharedPreferences mSharedPreferences = null;

	private String mLoginPwd = "";// 登录密码只留在内存，不写入配置文件

	/**
	 * Public, so a separate instance can be built that shares the same preferences file but not
	 * mLoginPwd.
	 */
	public ConfigManager(Context context) {
		init(context);
	}

	/**
	 * Later calls return the first instance, whatever context they pass.
	 */
	public static ConfigManager instance(Context context) {
		if (sConfigManager == null) {
			sConfigManager = new ConfigManager(context);
		}
		return sConfigManager;
	}

	private void init(Context context) {
		// Mode 0 is Context.MODE_PRIVATE.
		mSharedPreferences = context.getSharedPreferences(CONFIG_NAME, 0);
	}

	/**
	 * Any non-empty saved token counts as logged in.
	 */
	public boolean isLogin() {
		String token = mSharedPreferences.getString(ACCESS_TOKEN, null);
		return !StringUtils.stringIsEmpty(token);
	}

	/**
	 * Returns true only when no time is stored yet, and stores the current time in milliseconds,
	 * so every later call returns false.
	 */
	public boolean isFirstUsered() {
		boolean isFirstUser = false;
		String firstUseingTime = mSharedPreferences.getString(FIRST_USERING_TIME, null);
		if (StringUtils.stringIsEmpty(firstUseingTime)) {
			isFirstUser = true;
			mSharedPreferences.edit().putString(FIRST_USERING_TIME, String.valueOf(System.currentTimeMillis())).commit();
		}
		return isFirstUser;
	}

	public void setAccessToken(String token) {
		mSharedPreferences.edit().putString(ACCESS_TOKEN, token).commit();
	}

	public String getAccessToken() {
		// Defaults to an empty string, while isLogin reads a null default; both count as logged
		// out.
		return mSharedPreferences.getString(ACCESS_TOKEN, "");
	}

	public void setUserName(String name) {
		mSharedPreferences.edit().putString(USER_NAME, name).commit();
	}

	public String getUserName() {
		return mSharedPreferences.getString(USER_NAME, "");
	}

	public void setUserId(String userid) {
		mSharedPreferences.edit().putString(USER_ID, userid).commit();
	}

	public String getUserId() {
		return mSharedPreferences.getString(USER_ID, "");
	}

	public void setIsOpen(boolean isOpen) {
		mSharedPreferences.edit().putBoolean(ISOPEN, isOpen).commit();
	}

	public boolean isOpen() {
		// Defaults to true when never set.
		return mSharedPreferences.getBoolean(ISOPEN, true);
	}

	public String getLoginId() {
		return mSharedPreferences.getString(LOGINID, "");
	}

	public void setLoginId(String loginID) {
		mSharedPreferences.edit().putString(LOGINID, loginID).commit();
	}

	/**
	 * Returns the in-memory value, which is empty on a new instance or after a restart.
	 */
	public String getLoginPwd() {
		return mLoginPwd;
	}

	public void setLoginPwd(final String pwd) {
		mLoginPwd = pwd;
		// Removes any password stored under LOGINPWD, so it is held only in mLoginPwd.
		mSharedPreferences.edit().remove(LOGINPWD).commit();
	}

	public void setUserKeyword(String mUserKeyword) {
		mSharedPreferences.edit().putString(USER_KEYWORD, mUserKeyword).commit();
	}

	public List<String> getUserKeyword() {
		if (mSharedPreferences == null)
			return Collections.emptyList();
		String keyword = mSharedPreferences.getString(USER_KEYWORD, null);
		// Splits on commas without trimming: "a,b, c" gives "a", "b" and " c", and trailing empty
		// parts are dropped. Arrays.asList gives a fixed-size list, so callers cannot add or
		// remove items.
		return TextUtils.isEmpty(keyword) ? Collections.<String> emptyList() : Arrays.asList(keyword.split(","));
	}

	public String getUserNote() {
		return mSharedPreferences == null ? "" : mSharedPreferences.getString(USER_NOTE, "");
	}

	public void setUserNote(String mUserNote) {
		mSharedPreferences.edit().putString(USER_NOTE, mUserNote).commit();
	}

	public void setHistory(String history) {
		mSharedPreferences.edit().putString(SEARCH_HISTORY, history).commit();
	}

	public String getHistory() {
		return mSharedPreferences.getString(SEARCH_HISTORY, "");
	}

	/**
	 * Appends with no duplicate check, so adding the same id twice stores it twice.
	 */
	public void addMessage(String msgId) {
		String msg = mSharedPreferences.getString(MESSAGE_LIST, null);
		List<String> result = null;
		if (msg != null && msg.length() > 0) {
			result = new Gson().fromJson(msg, new TypeToken<List<String>>() {
			}.getType());
		} else {
			result = new ArrayList<String>();
		}
		result.add(msgId);
		mSharedPreferences.edit().putString(MESSAGE_LIST, new Gson().toJson(result)).commit();
	}

	/**
	 * Removes only the first matching id. When the list becomes empty, putString with null removes
	 * the key, and hasMessage then returns false. If nothing is stored, nothing happens.
	 */
	public void removeMessage(String msgId) {
		String msg = mSharedPreferences.getString(MESSAGE_LIST, null);
		List<String> result = null;
		if (msg != null && msg.length() > 0) {
			result = new Gson().fromJson(msg, new TypeToken<List<String>>() {
			}.getType());
			result.remove(msgId);
			if (result.size() > 0) {
				mSharedPreferences.edit().putString(MESSAGE_LIST, new Gson().toJson(result)).commit();
			} else {
				mSharedPreferences.edit().putString(MESSAGE_LIST, null).commit();
			}

		}
	}

	public void removeAllMessage() {
		mSharedPreferences.edit().putString(MESSAGE_LIST, null).commit();
	}

	/**
	 * Checks only that a non-empty string is stored and does not parse the list.
	 */
	public boolean hasMessage() {
		String msgList = mSharedPreferences.getString(MESSAGE_LIST, null);
		return (msgList != null && msgList.length() > 0);
	}

	/**
	 * Returns null when nothing was saved; otherwise rebuilds the VersionModel from the JSON
	 * written by setVerion.
	 */
	public VersionModel getVersion() {
		String version = mSharedPreferences.getString(VERSION, null);
		if (version != null) {
			return new Gson().fromJson(version, VersionModel.class);
		} else {
			return null;
		}
	}

	public void setVerion(VersionModel model) {
		// model must not be null, since toString is called on it before it is saved.
		LogUtil.i("ConfigManager", model.toString());
		mSharedPreferences.edit().putString(VERSION, new Gson().toJson(model)).commit();
	}

	/**
	 * Returns a list that can be added to, empty when nothing is stored, so setActivityGuided can
	 * append to it.
	 */
	private List<String> getGuideList() {
		String guideJson = mSharedPreferences.getString(GUIDE_CLASS_LIST, null);
		List<String> list = null;
		if (StringUtils.stringIsEmpty(guideJson)) {
			list = new ArrayList<String>();
		} else {
			LogUtil.e("GuideList", guideJson);
			list = new Gson().fromJson(guideJson, new TypeToken<List<String>>() {
			}.getType());
		}
		return list;
	}

	private void setGuideList(List<String> list) {
		mSharedPreferences.edit().putString(GUIDE_CLASS_LIST, new Gson().toJson(list)).commit();
	}

	public boolean isActivityCuided(String className) {
		List<String> list = getGuideList();
		return list != null && list.contains(className);
	}

	/**
	 * Appends with no duplicate check, so repeated calls make the stored list longer;
	 * isActivityCuided still returns true.
	 */
	public void setActivityGuided(String className) {
		List<String> list = getGuideList();
		list.add(className);
		setGuideList(list);
	}

}
