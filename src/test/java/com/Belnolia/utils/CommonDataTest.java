/*
 * Robolectric tests of CommonData's static helpers and of AddThread and LoadImage, working against
 * PlayerClient's static state. Each PlayerClient test clears that state with PlayerClient.reset
 * first. The device-tree test builds a four-node tree, derives child counts, routes and levels,
 * then feeds pushed node updates and deletes through refreshData. The alarm and add tests register
 * an account and log a client in before the calls that need it. Handler callbacks are collected
 * with Await.answer and read with waitForAnswer.
 */
package com.Belnolia.utils;

import static com.Belnolia.Await.answer;
import static com.Belnolia.Await.waitForAnswer;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.Belnolia.AppMain;
import com.Belnolia.entity.MessageInfo;
import com.Belnolia.entity.PlayNode;
import com.Player.Core.PlayerClient;
import com.Player.Source.TFileListNode;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class CommonDataTest {

	/**
	 * sDevId is "UM" plus the id, so node "3" gets the device id "UM3" that the alarm and add
	 * tests use.
	 */
	private static TFileListNode node(String id, String parent, int type, String name) {
		TFileListNode n = new TFileListNode();
		n.dwNodeId = new String(id); // ids come from parsing: equal, never the same instance
		n.dwParentNodeId = new String(parent);
		n.iNodeType = type;
		n.sNodeName = name;
		n.sDevId = "UM" + id;
		return n;
	}

	@Test
	public void deviceTreeFollowsNodesAndPushedChanges() {
		PlayerClient.reset();
		List<PlayNode> list = new ArrayList<PlayNode>();
		// Tree: Home ("1", type 0) under "0", Shop ("2", type 1) under Home, and cameras Cam1 and
		// Cam2 ("3", "4", type 2) under Shop.
		list.add(new PlayNode(node("1", "0", 0, "Home")));
		list.add(new PlayNode(node("2", "1", 1, "Shop")));
		list.add(new PlayNode(node("3", "2", 2, "Cam1")));
		list.add(new PlayNode(node("4", "2", 2, "Cam2")));
		CommonData.GetChildCountAndLanLon(list);
		CommonData.GetChildrenRoute(list);
		CommonData.GetLevel(list);
		// Shop has two children, and Cam1's route joins the names from the root with "###". Levels
		// count from 0 at Home, so Cam1 is at 2, and with one node of type 1 GetAllDvr finds
		// exactly one.
		assertEquals(2, list.get(1).getChildrenCount());
		assertEquals("Home###Shop###Cam1", list.get(2).getRoute());
		assertEquals(2, list.get(2).getLevel());
		assertEquals(1, CommonData.GetAllDvr(list).size());

		PlayerClient client = new PlayerClient();
		// A queued rename of node 3 to "Door" makes refreshData return true, keep all four nodes,
		// and rebuild routes, so Cam1's route now ends in "Door".
		PlayerClient.pushNodeUpdate(node("3", "2", 2, "Door"));
		assertTrue(CommonData.refreshData(client, list));
		assertEquals(4, list.size());
		assertEquals("Home###Shop###Door", list.get(2).getRoute());
		// The pushed delete removes node 4, leaving three nodes and Shop with one child.
		PlayerClient.pushNodeDelete(node("4", "2", 2, "Cam2"));
		assertTrue(CommonData.refreshData(client, list));
		assertEquals(3, list.size());
		assertEquals(1, list.get(1).getChildrenCount());
		// Nothing is queued any more, so refreshData returns false: each pushed change is applied
		// once.
		assertFalse(CommonData.refreshData(client, list));
	}

	@Test
	public void alarmsNeedLoginAndArmingIsReadBack() {
		PlayerClient.reset();
		PlayerClient.addAccount("user", "pwd");
		PlayerClient client = new PlayerClient();
		// The client is set up with the wrong password "bad" and is never logged in.
		client.InitParam("127.0.0.1", 8300, "user", "bad", "", null);
		PlayerClient.pushAlarm("UM3", "motion");
		// Before login, neither the pushed "motion" alarm nor the alarm setting of UM3 comes back;
		// both read as null.
		assertEquals(null, CommonData.getAlarmMessage(RuntimeEnvironment.getApplication(), client));
		assertTrue(CommonData.GetAlarm(client, "UM3") == null);

		// With the right password LoginEx returns 1, and the alarm pushed earlier is then
		// delivered.
		client.InitParam("127.0.0.1", 8300, "user", "pwd", "", null);
		assertEquals(1, client.LoginEx());
		MessageInfo msg = CommonData.getAlarmMessage(RuntimeEnvironment.getApplication(), client);
		assertEquals("motion", msg.getMessage());
		// bIfSetAlarm reads 0 before SetAlarm, 1 after it and 0 again after CancelAlarm, so every
		// change is read back through the client.
		assertEquals(0, CommonData.GetAlarm(client, "UM3").bIfSetAlarm);
		assertTrue(CommonData.SetAlarm(client, "UM3", "token"));
		assertEquals(1, CommonData.GetAlarm(client, "UM3").bIfSetAlarm);
		assertTrue(CommonData.CancelAlarm(client, "UM3"));
		assertEquals(0, CommonData.GetAlarm(client, "UM3").bIfSetAlarm);
	}

	/** AddThread made with the app adds the camera through the app's logged-in client. */
	@Test
	public void addThreadWithTheAppAddsThroughItsClient() {
		PlayerClient.reset();
		PlayerClient.addAccount("user", "pwd");
		AppMain app = (AppMain) RuntimeEnvironment.getApplication();
		// The app's own PlayerClient is logged in first, because an AddThread given the app adds
		// through that client.
		app.getPlayerclient().InitParam("127.0.0.1", 8300, "user", "pwd", "", null);
		assertEquals(1, app.getPlayerclient().LoginEx());
		new AddThread(app, true, null, answer(), "Door", "UM3", 1, "admin", "", 1, app, 0).start();
		// The thread posts its result to the Handler from answer(), and AddThread.OK in what means
		// the camera was added.
		assertEquals(AddThread.OK, waitForAnswer().what);
	}

	/** LoadImage of data that is no picture hands on no picture and ends normally. */
	@Test
	@GraphicsMode(GraphicsMode.Mode.NATIVE)
	public void loadImageOfDataThatIsNoPicture() throws Exception {
		File demo = new File("/sdcard/NewUMEye/demo"); // where LoadImage keeps the pictures
		demo.mkdirs();
		// Any demo.png left by an earlier run is deleted so the final check concerns this run
		// only.
		new File(demo, "demo.png").delete();
		File text = File.createTempFile("demo", ".txt");
		Files.write(text.toPath(), "no picture".getBytes("UTF-8"));
		// run() is called directly, so loading finishes on the test thread. The file URI points at
		// plain text that no image decoder accepts.
		new LoadImage(text.toURI().toString(), "demo.png", answer()).run();
		// A null obj means no picture was handed on, and no demo.png is written for it.
		assertEquals(null, waitForAnswer().obj);
		assertFalse(new File(demo, "demo.png").exists());
		text.delete();
	}
}
