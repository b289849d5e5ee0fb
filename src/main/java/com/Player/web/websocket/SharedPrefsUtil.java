/*
 * Stores login replies as fastjson text under caller-chosen keys in one private preferences file,
 * and device values as raw strings in another. The login getters return null when the key is
 * missing, its value is empty, or parsing fails.
 */
package com.Player.web.websocket;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.Player.web.response.ResponseServer1;
import com.Player.web.response.scs.ResponseServerSCS;
import com.alibaba.fastjson.JSON;

/**
 * SDK 缓存: 服务器登录信息 (web_login_info) 与本地设备列表 (web_device_info)
 */
public class SharedPrefsUtil {
	private static final String LOGIN_INFO = "web_login_info";
	private static final String DEVICE_INFO = "web_device_info";

	private static SharedPreferences prefs(Context context, String name) {
		return context.getSharedPreferences(name, Context.MODE_PRIVATE);
	}

	public static ResponseServerSCS getLoginInfoSCS(Context context, String key) {
		String json = prefs(context, LOGIN_INFO).getString(key, "");
		if (TextUtils.isEmpty(json)) {
			return null;
		}
		try {
			return JSON.parseObject(json, ResponseServerSCS.class);
		} catch (Exception e) {
			return null;
		}
	}

	/**
	 * commit writes synchronously and returns whether the write succeeded; both setLoginInfo
	 * variants use the same file, so reusing a key with the other variant overwrites it.
	 */
	public static boolean setLoginInfo(Context context, String key, ResponseServerSCS info) {
		return prefs(context, LOGIN_INFO).edit().putString(key, JSON.toJSONString(info)).commit();
	}

	/**
	 * Removes every key in the login file, including those written by setLoginInfo1.
	 */
	public static void clearLoginInfo(Context context) {
		prefs(context, LOGIN_INFO).edit().clear().commit();
	}

	public static ResponseServer1 getLoginInfo1(Context context, String key) {
		String json = prefs(context, LOGIN_INFO).getString(key, "");
		if (TextUtils.isEmpty(json)) {
			return null;
		}
		try {
			return JSON.parseObject(json, ResponseServer1.class);
		} catch (Exception e) {
			return null;
		}
	}

	public static boolean setLoginInfo1(Context context, String key, ResponseServer1 info) {
		return prefs(context, LOGIN_INFO).edit().putString(key, JSON.toJSONString(info)).commit();
	}

	public static boolean putDeviceValue(Context context, String key, String value) {
		return prefs(context, DEVICE_INFO).edit().putString(key, value).commit();
	}

	/**
	 * defValue comes back only when the key is absent.
	 */
	public static String getDeviceValue(Context context, String key, String defValue) {
		return prefs(context, DEVICE_INFO).getString(key, defValue);
	}
}
