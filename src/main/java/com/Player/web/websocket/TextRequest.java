// Wire format of every request (HTTP POST body, UTF-8 JSON, one object): {"h":{...},"b":{...}}
//   "h" is com.Player.web.websocket.Header, fields in this order: "c" = command number (int, e.g. 20101 get server,
//   20202 login, 231 device list), "e" = 0 in requests, "m" = 1 (2 when the body is RSA-encrypted), "s" = session id
//   (ClientCoreSCS.SESSION_ID from the login reply's h.s; "" before login / in local mode), "v" = "1.0".
//   "b" = the command's parameters (Request*Body classes / snake_case keys below; key order is not fixed). Replies: {"h":{"e":code,"s":...},"b":{...}}.
package com.Player.web.websocket;

import com.Player.web.request.P2pConnectInfo;
import com.Player.web.request.RequestAddAdvice;
import com.Player.web.request.RequestAddAdviceBody;
import com.Player.web.request.RequestAddDeviceShareInfo;
import com.Player.web.request.RequestAddDeviceShareInfoBody;
import com.Player.web.request.RequestAddRoom;
import com.Player.web.request.RequestAddRoomBody;
import com.Player.web.request.RequestAddSence;
import com.Player.web.request.RequestAddSenceBody;
import com.Player.web.request.RequestDeleteRooms;
import com.Player.web.request.RequestDeleteRoomsBody;
import com.Player.web.request.RequestEditRoom;
import com.Player.web.request.RequestEditRoomBody;
import com.Player.web.request.RequestEditSence;
import com.Player.web.request.RequestEditSenceBody;
import com.Player.web.request.RequestGetDevcieLastVersion;
import com.Player.web.request.RequestGetDevcieLastVersionBody;
import com.Player.web.request.RequestGetDeviceCloudStorage;
import com.Player.web.request.RequestGetDeviceCloudStorageBody;
import com.Player.web.request.RequestGetDeviceHtmlMsg;
import com.Player.web.request.RequestGetDeviceHtmlMsgBody;
import com.Player.web.request.RequestGetDevicePayMsg;
import com.Player.web.request.RequestGetDevicePayMsgBody;
import com.Player.web.request.RequestGetDeviceShareInfo;
import com.Player.web.request.RequestGetDeviceShareInfoBody;
import com.Player.web.request.RequestSendSMS;
import com.Player.web.request.RequestSendSMSBody;
import com.Player.web.request.RequestSetUserInfo;
import com.Player.web.request.RequestSetUserInfoBody;
import com.Player.web.request.SenceRoom;
import com.Player.web.request.scs.RequestLoginBodySCS;
import com.Player.web.request.scs.RequestLoginSCS;
import com.Player.web.request.scs.RequestRegistBodySCS;
import com.Player.web.request.scs.RequestRegistSCS;
import com.Player.web.request.scs.RequestResetPwdBodySCS;
import com.Player.web.request.scs.RequestResetPwdSCS;
import com.Player.web.request.scs.RequestServerBodySCS;
import com.Player.web.request.scs.RequestServerSCS;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import java.util.Arrays;
import java.util.List;

/**
 * 生成各功能号的请求文本
 */
public class TextRequest {

	/**
	 * 请求头: 功能号 + 当前会话
	 */
	static Header header(int cmd) {
		// Each request gets a new Header, so header(cmd, localLogin) can overwrite s without
		// touching any other request; m and v keep their field defaults.
		Header h = new Header();
		h.c = cmd;
		// The session id is read when the text is built, not when it is sent: a string built
		// before login keeps "" even after login succeeds. A null id becomes "", so s is always a
		// string.
		h.s = ClientCoreSCS.SESSION_ID == null ? "" : ClientCoreSCS.SESSION_ID;
		return h;
	}

	/**
	 * 本地模式(无帐号)不带会话
	 */
	static Header header(int cmd, boolean localLogin) {
		Header h = header(cmd);
		// Only true clears the session; with false the result is the same as header(cmd), current
		// session id included.
		if (localLogin) {
			h.s = "";
		}
		return h;
	}

	static String wrap(Header h, Object body) {
		// The true flag makes fastjson keep insertion order, so "h" is always written before "b".
		JSONObject o = new JSONObject(true);
		o.put("h", h);
		// A null body becomes an empty object, so commonRequest(cmd) still yields "b":{}. fastjson
		// drops null-valued keys by default, so a null here would remove "b" entirely.
		o.put("b", body == null ? new JSONObject() : body);
		return o.toJSONString();
	}

	/**
	 * 依次给出键值对的请求体
	 */
	static JSONObject body(Object... kv) {
		// Insertion-ordered, like wrap, so keys come out in the order they are passed.
		JSONObject b = new JSONObject(true);
		// Reads kv as key, value, key, value; each key must be a String or the cast throws
		// ClassCastException. With an odd count the last key has no value and is skipped, so
		// body("a", 1, "b") gives {"a":1}. A repeated key keeps its first position but takes the
		// later value.
		for (int i = 0; i + 1 < kv.length; i += 2) {
			// Null values are stored, but fastjson omits null entries when writing by default, so
			// a null string argument makes its key vanish from the request; int arguments are
			// always written.
			b.put((String) kv[i], kv[i + 1]);
		}
		return b;
	}

	// ---------------------------------------------------------------- 服务器
	public static String getServer(int cmd, String user_id, String user_name, String user_passwd, int client_type, int trans_id) {
		// The password goes into the body as passed; nothing here encrypts it, and the header's m
		// stays 1.
		return wrap(header(cmd), body("user_id", user_id, "user_name", user_name, "user_passwd", user_passwd, "client_type", client_type, "trans_id", trans_id));
	}

	public static String getServerSCS(int cmd, String user_id, String custom_flag, String client_id, int client_type, int no_login_mode, String app_key, String app_id) {
		// A typed request object produces the text through its own toJsonString, so the null-body
		// and key-order handling of wrap and body do not apply here.
		RequestServerSCS r = new RequestServerSCS();
		r.h = header(cmd);
		r.b = new RequestServerBodySCS();
		r.b.user_id = user_id;
		r.b.custom_flag = custom_flag;
		r.b.client_id = client_id;
		r.b.client_type = client_type;
		// client_ver is not a parameter: it is read from WebRequestSCS.aClientVer at call time, so
		// that field must already hold the right version.
		r.b.client_ver = WebRequestSCS.aClientVer;
		r.b.no_login_mode = no_login_mode;
		r.b.app_key = app_key;
		r.b.app_id = app_id;
		return r.toJsonString();
	}

	public static String getServer1(int cmd, String custom_flag, String client_id, int client_type, String client_ver) {
		// Same header as getServer, but the client version comes from the argument instead of
		// WebRequestSCS.
		return wrap(header(cmd), body("custom_flag", custom_flag, "client_id", client_id, "client_type", client_type, "client_ver", client_ver));
	}

	public static String getServerList(int cmd, String custom_flag, int client_lang) {
		return wrap(header(cmd), body("custom_flag", custom_flag, "client_lang", client_lang));
	}

	// ---------------------------------------------------------------- 帐号
	public static String login(int cmd, String user_id, String user_passwd, String custom_flag, int client_type, String client_id, String client_ver) {
		RequestLoginSCS r = new RequestLoginSCS();
		r.h = header(cmd);
		r.b = new RequestLoginBodySCS();
		r.b.user_id = user_id;
		r.b.user_passwd = user_passwd;
		r.b.custom_flag = custom_flag;
		r.b.client_type = client_type;
		r.b.client_id = client_id;
		r.b.client_ver = client_ver;
		// client_lang, app_id and app_key come from WebRequestSCS statics while custom_flag comes
		// from the argument; loginSCS splits these the other way round.
		r.b.client_lang = WebRequestSCS.aLangId;
		r.b.app_id = WebRequestSCS.appId;
		r.b.app_key = WebRequestSCS.appKey;
		return r.toJsonString();
	}

	public static String loginSCS(int cmd, String user_id, String user_passwd, String client_id, int client_type, String push_id, String app_id, String client_ver, int client_lang, String app_key) {
		RequestLoginSCS r = new RequestLoginSCS();
		r.h = header(cmd);
		r.b = new RequestLoginBodySCS();
		r.b.user_id = user_id;
		r.b.user_passwd = user_passwd;
		r.b.client_id = client_id;
		r.b.client_type = client_type;
		// custom_flag is read from WebRequestSCS.aCustomFlag here, whereas the language and app
		// identifiers come from the arguments.
		r.b.custom_flag = WebRequestSCS.aCustomFlag;
		r.b.client_ver = client_ver;
		r.b.client_lang = client_lang;
		r.b.app_id = app_id;
		r.b.app_key = app_key;
		return r.toJsonString();
	}

	public static String logout(int cmd, String custom_flag, int client_type, String client_id, String client_token, int disable_alarm) {
		// disable_alarm is an int and is always written; a null client_token drops its key.
		return wrap(header(cmd), body("custom_flag", custom_flag, "client_type", client_type, "client_id", client_id, "client_token", client_token, "disable_alarm", disable_alarm));
	}

	public static String regist(int cmd, String user_id, String user_passwd, String custom_flag, int client_type, String client_id, String user_email, String user_name, String user_phone,
								String user_id_card, int email_active, int client_lang, String code) {
		RequestRegistSCS r = new RequestRegistSCS();
		r.h = header(cmd);
		r.b = new RequestRegistBodySCS();
		r.b.user_id = user_id;
		r.b.user_passwd = user_passwd;
		r.b.custom_flag = custom_flag;
		r.b.client_type = client_type;
		r.b.client_id = client_id;
		r.b.user_email = user_email;
		r.b.user_name = user_name;
		r.b.user_phone = user_phone;
		r.b.user_id_card = user_id_card;
		r.b.email_active = email_active;
		r.b.client_lang = client_lang;
		r.b.code = code;
		// app_id is filled from WebRequestSCS.appId; unlike login, no app_key is assigned here.
		r.b.app_id = WebRequestSCS.appId;
		return r.toJsonString();
	}

	public static String registSCS(String custom_flag, int cmd, String client_id, int client_type, String app_id, String user_id, String user_passwd, String user_email, String user_name,
								   String user_phone, int client_lang, int active_type, String var_code) {
		// custom_flag comes before cmd here, unlike the other builders; the two have different
		// types, so a call with them swapped fails to compile.
		RequestRegistSCS r = new RequestRegistSCS();
		r.h = header(cmd);
		r.b = new RequestRegistBodySCS();
		r.b.custom_flag = custom_flag;
		r.b.client_id = client_id;
		r.b.client_type = client_type;
		r.b.app_id = app_id;
		r.b.user_id = user_id;
		r.b.user_passwd = user_passwd;
		r.b.user_email = user_email;
		r.b.user_name = user_name;
		r.b.user_phone = user_phone;
		r.b.client_lang = client_lang;
		// Uses active_type and var_code where regist uses email_active and code.
		r.b.active_type = active_type;
		r.b.var_code = var_code;
		return r.toJsonString();
	}

	public static String sendSMS(int cmd, int event_type, String user_id, String custom_flag, String area_code) {
		RequestSendSMS r = new RequestSendSMS();
		r.h = header(cmd);
		r.b = new RequestSendSMSBody();
		r.b.event_type = event_type;
		r.b.user_id = user_id;
		r.b.custom_flag = custom_flag;
		r.b.area_code = area_code;
		return r.toJsonString();
	}

	public static String resetPasswordContent(int cmd, String user_id, String new_passwd) {
		// Only the target user and the new password are sent; the header still carries the current
		// session id.
		return wrap(header(cmd), body("user_id", user_id, "new_passwd", new_passwd));
	}

	public static String resetPwdSCS(int cmd, String app_id, String client_id, String user_id, int client_type, String user_passwd, String var_code) {
		// The new password travels as user_passwd next to var_code; nothing here hashes or checks
		// either value.
		RequestResetPwdSCS r = new RequestResetPwdSCS();
		r.h = header(cmd);
		r.b = new RequestResetPwdBodySCS();
		r.b.app_id = app_id;
		r.b.client_id = client_id;
		r.b.user_id = user_id;
		r.b.client_type = client_type;
		r.b.user_passwd = user_passwd;
		r.b.var_code = var_code;
		return r.toJsonString();
	}

	/**
	 * 找回密码: 服务器把重置邮件发给该帐号
	 */
	public static String resetUserPassword(int cmd, String user_id, int client_lang) {
		// custom_flag is taken from WebRequestSCS.aCustomFlag at call time rather than passed in.
		return wrap(header(cmd), body("user_id", user_id, "client_lang", client_lang, "custom_flag", WebRequestSCS.aCustomFlag));
	}

	public static String modifyPassword(int cmd, String user_id, String custom_flag, int client_type, String client_id, String old_passwd, String ver_code, String new_passwd) {
		// If old_passwd or ver_code is null, that key is left out of the JSON while the other keys
		// remain.
		return wrap(header(cmd), body("user_id", user_id, "custom_flag", custom_flag, "client_type", client_type, "client_id", client_id,
				"old_passwd", old_passwd, "ver_code", ver_code, "new_passwd", new_passwd));
	}

	public static String queryUserInfo(int cmd, String user_id, String custom_flag, int client_type, String client_id) {
		// A null user_id drops the key rather than sending a JSON null.
		return wrap(header(cmd), body("user_id", user_id, "custom_flag", custom_flag, "client_type", client_type, "client_id", client_id));
	}

	public static String editUserInfo(int cmd, String client_id, int client_type, String custom_flag, String user_email, String user_name, String user_phone, String img,
									  String telephone, String sex, String address, String birth_time, String online_duration) {
		RequestSetUserInfo r = new RequestSetUserInfo();
		r.h = header(cmd);
		r.b = new RequestSetUserInfoBody();
		r.b.client_id = client_id;
		r.b.client_type = client_type;
		r.b.custom_flag = custom_flag;
		r.b.user_email = user_email;
		r.b.user_name = user_name;
		r.b.user_phone = user_phone;
		r.b.img = img;
		r.b.telephone = telephone;
		r.b.sex = sex;
		r.b.address = address;
		r.b.birth_time = birth_time;
		r.b.online_duration = online_duration;
		// Every argument is copied into the field of the same name; no user_id is set, unlike
		// queryUserInfo.
		return r.toJsonString();
	}

	// ---------------------------------------------------------------- 设备
	public static String nodeList(int cmd, String parent_node_id, int page_index, int page_size) {
		// Paging values are sent as given; nothing here requires page_index or page_size to be
		// positive.
		return wrap(header(cmd), body("parent_node_id", parent_node_id, "page_index", page_index, "page_size", page_size));
	}

	public static String addNodeInfo(int cmd, String parent_node_id, int node_type, String node_name, int conn_mode, int vendor_id, String dev_umid, String dev_addr, int dev_port,
									 String dev_user, String dev_passwd, int dev_ch_num, int dev_ch_no, int dev_stream_no, int dev_type, List<String> sub_names, int only_umid, int limit_appid) {
		// Seventeen keys; sub_names is written as a JSON array of strings, or left out when the
		// list is null.
		return wrap(header(cmd), body("parent_node_id", parent_node_id, "node_type", node_type, "node_name", node_name, "conn_mode", conn_mode, "vendor_id", vendor_id,
				"dev_umid", dev_umid, "dev_addr", dev_addr, "dev_port", dev_port, "dev_user", dev_user, "dev_passwd", dev_passwd, "dev_ch_num", dev_ch_num,
				"dev_ch_no", dev_ch_no, "dev_stream_no", dev_stream_no, "dev_type", dev_type, "sub_names", sub_names, "only_umid", only_umid, "limit_appid", limit_appid));
	}

	public static String modifyNodeInfo(int cmd, String node_id, String node_name, int node_type, int id_type, int vendor_id, String dev_umid, String dev_addr, int dev_port,
										String dev_user, String dev_passwd, int dev_ch_no, int dev_stream_no, String custom_param, int update_channelname) {
		// Addresses an existing node_id and adds id_type, custom_param and update_channelname, but
		// sends no dev_ch_num; modifyNodeNum is the builder that sends that.
		return wrap(header(cmd), body("node_id", node_id, "node_name", node_name, "node_type", node_type, "id_type", id_type, "vendor_id", vendor_id,
				"dev_umid", dev_umid, "dev_addr", dev_addr, "dev_port", dev_port, "dev_user", dev_user, "dev_passwd", dev_passwd, "dev_ch_no", dev_ch_no,
				"dev_stream_no", dev_stream_no, "custom_param", custom_param, "update_channelname", update_channelname));
	}

	public static String modifyNodeNum(int cmd, String node_id, String dev_id, int dev_ch_num) {
		return wrap(header(cmd), body("node_id", node_id, "dev_id", dev_id, "dev_ch_num", dev_ch_num));
	}

	public static String deleteNodeInfo(int cmd, String node_id, int node_type, int id_type, int dev_type, String from_user, String to_user) {
		// Single-node form with node_id as a string; deleteNodeInfos sends the same fields with an
		// array under node_ids.
		return wrap(header(cmd), body("node_id", node_id, "node_type", node_type, "id_type", id_type, "dev_type", dev_type, "from_user", from_user, "to_user", to_user));
	}

	public static String deleteNodeInfos(int cmd, String[] node_ids, int node_type, int id_type, int dev_type, String from_user, String to_user) {
		// fastjson writes the String[] as a JSON array: an empty array gives "node_ids":[], and
		// null omits the key.
		return wrap(header(cmd), body("node_ids", node_ids, "node_type", node_type, "id_type", id_type, "dev_type", dev_type, "from_user", from_user, "to_user", to_user));
	}

	public static String getDevState(int cmd, String custom_flag, int need_arm_state, List<String> dev_ids) {
		// need_arm_state is an int flag; dev_ids becomes a JSON array of strings.
		return wrap(header(cmd), body("custom_flag", custom_flag, "need_arm_state", need_arm_state, "dev_ids", dev_ids));
	}

	public static String getDevStateContent(int cmd, String user_id, List<String> dev_ids) {
		// Variant keyed by user_id instead of custom_flag, with no arm-state flag.
		return wrap(header(cmd), body("user_id", user_id, "dev_ids", dev_ids));
	}

	// ---------------------------------------------------------------- 推送与报警
	public static String setUserPush(int cmd, int enable_push, String client_id, int client_type, int client_lang, String client_token, String custom_flag,
									 int disable_push_other_users, int unread_count, boolean localLogin, String param_type, String param_content, String platform_flag) {
		// header(cmd, localLogin) sends an empty session in local mode; localLogin itself is not
		// written into the body.
		return wrap(header(cmd, localLogin), body("enable_push", enable_push, "client_id", client_id, "client_type", client_type, "client_lang", client_lang,
				"client_token", client_token, "custom_flag", custom_flag, "disable_push_other_users", disable_push_other_users, "unread_count", unread_count,
				"param_type", param_type, "param_content", param_content, "platform_flag", platform_flag));
	}

	public static String queryAlarm(int cmd, int page_index, int page_size, String sort, String user_id, String dev_id, int[] alarm_events, String start_time, String end_time,
									String custom_flag, int client_type, String client_id, boolean localLogin) {
		// alarm_events (int[]) becomes a JSON number array; sort, start_time and end_time are
		// passed through as strings without parsing.
		return wrap(header(cmd, localLogin), body("page_index", page_index, "page_size", page_size, "sort", sort, "user_id", user_id, "dev_id", dev_id,
				"alarm_events", alarm_events, "start_time", start_time, "end_time", end_time, "custom_flag", custom_flag, "client_type", client_type, "client_id", client_id));
	}

	public static String deleteAlarm(int cmd, String alarm_id, String[] alarm_ids, String user_id, String dev_id, int[] alarm_events, String start_time, String end_time,
									 String custom_flag, int client_type, String client_id, boolean localLogin) {
		// Both alarm_id and alarm_ids are written: whichever is null is omitted, and if both are
		// set, both are sent.
		return wrap(header(cmd, localLogin), body("alarm_id", alarm_id, "alarm_ids", alarm_ids, "user_id", user_id, "dev_id", dev_id, "alarm_events", alarm_events,
				"start_time", start_time, "end_time", end_time, "custom_flag", custom_flag, "client_type", client_type, "client_id", client_id));
	}

	/**
	 * @param dev_ids 一个设备 id (String) 或多个 (String[])，请求中总是数组
	 */
	public static String queryAlarmSettings(int cmd, String client_id, int client_type, Object dev_ids, String custom_flag, boolean localLogin) {
		// dev_ids is turned into a list so the request holds an array: "a" gives ["a"], new
		// String[]{"a","b"} gives ["a","b"], and null leaves devs null so the key is dropped.
		List<String> devs;
		if (dev_ids instanceof String[]) {
			// Arrays.asList wraps the caller's array without copying it.
			devs = Arrays.asList((String[]) dev_ids);
		} else if (dev_ids != null) {
			// Any other non-null object is stringified: an Integer 5 becomes ["5"], and a List
			// becomes one element holding its toString, such as "[a, b]".
			devs = Arrays.asList(String.valueOf(dev_ids));
		} else {
			devs = null;
		}
		return wrap(header(cmd, localLogin), body("client_id", client_id, "client_type", client_type, "dev_ids", devs, "custom_flag", custom_flag));
	}

	public static String alarmSettings(int cmd, int opcode, String client_id, int client_type, int notify_type, String notify_param, int[] alarm_events, int disable_notify,
									   String custom_flag, boolean localLogin, P2pConnectInfo[] p2p_infos, String[] devs) {
		// Each P2pConnectInfo is written as an object of its public fields, and devs and
		// alarm_events as JSON arrays; a null array is omitted.
		return wrap(header(cmd, localLogin), body("opcode", opcode, "client_id", client_id, "client_type", client_type, "notify_type", notify_type,
				"notify_param", notify_param, "alarm_events", alarm_events, "disable_notify", disable_notify, "custom_flag", custom_flag,
				"p2p_infos", p2p_infos, "devs", devs));
	}

	// ---------------------------------------------------------------- 通用
	public static String commonRequest(int cmd) {
		// Only the command is given, so the output is the header plus "b":{}.
		return wrap(header(cmd), null);
	}

	public static String buildCommonRequest(int cmd, Object requestBody) {
		// requestBody may be any object fastjson can serialise; null becomes {}, and a String is
		// written as a quoted JSON string, not parsed as JSON.
		return wrap(header(cmd), requestBody);
	}

	public static String getBanner(int cmd, String client_id, int client_type, String custom_flag) {
		return wrap(header(cmd), body("client_id", client_id, "client_type", client_type, "custom_flag", custom_flag));
	}

	// ---------------------------------------------------------------- 分享、房间、场景
	public static String addShareDevice(int cmd, int opcode, int share_type, List<String> node_ids, String to_user, List<Integer> dev_rights) {
		// dev_rights is a separate Integer list; nothing here relates its length to node_ids.
		RequestAddDeviceShareInfo r = new RequestAddDeviceShareInfo();
		r.h = header(cmd);
		r.b = new RequestAddDeviceShareInfoBody();
		r.b.opcode = opcode;
		r.b.share_type = share_type;
		r.b.node_ids = node_ids;
		r.b.to_user = to_user;
		r.b.dev_rights = dev_rights;
		return r.toJsonString();
	}

	public static String getShareDeviceList(int cmd, int share_type) {
		// The body has a single int, so share_type is present even when it is zero.
		RequestGetDeviceShareInfo r = new RequestGetDeviceShareInfo();
		r.h = header(cmd);
		r.b = new RequestGetDeviceShareInfoBody();
		r.b.share_type = share_type;
		return r.toJsonString();
	}

	public static String addRoom(int cmd, String room_name, String room_icon, List<String> devs) {
		RequestAddRoom r = new RequestAddRoom();
		r.h = header(cmd);
		r.b = new RequestAddRoomBody();
		r.b.room_name = room_name;
		r.b.room_icon = room_icon;
		r.b.devs = devs;
		return r.toJsonString();
	}

	public static String getRooms(int cmd) {
		// Produces the same text as commonRequest(cmd): the header plus an empty body.
		return wrap(header(cmd), null);
	}

	public static String deleteRooms(int cmd, List<String> ids) {
		// Typed body with a single ids list; deleteSences sends its ids through body() instead.
		RequestDeleteRooms r = new RequestDeleteRooms();
		r.h = header(cmd);
		r.b = new RequestDeleteRoomsBody();
		r.b.ids = ids;
		return r.toJsonString();
	}

	public static String editRoom(int cmd, String room_id, String room_name, String room_icon, List<String> devs) {
		RequestEditRoom r = new RequestEditRoom();
		r.h = header(cmd);
		r.b = new RequestEditRoomBody();
		r.b.room_id = room_id;
		r.b.room_name = room_name;
		r.b.room_icon = room_icon;
		r.b.devs = devs;
		return r.toJsonString();
	}

	public static String addSence(int cmd, String sence_name, String sence_icon, List<SenceRoom> rooms) {
		// rooms is a list of SenceRoom objects, each carrying room_id, room_name and room_icon.
		RequestAddSence r = new RequestAddSence();
		r.h = header(cmd);
		r.b = new RequestAddSenceBody();
		r.b.sence_name = sence_name;
		r.b.sence_icon = sence_icon;
		r.b.rooms = rooms;
		return r.toJsonString();
	}

	public static String getSences(int cmd) {
		// Same text as commonRequest(cmd).
		return wrap(header(cmd), null);
	}

	public static String deleteSences(int cmd, List<String> ids) {
		// Built with body(), so the key is literally "ids", and a null list drops it.
		return wrap(header(cmd), body("ids", ids));
	}

	public static String editSence(int cmd, String sence_id, String sence_name, String sence_icon, List<SenceRoom> rooms) {
		RequestEditSence r = new RequestEditSence();
		r.h = header(cmd);
		r.b = new RequestEditSenceBody();
		r.b.sence_id = sence_id;
		r.b.sence_name = sence_name;
		r.b.sence_icon = sence_icon;
		r.b.rooms = rooms;
		return r.toJsonString();
	}

	public static String addReport(int cmd, String content, String contact) {
		// The body type is RequestAddAdviceBody, so the report goes out as content and contact.
		RequestAddAdvice r = new RequestAddAdvice();
		r.h = header(cmd);
		r.b = new RequestAddAdviceBody();
		r.b.content = content;
		r.b.contact = contact;
		return r.toJsonString();
	}

	public static String getDeviceLastVersion(int cmd, String enter_id, String mode, int client_lang) {
		// client_lang comes from the argument here, not from WebRequestSCS as in login.
		RequestGetDevcieLastVersion r = new RequestGetDevcieLastVersion();
		r.h = header(cmd);
		r.b = new RequestGetDevcieLastVersionBody();
		r.b.enter_id = enter_id;
		r.b.mode = mode;
		r.b.client_lang = client_lang;
		return r.toJsonString();
	}

	public static String getDevicePayMessage(int cmd, List<String> umids) {
		RequestGetDevicePayMsg r = new RequestGetDevicePayMsg();
		r.h = header(cmd);
		r.b = new RequestGetDevicePayMsgBody();
		r.b.umids = umids;
		return r.toJsonString();
	}

	public static String getDeviceCloudStorageMessage(int cmd, List<RequestGetDeviceCloudStorageBody.camera> cameras, int page_index, int page_size, int create_mode,
													  int alarm_event, String start_time, String end_time) {
		// cameras uses the nested RequestGetDeviceCloudStorageBody.camera type; the paging values,
		// create_mode and alarm_event are ints, while start_time and end_time are strings.
		RequestGetDeviceCloudStorage r = new RequestGetDeviceCloudStorage();
		r.h = header(cmd);
		r.b = new RequestGetDeviceCloudStorageBody();
		r.b.cameras = cameras;
		r.b.page_index = page_index;
		r.b.page_size = page_size;
		r.b.create_mode = create_mode;
		r.b.alarm_event = alarm_event;
		r.b.start_time = start_time;
		r.b.end_time = end_time;
		return r.toJsonString();
	}

	public static String getDeviceHtmlMessage(int cmd, String key, String umid, String user_id, String user_pass, int channel, int expire_time, int stream) {
		// user_pass goes into the body as given, next to key, umid and user_id; expire_time and
		// stream are taken as given.
		RequestGetDeviceHtmlMsg r = new RequestGetDeviceHtmlMsg();
		r.h = header(cmd);
		r.b = new RequestGetDeviceHtmlMsgBody();
		r.b.key = key;
		r.b.umid = umid;
		r.b.user_id = user_id;
		r.b.user_pass = user_pass;
		r.b.channel = channel;
		r.b.expire_time = expire_time;
		r.b.stream = stream;
		return r.toJsonString();
	}
}
