/*
 * Turns reply text into typed objects with fastjson. Commands with a fixed reply shape map to
 * their own response class, while those whose body varies go through common, which keeps b as a
 * raw JSONObject for the caller to read field by field. The type produced depends only on which
 * method is called.
 */
package com.Player.web.websocket;

import com.Player.web.response.ResponseCommon;
import com.Player.web.response.ResponseCommonNew;
import com.Player.web.response.ResponseDevList;
import com.Player.web.response.ResponseDevState;
import com.Player.web.response.ResponseDeviceHtmlMsg;
import com.Player.web.response.ResponseDeviceLastVersion;
import com.Player.web.response.ResponseGetDeviceCloudStorageMsg;
import com.Player.web.response.ResponseGetDevicePayMsg;
import com.Player.web.response.ResponseGetRooms;
import com.Player.web.response.ResponseGetSences;
import com.Player.web.response.ResponseGetShareDeviceList;
import com.Player.web.response.ResponseLogin;
import com.Player.web.response.ResponseQueryAlarmSettings;
import com.Player.web.response.ResponseQueryUserInfo;
import com.Player.web.response.ResponseServer;
import com.Player.web.response.ResponseServer1;
import com.Player.web.response.scs.ResponseLoginSCS;
import com.Player.web.response.scs.ResponseServerSCS;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.TypeReference;

/**
 * 解析服务器回复 {"h":{"e":code,"s":session},"b":{...}}；错误回复只有 h，解析后 h.e 即错误码，b 为 null。
 * 文本不是 JSON 时抛出 com.alibaba.fastjson.JSONException
 */
public class TextResponse {

	/**
	 * 回复的 b 部分不固定的功能号: 解析成 h + 原样的 b
	 */
	static ResponseCommonNew<JSONObject> common(String text) {
		// The anonymous TypeReference subclass keeps the generic argument at runtime, so fastjson
		// builds b as a JSONObject instead of losing the type to erasure.
		return JSON.parseObject(text, new TypeReference<ResponseCommonNew<JSONObject>>() {
		});
	}

	/**
	 * Fills h with b or header with body, whichever pair the text carries.
	 */
	public static ResponseServer getServer(int cmd, String text) {
		return JSON.parseObject(text, ResponseServer.class);
	}

	public static ResponseServerSCS getServerSCS(int cmd, String text) {
		return JSON.parseObject(text, ResponseServerSCS.class);
	}

	/**
	 * Same address set as getServer plus month, day and host; SharedPrefsUtil caches this type.
	 */
	public static ResponseServer1 getServer1(int cmd, String text) {
		return JSON.parseObject(text, ResponseServer1.class);
	}

	/**
	 * The list body is left untyped as a JSONObject.
	 */
	public static ResponseCommonNew<JSONObject> getServerList(int cmd, String text) {
		return common(text);
	}

	public static ResponseLogin responseLogin(String text) {
		return JSON.parseObject(text, ResponseLogin.class);
	}

	public static ResponseLoginSCS responseLoginSCS(String text) {
		return JSON.parseObject(text, ResponseLoginSCS.class);
	}

	/**
	 * ResponseCommon has no b field, so any body in the text is dropped and only headers and the
	 * local-login flag remain.
	 */
	public static ResponseCommon responseWithNoData(String text) {
		return JSON.parseObject(text, ResponseCommon.class);
	}

	/**
	 * isRootDir and isDevListCache stay false unless the text sets them.
	 */
	public static ResponseDevList nodeList(int cmd, String text) {
		return JSON.parseObject(text, ResponseDevList.class);
	}

	/**
	 * Add-node replies are read the same way as responseWithNoData.
	 */
	public static ResponseCommon responseAddNode(String text) {
		return JSON.parseObject(text, ResponseCommon.class);
	}

	public static ResponseDevState getDevState(int cmd, String text) {
		return JSON.parseObject(text, ResponseDevState.class);
	}

	public static ResponseQueryUserInfo queryUserInfo(String text) {
		return JSON.parseObject(text, ResponseQueryUserInfo.class);
	}

	/**
	 * Untyped body; queryAlarmSettings gives typed per-device settings instead.
	 */
	public static ResponseCommonNew<JSONObject> queryAlarm(int cmd, String text) {
		return common(text);
	}

	public static ResponseQueryAlarmSettings queryAlarmSettings(int cmd, String text) {
		return JSON.parseObject(text, ResponseQueryAlarmSettings.class);
	}

	/**
	 * Banner, information, baby info, cookbook and course replies all share common, so their
	 * bodies arrive as JSONObject.
	 */
	public static ResponseCommonNew<JSONObject> getBanner(int cmd, String text) {
		return common(text);
	}

	public static ResponseCommonNew<JSONObject> queryInfomation(int cmd, String text) {
		return common(text);
	}

	public static ResponseCommonNew<JSONObject> getBabyInfo(int cmd, String text) {
		return common(text);
	}

	public static ResponseCommonNew<JSONObject> getCookbook(int cmd, String text) {
		return common(text);
	}

	public static ResponseCommonNew<JSONObject> getCoursesInfo(int cmd, String text) {
		return common(text);
	}

	/**
	 * The remaining methods map one reply each to its class; a body field absent from the text
	 * stays null.
	 */
	public static ResponseGetShareDeviceList getShareList(String text) {
		return JSON.parseObject(text, ResponseGetShareDeviceList.class);
	}

	public static ResponseGetRooms getRooms(String text) {
		return JSON.parseObject(text, ResponseGetRooms.class);
	}

	public static ResponseGetSences getSences(String text) {
		return JSON.parseObject(text, ResponseGetSences.class);
	}

	public static ResponseDeviceLastVersion getDeviceLastVersion(String text) {
		return JSON.parseObject(text, ResponseDeviceLastVersion.class);
	}

	public static ResponseGetDevicePayMsg getDevicePayMsg(String text) {
		return JSON.parseObject(text, ResponseGetDevicePayMsg.class);
	}

	public static ResponseGetDeviceCloudStorageMsg getDeviceCloudMsg(String text) {
		return JSON.parseObject(text, ResponseGetDeviceCloudStorageMsg.class);
	}

	public static ResponseDeviceHtmlMsg getDeviceHtmlMsg(String text) {
		return JSON.parseObject(text, ResponseDeviceHtmlMsg.class);
	}
}
