/*
 * Tests ClientCoreSCS against a CloudServer started for each test and pointed at the app; setUp
 * also sets up the ClientCoreSCS singleton with StreamData.WebAddress, and tearDown stops the
 * server. Every command takes a Handler, and call wraps one command, pumps the main looper until
 * the Handler gets a message, and returns that message's obj. Register and login come before
 * device and alarm commands. The singleton keeps its login and local-list mode across tests, so
 * local mode is switched off again in finally.
 */
package com.Player.web.websocket;

import android.app.Application;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.Belnolia.utils.StreamData;
import com.Player.web.cloudserver.CloudServer;
import com.Player.web.response.DevItemInfo;
import com.Player.web.response.ResponseCommon;
import com.Player.web.response.ResponseDevList;
import com.Player.web.response.ResponseQueryAlarmSettings;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLog;

import java.io.File;
import java.util.List;
import java.util.function.Consumer;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The account, device and alarm commands through ClientCoreSCS, as the app calls them, against the cloud stand-in. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ClientCoreSCSServerTest {

	private CloudServer server;
	private ClientCoreSCS core;
	private Context context;

	@Before
	public void setUp() throws Exception {
		server = CloudServer.start().pointApp();
		context = RuntimeEnvironment.getApplication();
		// ClientCoreSCS is a singleton, so setupHost runs again in every test to aim it at the
		// newly started server.
		core = ClientCoreSCS.getInstance();
		core.setupHost(context, StreamData.WebAddress, 0, "phone-1", 1, "custom", "1.0", "", "", "", "");
	}

	@After
	public void tearDown() {
		server.stop();
	}

	@Test
	public void registerRefusesTakenNameThenLogsInAndOut() throws Exception {
		// h.e is the reply status: 200 on success, 402 when the name is taken, 406 for a wrong
		// password and 401 once logged out.
		assertEquals(200, register("alice", "pw1").h.e);
		assertEquals(402, register("alice", "other").h.e);

		assertEquals(200, login("alice", "pw1").h.e);
		assertTrue(core.IsLogin());
		assertEquals(200, ((ResponseCommon) call(h -> core.modifyUserPassword("alice", "pw1", "Secret-9", h))).h.e);
		// ShadowLog holds the app's log lines, and none of them may contain the new password.
		assertTrue(ShadowLog.getLogs().stream().noneMatch(log -> log.msg.contains("Secret-9")));

		call(h -> core.logoutServer(1, h));
		assertEquals(401, nodeList().h.e);
	}

	@Test
	public void wrongPasswordAnswers406() throws Exception {
		register("bob", "right");
		assertEquals(406, login("bob", "wrong").h.e);
		assertFalse(core.IsLogin());
	}

	@Test
	public void addListModifyDeleteDevice() throws Exception {
		register("carol", "pw");
		login("carol", "pw");
		ResponseCommon added = (ResponseCommon) call(h -> core.addNodeInfo("Porch", "", 1, 2, 1009, "um1234", "", 0,
				"admin", "secret", 2, 2, 1, 0, 0, h));
		assertEquals(200, added.h.e);
		List<DevItemInfo> nodes = nodeList().b.nodes;
		// The two channels come after the DVR in the list, and the last one names the DVR as its
		// parent.
		assertEquals(3, nodes.size());	// the DVR and its two channels
		DevItemInfo dvr = nodes.get(0);
		assertEquals("Porch", dvr.node_name);
		assertEquals(dvr.node_id, nodes.get(2).parent_node_id);

		ResponseCommon modified = (ResponseCommon) call(h -> core.modifyNodeInfo(dvr.node_id, "Garage", 1, 2, 1009, "um1234", "", 0,
				"admin", "new", 2, 1, "0", 0, h));
		assertEquals(200, modified.h.e);
		// The DVR stays first in the list, now under its new name.
		assertEquals("Garage", nodeList().b.nodes.get(0).node_name);

		ResponseCommon deleted = (ResponseCommon) call(h -> core.deleteNodeInfo(dvr.node_id, 1, 0, h));
		// Deleting the DVR's node id empties the whole list, its channels included.
		assertEquals(200, deleted.h.e);
		assertTrue(nodeList().b.nodes.isEmpty());
	}

	/** Local mode (no account): devices are kept in the app's own list. */
	@Test
	public void localListAddAndChangeChannelCount() throws Exception {
		// In local mode, nodes are kept in the file at core.localFilePath and read back with
		// readLocalNodeList.
		core.setLocalList(true);
		try {
			ResponseCommon added = (ResponseCommon) call(h -> core.addNodeInfoEx("NVR", "0", 1, 2, 1009, "um77", "", 0,
					"admin", "", 2, 2, 1, 5, null, 0, 0, h));
			assertEquals(200, added.h.e);
			List<DevItemInfo> nodes = core.readLocalNodeList(core.localFilePath).b.nodes;
			assertEquals(3, nodes.size());
			assertEquals(DeviceTypeDef.DEVICE_DVR, nodes.get(0).dev_type);
			assertEquals(DeviceTypeDef.DEVICE_CAMREA, nodes.get(2).dev_type);
			// Channel nodes are typed as cameras and named after the device with their channel
			// number, so the second is "NVR 2".
			assertEquals("NVR 2", nodes.get(2).node_name);

			String nvr = nodes.get(0).node_id;
			// Setting the channel count to 0 leaves only the NVR node in the local list.
			assertEquals(200, ((ResponseCommon) call(h -> core.modifyDevNum(nvr, "admin", 0, h))).h.e);
			assertEquals(1, core.readLocalNodeList(core.localFilePath).b.nodes.size());
			assertEquals(null, call(h -> core.modifyDevNum("404", "admin", 4, h)));	// no such node: -103, nothing changed
			nodes = core.readLocalNodeList(core.localFilePath).b.nodes;
			assertEquals(1, nodes.size());
			// The NVR still has 0 channels, so the failed call left the stored node as it was.
			assertEquals(0, nodes.get(0).dev_ch_num);
		} finally {
			core.setLocalList(false);
		}
	}

	@Test
	public void readFileClosesTheFile() throws Exception {
		File list = File.createTempFile("list", ".data");
		// /proc/self/fd lists the process's open file descriptors on Linux. Twenty reads that each
		// left their file open would raise the count by 20.
		File fds = new File("/proc/self/fd");
		int open = fds.list().length;
		for (int i = 0; i < 20; i++) {
			FileUtils.readFile(list.getPath());
		}
		assertTrue(fds.list().length < open + 20);
		list.delete();
	}

	@Test
	public void setThenQueryAlarmSettings() throws Exception {
		register("dave", "pw");
		login("dave", "pw");
		call(h -> core.addNodeInfo("Yard", "", 1, 2, 1009, "um5678", "", 0, "admin", "", 1, 1, 1, 0, 0, h));
		// Node 1 is the first channel of the added device, and its dev_id is what the alarm
		// commands address.
		String channel = nodeList().b.nodes.get(1).dev_id;

		ResponseCommon set = (ResponseCommon) call(h -> core.alarmSettings(1, "push-client", new int[]{1, 2}, h, channel));
		assertEquals(200, set.h.e);
		// The query reads back, for that channel, enable 1 and the same event list {1, 2} that the
		// set sent.
		ResponseQueryAlarmSettings query = (ResponseQueryAlarmSettings) call(h -> core.queryAlarmSettings(channel, h));
		assertEquals(200, query.h.e);
		assertEquals(channel, query.b.devs[0].dev_id);
		assertEquals(1, query.b.devs[0].enable);
		assertArrayEquals(new int[]{1, 2}, query.b.devs[0].alarm_events);
	}

	private ResponseCommon register(String user, String password) throws Exception {
		// The mail address is derived from the user name so each registered user gets a distinct
		// one.
		return (ResponseCommon) call(h -> core.registeredUser("app", 3, user, password, user + "@mail.test", "", "", 0, 1, "", h));
	}

	private ResponseCommon login(String user, String password) throws Exception {
		return (ResponseCommon) call(h -> core.loginServerAtUserId(context, user, password, h));
	}

	private ResponseDevList nodeList() throws Exception {
		return (ResponseDevList) call(h -> core.getNodeList(false, "", 0, 0, h));
	}

	/** Runs a call, drives the main looper until its Handler gets the answer, and returns the answer's obj. */
	private Object call(Consumer<Handler> request) throws Exception {
		// A one-element array lets the anonymous Handler hand the message to the test thread.
		final Message[] answer = new Message[1];
		request.accept(new Handler(Looper.getMainLooper()) {
			@Override
			public void handleMessage(Message msg) {
				// Message.obtain(msg) copies the message, since the looper recycles the original
				// once handleMessage returns.
				answer[0] = Message.obtain(msg);
			}
		});
		// Up to 300 rounds of 20 ms, about 6 s, and each idle delivers the messages posted to the
		// main looper.
		for (int i = 0; i < 300 && answer[0] == null; i++) {
			Thread.sleep(20);
			shadowOf(Looper.getMainLooper()).idle();
		}
		return answer[0].obj;
	}
}
