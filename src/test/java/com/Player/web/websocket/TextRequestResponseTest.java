/*
 * Checks the JSON text that TextRequest builds and the classes that TextResponse parses replies
 * into. A request has a header "h" with the command code "c", session "s" and sometimes "m", and a
 * body "b" with the caller's values. Builders read the static ClientCoreSCS.SESSION_ID, so each
 * test sets it before the requests that need it and clears it at the end.
 */
package com.Player.web.websocket;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.Player.web.response.ResponseCommon;
import com.Player.web.response.ResponseDevList;
import com.Player.web.response.ResponseQueryAlarmSettings;
import com.Player.web.response.scs.ResponseLoginSCS;
import com.Player.web.response.scs.ResponseServerSCS;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class TextRequestResponseTest {

	/**
	 * h and b parse the whole request text and return only its header or body object.
	 */
	private static JSONObject h(String request) {
		return JSON.parseObject(request).getJSONObject("h");
	}

	private static JSONObject b(String request) {
		return JSON.parseObject(request).getJSONObject("b");
	}

	@Test
	public void accountRequestsCarryCommandSessionAndCallerValues() {
		// No session exists before login, so account requests start with an empty SESSION_ID.
		ClientCoreSCS.SESSION_ID = "";
		String server = TextRequest.getServerSCS(20101, "alice", "flag", "imsi1", 3, 0, "key", "app");
		assertEquals(20101, h(server).getIntValue("c"));
		assertEquals("alice", b(server).getString("user_id"));
		assertEquals("imsi1", b(server).getString("client_id"));

		String login = TextRequest.loginSCS(20202, "alice", "secret", "imsi1", 3, "imsi1", "app", "1.49", 1, "key");
		assertEquals(20202, h(login).getIntValue("c"));
		assertEquals("secret", b(login).getString("user_passwd"));
		assertEquals(1, h(login).getIntValue("m"));
		// Besides the parsed value, the raw text must have "m":1 between other keys, which pins
		// its written form.
		assertTrue(login.contains(",\"m\":1,"));

		ClientCoreSCS.SESSION_ID = "S42";
		String modify = TextRequest.modifyPassword(210, "alice", "flag", 3, "imsi1", "old", "", "new");
		// The header carries the session set just before the builder was called.
		assertEquals("S42", h(modify).getString("s"));
		assertEquals("old", b(modify).getString("old_passwd"));
		assertEquals("new", b(modify).getString("new_passwd"));

		String reset = TextRequest.resetUserPassword(20203, "bob", 2);
		assertEquals("bob", b(reset).getString("user_id"));
		assertEquals(2, b(reset).getIntValue("client_lang"));

		String logout = TextRequest.logout(203, "flag", 3, "imsi1", "tok", 1);
		assertEquals(203, h(logout).getIntValue("c"));
		assertEquals(1, b(logout).getIntValue("disable_alarm"));
		ClientCoreSCS.SESSION_ID = "";
	}

	@Test
	public void deviceAndAlarmRequestsCarryCallerValues() {
		ClientCoreSCS.SESSION_ID = "S7";
		String list = TextRequest.nodeList(231, "0", 0, 0);
		assertEquals(231, h(list).getIntValue("c"));
		assertEquals("0", b(list).getString("parent_node_id"));

		String add = TextRequest.addNodeInfo(232, "0", 1, "Door", 2, 0, "UM1", "", 0, "admin", "pw", 4, 4, 1, 0, null, 0, 0);
		assertEquals("Door", b(add).getString("node_name"));
		assertEquals("UM1", b(add).getString("dev_umid"));
		assertEquals(4, b(add).getIntValue("dev_ch_num"));

		String modify = TextRequest.modifyNodeInfo(234, "n1", "Gate", 1, 2, 0, "UM1", "", 0, "admin", "pw", 4, 1, "", 0);
		assertEquals("n1", b(modify).getString("node_id"));
		assertEquals("Gate", b(modify).getString("node_name"));

		String delete = TextRequest.deleteNodeInfo(233, "n1", 1, 2, 0, "", "");
		assertEquals("n1", b(delete).getString("node_id"));

		String push = TextRequest.setUserPush(279, 1, "imsi1", 3, 2, "getui-token", "flag", 1, 0, false, null, null, "");
		assertEquals("getui-token", b(push).getString("client_token"));
		assertEquals("S7", h(push).getString("s"));

		// Unlike the other requests here, alarmSettings leaves "s" empty even though SESSION_ID is
		// "S7", and its device ids go into the "devs" array.
		String settings = TextRequest.alarmSettings(272, 1, "imsi1", 3, 1, "getui-token", new int[]{1, 2}, 0, "flag", true, null, new String[]{"d1"});
		assertEquals("d1", b(settings).getJSONArray("devs").getString(0));
		assertEquals(1, b(settings).getIntValue("opcode"));
		assertEquals("", h(settings).getString("s"));

		String query = TextRequest.queryAlarmSettings(271, "imsi1", 3, "d1", "flag", false);
		// The single device id is wrapped in the "dev_ids" array.
		assertEquals("d1", b(query).getJSONArray("dev_ids").getString(0));
		ClientCoreSCS.SESSION_ID = "";
	}

	@Test
	public void repliesBecomeTheCallersClassesAndErrorsKeepTheirCode() {
		ResponseServerSCS server = TextResponse.getServerSCS(20101,
				"{\"h\":{\"c\":20101,\"e\":200},\"b\":{\"ust_ip\":\"127.0.0.1\",\"ust_port\":8300,\"scs_ip\":\"127.0.0.1\",\"scs_port\":4000}}");
		assertEquals(200, server.h.e);
		// The reply's header status and body fields, such as scs_port, land in ResponseServerSCS.
		assertEquals(4000, server.b.scs_port);

		ResponseLoginSCS login = TextResponse.responseLoginSCS("{\"h\":{\"e\":200,\"s\":\"S9\"},\"b\":{\"user_name\":\"alice\"}}");
		// The session the server hands out at login is read from the reply header's "s".
		assertEquals("S9", login.h.s);
		assertEquals("alice", login.b.user_name);

		ResponseDevList list = TextResponse.nodeList(231,
				"{\"h\":{\"e\":200},\"b\":{\"nodes\":[{\"node_id\":\"n1\",\"node_name\":\"Door\",\"node_type\":1,\"dev_ch_num\":4}]}}");
		assertEquals(1, list.b.nodes.size());
		assertEquals("Door", list.b.nodes.get(0).node_name);
		assertEquals(4, list.b.nodes.get(0).dev_ch_num);

		ResponseQueryAlarmSettings alarm = TextResponse.queryAlarmSettings(271,
				"{\"h\":{\"e\":200},\"b\":{\"devs\":[{\"dev_id\":\"d1\",\"enable\":1}]}}");
		assertEquals(1, alarm.b.devs[0].enable);

		ResponseCommon error = TextResponse.responseWithNoData("{\"h\":{\"c\":20202,\"e\":406}}");
		// A reply with no body still keeps its error code 406, and its session stays null.
		assertEquals(406, error.h.e);
		assertNull(error.h.s);
		try {
			// Text that is not JSON raises fastjson's JSONException; the AssertionError fails the
			// test if none is thrown.
			TextResponse.responseWithNoData("<html>502</html>");
			throw new AssertionError("no JSONException");
		} catch (JSONException expected) {
		}
	}
}
