/*
 * Stands in for the vendor's cloud API server (the SCS server that ClientCoreSCS -> WebRequestSCS -> PostClientSCS
 * post to at http://<host>:<port>/v1/c), which can't be had here. A small in-memory server on 127.0.0.1 (JDK
 * com.sun.net.httpserver) that reads the {"h":..,"b":..} requests TextRequest builds and answers them as TextResponse
 * reads them, from what earlier requests stored: users, sessions, each user's device tree, alarm settings per device
 * and push settings per user. Answer codes (h.e): 200 done, 400 bad request, 401 no valid session, 402 user name
 * taken, 404 no such user or device, 406 wrong user name or password.
 * start() runs it on a free port; pointApp() sets the app's server settings to it.
 */
package com.Player.web.cloudserver;

import com.Belnolia.utils.StreamData;
import com.Player.web.response.DevItemInfo;
import com.Player.web.websocket.DeviceTypeDef;
import com.Player.web.websocket.FileUtils;
import com.Player.web.websocket.WebRequestSCS;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.UUID;

public class CloudServer {

	public static final String HOST = "127.0.0.1";

	static final int OK = 200;
	static final int BAD_REQUEST = 400;
	static final int NO_SESSION = 401;
	static final int USER_EXISTS = 402;
	static final int NOT_FOUND = 404;
	static final int USER_PWD_ERROR = 406;

	static class User {
		String name;
		String password;
		String email;
		List<DevItemInfo> nodes = new ArrayList<DevItemInfo>();
		Map<String, Map<String, JSONObject>> alarms = new HashMap<String, Map<String, JSONObject>>();	// dev_id -> client_id -> alarm settings
		Map<String, JSONObject> push = new HashMap<String, JSONObject>();	// client_id -> push settings
	}

	private final HttpServer server;
	private final Map<String, User> users = new HashMap<String, User>();
	private final Map<String, User> sessions = new HashMap<String, User>();
	private int nextNodeId = 1;

	private CloudServer() throws IOException {
		server = HttpServer.create(new InetSocketAddress(HOST, 0), 0);
		server.createContext("/v1/c", this::handle);
	}

	/** Starts a server on a free loopback port. */
	public static CloudServer start() throws IOException {
		CloudServer cloud = new CloudServer();
		cloud.server.start();
		return cloud;
	}

	public int getPort() {
		return server.getAddress().getPort();
	}

	public void stop() {
		server.stop(0);
	}

	/**
	 * Points the app's server settings at this server: the host AcLogo passes to setupHost (StreamData.WebAddress), the
	 * SDK's host and port (WebRequestSCS.aHost/PORT; each lookup of PostClientSCS resolves the host and probes that
	 * port, so it finds this server). Call before the app sets up its host.
	 */
	public CloudServer pointApp() {
		StreamData.WebAddress = HOST;
		StreamData.ServerAddress = HOST;
		WebRequestSCS.aHost = HOST;
		WebRequestSCS.PORT = getPort();
		WebRequestSCS.sBackDoMainIp = HOST;
		WebRequestSCS.ipAddress = "";
		WebRequestSCS.postClient = null;
		return this;
	}

	private void handle(HttpExchange exchange) throws IOException {
		JSONObject answer;
		try {
			JSONObject request = JSON.parseObject(read(exchange.getRequestBody()));
			JSONObject h = request.getJSONObject("h");
			JSONObject b = request.getJSONObject("b");
			synchronized (this) {
				answer = answer(h.getIntValue("c"), h.getString("s"), b == null ? new JSONObject() : b,
						exchange.getRemoteAddress().getAddress().getHostAddress());
			}
		} catch (RuntimeException e) {
			answer = reply(BAD_REQUEST);
		}
		byte[] out = answer.toJSONString().getBytes(StandardCharsets.UTF_8);
		exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
		exchange.sendResponseHeaders(200, out.length);
		OutputStream os = exchange.getResponseBody();
		os.write(out);
		os.close();
	}

	private static String read(InputStream in) throws IOException {
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		byte[] buffer = new byte[1024];
		int len;
		while ((len = in.read(buffer)) != -1) {
			bytes.write(buffer, 0, len);
		}
		return bytes.toString("utf-8");
	}

	JSONObject answer(int cmd, String sessionId, JSONObject b, String clientIp) {
		switch (cmd) {
			case 20101:
				return getServer(clientIp);
			case 20201:
				return register(b);
			case 20202:
				return login(b);
			case 20203:
				return resetPassword(b);
			case 210:
				return modifyPassword(b);
			default:
				break;
		}
		User user = sessionId == null ? null : sessions.get(sessionId);
		if (user == null) {
			return reply(NO_SESSION);
		}
		switch (cmd) {
			case 203:
				sessions.remove(sessionId);
				if (b.getIntValue("disable_alarm") == 1 && user.push.containsKey(b.getString("client_id"))) {
					user.push.get(b.getString("client_id")).put("enable_push", 0);
				}
				return reply(OK);
			case 231:
				return nodeList(user, b);
			case 232:
				return addNode(user, b);
			case 233:
				return deleteNodes(user, b);
			case 234:
				return modifyNode(user, b);
			case 271:
				return queryAlarmSettings(user, b);
			case 272:
				return alarmSettings(user, b);
			case 279:
				user.push.put(b.getString("client_id"), b);
				return reply(OK);
			default:
				return reply(BAD_REQUEST);
		}
	}

	private JSONObject getServer(String clientIp) {
		JSONObject body = new JSONObject();
		body.put("scs_ip", HOST);
		body.put("scs_port", getPort());
		body.put("ust_ip", HOST);
		body.put("ust_port", WebRequestSCS.appointUstPort);
		body.put("client_ip", clientIp);
		body.put("scs_ver", "1.0");
		return reply(OK, body);
	}

	private JSONObject register(JSONObject b) {
		String name = b.getString("user_id");
		String password = b.getString("user_passwd");
		if (isEmpty(name) || isEmpty(password)) {
			return reply(BAD_REQUEST);
		}
		if (users.containsKey(name)) {
			return reply(USER_EXISTS);
		}
		User user = new User();
		user.name = name;
		user.password = password;
		user.email = b.getString("user_email");
		users.put(name, user);
		return reply(OK);
	}

	private JSONObject login(JSONObject b) {
		User user = users.get(b.getString("user_id"));
		if (user == null || !user.password.equals(b.getString("user_passwd"))) {
			return reply(USER_PWD_ERROR);
		}
		String sessionId = UUID.randomUUID().toString().replace("-", "");
		sessions.put(sessionId, user);
		JSONObject answer = reply(OK);
		answer.getJSONObject("h").put("s", sessionId);
		JSONObject body = new JSONObject();
		body.put("user_name", user.name);
		body.put("user_email", user.email);
		answer.put("b", body);
		return answer;
	}

	private JSONObject resetPassword(JSONObject b) {
		User user = users.get(b.getString("user_id"));
		if (user == null) {
			return reply(NOT_FOUND);
		}
		if (!isEmpty(b.getString("user_passwd"))) {
			user.password = b.getString("user_passwd");
		}
		return reply(OK);
	}

	/** As a login does: from the user_id and old password sent, no session needed. */
	private JSONObject modifyPassword(JSONObject b) {
		User user = users.get(b.getString("user_id"));
		if (user == null) {
			return reply(NOT_FOUND);
		}
		if (!user.password.equals(b.getString("old_passwd"))) {
			return reply(USER_PWD_ERROR);
		}
		if (isEmpty(b.getString("new_passwd"))) {
			return reply(BAD_REQUEST);
		}
		user.password = b.getString("new_passwd");
		return reply(OK);
	}

	private JSONObject nodeList(User user, JSONObject b) {
		String parent = b.getString("parent_node_id");
		JSONArray nodes = new JSONArray();
		for (DevItemInfo node : user.nodes) {
			if (isEmpty(parent) || "0".equals(parent) || parent.equals(node.parent_node_id)) {
				nodes.add(node);
			}
		}
		JSONObject body = new JSONObject();
		body.put("nodes", nodes);
		return reply(OK, body);
	}

	/** A device node, and for a DVR (node_type 1) one channel node (node_type 2) per channel, as the SDK's local list does. */
	private JSONObject addNode(User user, JSONObject b) {
		String name = b.getString("node_name");
		if (isEmpty(name)) {
			return reply(BAD_REQUEST);
		}
		String parent = isEmpty(b.getString("parent_node_id")) ? "0" : b.getString("parent_node_id");
		int type = b.getIntValue("node_type");
		int channels = b.getIntValue("dev_ch_num");
		DevItemInfo device = node(String.valueOf(nextNodeId++), name, parent, type, b, channels, b.getIntValue("dev_ch_no"),
				type == 1 ? DeviceTypeDef.DEVICE_DVR : DeviceTypeDef.DEVICE_CAMREA);
		user.nodes.add(device);
		if (type == 1) {
			for (int i = 0; i < channels; i++) {
				user.nodes.add(node(String.valueOf(nextNodeId++), name + " " + (i + 1), device.node_id, 2, b, channels, i,
						DeviceTypeDef.DEVICE_CAMREA));
			}
		}
		JSONObject body = new JSONObject();
		body.put("node_id", device.node_id);
		body.put("dev_id", device.dev_id);
		return reply(OK, body);
	}

	private DevItemInfo node(String id, String name, String parent, int type, JSONObject b, int channels, int channel, int devType) {
		String umid = b.getString("dev_umid") == null ? "" : b.getString("dev_umid");
		String ip = b.getString("dev_addr") == null ? "" : b.getString("dev_addr");
		DevItemInfo node = FileUtils.toDevItemInfo(name, parent, type, b.getIntValue("conn_mode"), b.getIntValue("vendor_id"), id,
				umid, ip, b.getIntValue("dev_port"), b.getString("dev_user"), b.getString("dev_passwd"), channels, channel,
				b.getIntValue("dev_stream_no"), devType, null);
		node.dev_id = (isEmpty(umid) ? ip + ":" + b.getIntValue("dev_port") : umid) + "_" + (type == 1 ? channels : channel);
		return node;
	}

	/** Changes a node's name and connection; a DVR's channel nodes follow its connection. */
	private JSONObject modifyNode(User user, JSONObject b) {
		DevItemInfo old = find(user, b.getString("node_id"));
		if (old == null) {
			return reply(NOT_FOUND);
		}
		b.put("conn_mode", old.conn_mode);
		for (int i = 0; i < user.nodes.size(); i++) {
			DevItemInfo node = user.nodes.get(i);
			if (node == old) {
				String name = isEmpty(b.getString("node_name")) ? old.node_name : b.getString("node_name");
				user.nodes.set(i, keep(node, node(node.node_id, name, node.parent_node_id, node.node_type, b, node.dev_ch_num,
						node.dev_ch_no, node.dev_type)));
			} else if (old.node_id.equals(node.parent_node_id)) {
				user.nodes.set(i, keep(node, node(node.node_id, node.node_name, node.parent_node_id, node.node_type, b,
						node.dev_ch_num, node.dev_ch_no, node.dev_type)));
			}
		}
		return reply(OK);
	}

	/** The device id stays what the device was added with: alarm settings are kept under it. */
	private static DevItemInfo keep(DevItemInfo old, DevItemInfo changed) {
		changed.dev_id = old.dev_id;
		return changed;
	}

	private JSONObject deleteNodes(User user, JSONObject b) {
		List<String> ids = new ArrayList<String>();
		if (b.getJSONArray("node_ids") != null) {
			ids.addAll(b.getJSONArray("node_ids").toJavaList(String.class));
		} else if (b.getString("node_id") != null) {
			ids.add(b.getString("node_id"));
		}
		for (String id : ids) {
			if (find(user, id) == null) {
				return reply(NOT_FOUND);
			}
		}
		for (Iterator<DevItemInfo> it = user.nodes.iterator(); it.hasNext(); ) {
			DevItemInfo node = it.next();
			if (ids.contains(node.node_id) || ids.contains(node.parent_node_id)) {
				user.alarms.remove(node.dev_id);
				it.remove();
			}
		}
		return reply(OK);
	}

	/** The asked devices' alarm settings for the asking client; a device it has not set is answered as off. */
	private JSONObject queryAlarmSettings(User user, JSONObject b) {
		JSONArray devs = new JSONArray();
		for (String devId : devIds(b.get("dev_ids"))) {
			if (findDev(user, devId) == null) {
				return reply(NOT_FOUND);
			}
			Map<String, JSONObject> clients = user.alarms.get(devId);
			JSONObject settings = clients == null ? null : clients.get(b.getString("client_id"));
			JSONObject dev = new JSONObject();
			dev.put("dev_id", devId);
			dev.put("enable", settings == null ? 0 : settings.getIntValue("enable"));
			dev.put("notify_type", settings == null ? 0 : settings.getIntValue("notify_type"));
			dev.put("alarm_events", settings == null ? new JSONArray() : settings.getJSONArray("alarm_events"));
			devs.add(dev);
		}
		JSONObject body = new JSONObject();
		body.put("devs", devs);
		return reply(OK, body);
	}

	/** opcode 1 turns the alarm push of the listed devices on for the sending client, any other value off. */
	private JSONObject alarmSettings(User user, JSONObject b) {
		List<String> devs = devIds(b.get("devs"));
		for (String devId : devs) {
			if (findDev(user, devId) == null) {
				return reply(NOT_FOUND);
			}
		}
		for (String devId : devs) {
			JSONObject settings = new JSONObject();
			settings.put("enable", b.getIntValue("opcode") == 1 && b.getIntValue("disable_notify") == 0 ? 1 : 0);
			settings.put("notify_type", b.getIntValue("notify_type"));
			settings.put("notify_param", b.getString("notify_param"));
			settings.put("alarm_events", b.getJSONArray("alarm_events") == null ? new JSONArray() : b.getJSONArray("alarm_events"));
			if (!user.alarms.containsKey(devId)) {
				user.alarms.put(devId, new HashMap<String, JSONObject>());
			}
			user.alarms.get(devId).put(b.getString("client_id"), settings);
		}
		return reply(OK);
	}

	private static List<String> devIds(Object value) {
		List<String> ids = new ArrayList<String>();
		if (value instanceof JSONArray) {
			for (Object id : (JSONArray) value) {
				ids.add(String.valueOf(id));
			}
		} else if (value != null) {
			ids.add(String.valueOf(value));
		}
		return ids;
	}

	private static DevItemInfo find(User user, String nodeId) {
		for (DevItemInfo node : user.nodes) {
			if (node.node_id.equals(nodeId)) {
				return node;
			}
		}
		return null;
	}

	private static DevItemInfo findDev(User user, String devId) {
		for (DevItemInfo node : user.nodes) {
			if (devId.equals(node.dev_id)) {
				return node;
			}
		}
		return null;
	}

	private static JSONObject reply(int code) {
		JSONObject h = new JSONObject();
		h.put("e", code);
		JSONObject answer = new JSONObject();
		answer.put("h", h);
		return answer;
	}

	private static JSONObject reply(int code, JSONObject body) {
		JSONObject answer = reply(code);
		answer.put("b", body);
		return answer;
	}

	private static boolean isEmpty(String s) {
		return s == null || s.length() == 0;
	}
}
