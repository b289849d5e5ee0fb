package com.Belnolia.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.Belnolia.entity.MessageInfo;
import com.Belnolia.entity.PlayNode;
import com.Player.Core.PlayerClient;
import com.Player.Source.TFileListNode;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class CommonDataTest {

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
		list.add(new PlayNode(node("1", "0", 0, "Home")));
		list.add(new PlayNode(node("2", "1", 1, "Shop")));
		list.add(new PlayNode(node("3", "2", 2, "Cam1")));
		list.add(new PlayNode(node("4", "2", 2, "Cam2")));
		CommonData.GetChildCountAndLanLon(list);
		CommonData.GetChildrenRoute(list);
		CommonData.GetLevel(list);
		assertEquals(2, list.get(1).getChildrenCount());
		assertEquals("Home###Shop###Cam1", list.get(2).getRoute());
		assertEquals(2, list.get(2).getLevel());
		assertEquals(1, CommonData.GetAllDvr(list).size());

		PlayerClient client = new PlayerClient();
		PlayerClient.pushNodeUpdate(node("3", "2", 2, "Door"));
		assertTrue(CommonData.refreshData(client, list));
		assertEquals(4, list.size());
		assertEquals("Home###Shop###Door", list.get(2).getRoute());
		PlayerClient.pushNodeDelete(node("4", "2", 2, "Cam2"));
		assertTrue(CommonData.refreshData(client, list));
		assertEquals(3, list.size());
		assertEquals(1, list.get(1).getChildrenCount());
		assertFalse(CommonData.refreshData(client, list));
	}

	@Test
	public void alarmsNeedLoginAndArmingIsReadBack() {
		PlayerClient.reset();
		PlayerClient.addAccount("user", "pwd");
		PlayerClient client = new PlayerClient();
		client.InitParam("127.0.0.1", 8300, "user", "bad", "", null);
		PlayerClient.pushAlarm("UM3", "motion");
		assertEquals(null, CommonData.getAlarmMessage(RuntimeEnvironment.getApplication(), client));
		assertTrue(CommonData.GetAlarm(client, "UM3") == null);

		client.InitParam("127.0.0.1", 8300, "user", "pwd", "", null);
		assertEquals(1, client.LoginEx());
		MessageInfo msg = CommonData.getAlarmMessage(RuntimeEnvironment.getApplication(), client);
		assertEquals("motion", msg.getMessage());
		assertEquals(0, CommonData.GetAlarm(client, "UM3").bIfSetAlarm);
		assertTrue(CommonData.SetAlarm(client, "UM3", "token"));
		assertEquals(1, CommonData.GetAlarm(client, "UM3").bIfSetAlarm);
		assertTrue(CommonData.CancelAlarm(client, "UM3"));
		assertEquals(0, CommonData.GetAlarm(client, "UM3").bIfSetAlarm);
	}
}
