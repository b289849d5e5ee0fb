/*
 * Static helpers that sit between the screens and a PlayerClient session. Several server calls
 * check IsLogin first, try LoginEx once when the client is not logged in, and turn the client's
 * integer result into a boolean, a list or -1. Another group works on a flat List<PlayNode> in
 * which parent and child are linked only by dwNodeId and dwParentNodeId, and derives child counts,
 * routes joined with ROUTE_SEPERATOR, and levels from those links. The push handlers read the
 * changed node from the client, patch the list in place and then rerun those three derivations in
 * that order, because levels are computed from routes.
 */
package com.Belnolia.utils;

import android.app.AlertDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;
import android.util.Log;

import com.Belnolia.AppMain;
import com.Belnolia.entity.DeviceInfo;
import com.Belnolia.entity.MessageInfo;
import com.Belnolia.entity.NodeType;
import com.Belnolia.entity.PlayNode;
import com.ZalreMex.R;
import com.Player.Core.PlayerClient;
import com.Player.Source.Date_Time;
import com.Player.Source.TAlarmPushInfor;
import com.Player.Source.TAlarmSetInfor;
import com.Player.Source.TFileListNode;
import com.Player.Source.TSystemMsg;
import com.Player.Source.TVendor;
import com.Player.Source.TVideoFile;

import java.util.ArrayList;
import java.util.List;

public class CommonData {

	public static final int DEVLIST_DEL_NODE = 7;
	public static final int ALARMLIST_UPDATA_NODE = 8;
	public static final int SERVICE_ALARM = 9;
	/**
	 * Public static fields are shared by every caller in the process; nothing in this class reads
	 * or writes the three below.
	 */
	public static String VideoDeviceId;
	public static TVideoFile VideoFile;
	public static List<PlayNode> PlayList = new ArrayList<PlayNode>();

	/**
	 * Joins ancestor names into a route; GetLevel splits on the same string, so both must stay in
	 * step.
	 */
	public static final String ROUTE_SEPERATOR = "###";
	public static final String FAVORITE_SEPERATOR = "@";
	
public void modifyFavorite(Context activity, String fav,
			final PlayNode node) {
		

	}

	public static boolean GetDataFromServer(PlayerClient client, AppMain appMain) {
		synchronized (CommonData.class) {
		}
		return true;
	}

	/**
	 * Returns an empty list, never null, when the client is not logged in and LoginEx does not
	 * return a positive value.
	 */
	public static List<DeviceInfo> GetDeviceList(PlayerClient client) {
		if (client.IsLogin())
			return getVendor(client);
		else {
			if (client.LoginEx() > 0)
				return getVendor(client);
			else {
				return new ArrayList<DeviceInfo>();
			}
		}
	}

	/**
	 * Asks the client for the vendor count and then fetches each index from 0 to count-1, making
	 * one DeviceInfo per vendor in the client's order; a count of zero or less gives an empty
	 * list.
	 */
	public static List<DeviceInfo> getVendor(PlayerClient client) {
		List<DeviceInfo> list = new ArrayList<>();
		int max = client.GetQueryMnVendor();
		TVendor t;
		for (int i = 0; i < max; i++) {
			t = client.GetMnVendor(i);
			Log.i("TVendor", "厂商：" + t.sVendorName + ",厂商Id：" + t.dwVendorId);
			list.add(new DeviceInfo(t.sVendorName, t.dwVendorId));
		}
		return list;
	}

	/**
	 * Reads the pushed alarm whatever kind of push arrived, and returns null when logged out or
	 * when there is no alarm info.
	 */
	public static MessageInfo getAlarmMsg(Context context, PlayerClient client) {
		if (client.IsLogin()) {
			TAlarmPushInfor pushInfo = client.GetPushAlarmInfo();
			if (pushInfo != null)
				return new MessageInfo(context, pushInfo);
			else
				return null;
		} else {
			return null;
		}
	}

	/**
	 * Unlike getAlarmMsg, this first reads the push type and builds a message only for a
	 * device-alarm push; any other type, or a logged-out client, gives null.
	 */
	public static MessageInfo getAlarmMessage(Context context,
			PlayerClient client) {

		if (client.IsLogin()) {
			int msg = client.GetPushMsg();
			Log.i("service", "msg :" + msg);
			if (msg == PlayerClient.NPC_D_MPI_MON_PUSH_TYPE_DEV_ALARM) {
				TAlarmPushInfor pushInfo = client.GetPushAlarmInfo();
				if (pushInfo != null)
					return new MessageInfo(context, pushInfo);
				else
					return null;
			}
		}
		return null;
	}

	/**
	 * Opens a query handle, reads its message count, rewinds to the first message and pulls
	 * messages one at a time; the handle is released after the loop, so an early return added
	 * inside it would leave the query open.
	 */
	public static List<MessageInfo> getSystemMsgList(PlayerClient client,
			String fav) {
		List<MessageInfo> msgs = new ArrayList<>();

		long SearchRet = client.Client_SMLQuerySysMsgList(fav);
		int searchCount = client.Client_SMLQueryMsgNum(SearchRet);
		client.Client_SMLMoveFirstMsg(SearchRet);
		while (searchCount > 0) {
			// The count goes down before the null check, so a null entry still uses up one of the
			// reported slots; with a count of 3 and one null, at most 2 messages are added.
			searchCount--;
			TSystemMsg sys = client.Client_SMLGetNextMsg(SearchRet);
			if (sys == null) {
				continue;
			}
			// An entry with an empty id ends the scan at once, even if the count has not reached
			// zero.
			if (TextUtils.isEmpty(sys.sMsgId)) {
				break;
			}
			Log.w("searchRet", "sMsgId :" + sys.sMsgId + " , " + sys.sMsgTime
					+ " , " + sys.sMsgTitle + "," + sys.sMsgContent);

			msgs.add(new MessageInfo(sys));
		}
		client.Client_SMLRelSysMsgList(SearchRet);
		return msgs;

	}

	/**
	 * Three outcomes come from the query handle: positive gives a list (possibly empty) and the
	 * handle is released; zero gives an empty list; negative gives null, so callers must check for
	 * null.
	 */
	public static List<MessageInfo> getAlarmList(Context context,
			PlayerClient client, String fav, int channelId, Date_Time t1,
			Date_Time t2) {
		List<MessageInfo> msgs = null;
		long AlarmRecordQuery = client.AlarmRecordQuery(fav, channelId, t1, t2);
		if (AlarmRecordQuery > 0) {
			msgs = new ArrayList<MessageInfo>();
			TAlarmPushInfor tif = null;
			// Reads until the client returns null; there is no count, so the loop length depends
			// only on the query.
			while ((tif = client.Client_AlarmRecordGetNext(AlarmRecordQuery)) != null) {
				Log.i("list", tif.tAlarmTime + "," + tif.sAlarmInfo);
				msgs.add(new MessageInfo(context, tif));
			}
			client.AlarmRecordRelease(AlarmRecordQuery);
		} else if (AlarmRecordQuery == 0) {
			msgs = new ArrayList<MessageInfo>();
		}
		return msgs;
	}

	public static List<MessageInfo> getAllAlarmList(Context context,
			PlayerClient client, String fav) {
		List<MessageInfo> msgs = null;
		
		return msgs;
	}

	public static boolean deleteAlarm(PlayerClient client, String fav) {
		return client.Client_AlarmRecordDelete(fav) > 0;
	}

	/**
	 * Sets arming values and a notify entry of kind 2 as two separate calls; the result is true
	 * only when both succeed, and a failed second call does not undo the first.
	 */
	public static boolean SetAlarm(PlayerClient client, String fav,
			String notifyDevice) {
		int a = client.ARMSetAlarm(fav, "1,2,3,4");
		int b = client.ARMSetNotifyParam(fav, 2, notifyDevice);
		return a > 0 && b > 0;
	}

	public static boolean SetAlarmEx(PlayerClient client, String fav,
			String values) {
		return client.ARMSetAlarm(fav, values) > 0;
	}

	public static boolean CancelAlarm(PlayerClient client, String fav) {
		return client.ARMCancelAlarm(fav) > 0;
	}

	/**
	 * Joins the values with commas, so [1, 3, 5] becomes "1,3,5" and [7] becomes "7". An empty
	 * list makes values.get(-1) throw IndexOutOfBoundsException.
	 */
	public static boolean SetAlarm(PlayerClient client, String fav,
			List<Integer> values) {
		String ss = "";
		for (int i = 0; i < values.size() - 1; i++) {
			ss += values.get(i) + ",";
		}
		ss += values.get(values.size() - 1);
		int a = client.ARMSetAlarm(fav, ss);
		return a > 0;
	}

	/**
	 * Builds the same comma-joined string as SetAlarm(List) and sends it the same way.
	 */
	public static boolean SetAlarmParameters(PlayerClient client, String fav,
			List<Integer> values) {
		String ss = "";
		for (int i = 0; i < values.size() - 1; i++) {
			ss += values.get(i) + ",";
		}
		ss += values.get(values.size() - 1);
		int a = client.ARMSetAlarm(fav, ss);
		return a > 0;
	}

	/**
	 * The notify and push pairs differ only in the kind they pass: 2 for the Note methods and 1
	 * for the Push methods, for both setting and cancelling.
	 */
	public static boolean SetAlarmNote(PlayerClient client, String fav,
			String notifyDevice) {
		int b = client.ARMSetNotifyParam(fav, 2, notifyDevice);
		return b > 0;
	}

	public static boolean SetAlarmPush(PlayerClient client, String fav,
			String notifyDevice) {
		int b = client.ARMSetNotifyParam(fav, 1, notifyDevice);
		return b > 0;
	}

	public static boolean CancelAlarmNote(PlayerClient client, String fav,
			String notifyDevice) {
		int b = client.CancelNotifyParam(fav, 2, notifyDevice);
		return b > 0;
	}

	public static boolean CancelAlarmPush(PlayerClient client, String fav,
			String notifyDevice) {
		int b = client.CancelNotifyParam(fav, 1, notifyDevice);
		return b > 0;
	}

	public static boolean GetDevList(PlayerClient client, String user,
			List<PlayNode> Dev_NodeList) {
		return Dev_NodeList.size() > 0;
	}

	/**
	 * Each key in the FgFavorite preferences is compared with device ids. Only the first node with
	 * a matching id is flagged, because of the break, and flags are only ever set, never cleared,
	 * so nodes already flagged stay flagged.
	 */
	public static void GetFavorite(Context context, List<PlayNode> NodeList) {
		SharedPreferences sp = context.getSharedPreferences("FgFavorite",
				Context.MODE_PRIVATE);
		Object[] keys = sp.getAll().keySet().toArray();
		for (int i = 0; i < keys.length; i++) {
			for (int j = 0; j < NodeList.size(); j++) {
				String devID = NodeList.get(j).getDeviceId();
				if (keys[i].equals(devID)) {
					NodeList.get(j).isFavorite = true;

					Log.i("nodeNamelist", "NodeList.get(j):\t"
							+ NodeList.get(j).getName());
					break;
				}
			}
		}
	}

	/**
	 * Returns null when the client is not logged in and LoginEx fails; otherwise returns whatever
	 * QueryArmInfo gives.
	 */
	public static TAlarmSetInfor GetAlarm(PlayerClient client, String favorite) {
		TAlarmSetInfor ret = null;
		if (client.IsLogin()) {
			ret = client.QueryArmInfo(favorite);
		} else {
			if (client.LoginEx() > 0) {
				ret = client.QueryArmInfo(favorite);
			}
		}
		return ret;
	}

	/**
	 * Keeps only nodes at the given level whose parent id equals nodeID. Levels must already be
	 * set by GetLevel, or every node still has its default level.
	 */
	public static List<PlayNode> GetList(int level, String nodeID,
			List<PlayNode> NodeList) {
		List<PlayNode> list = new ArrayList<PlayNode>();
		Log.e("size", NodeList.size() + "");
		for (int i = 0; i < NodeList.size(); i++) {
			if (NodeList.get(i).getLevel() == level
					&& NodeList.get(i).node.dwParentNodeId.equals(nodeID)) {
				list.add(NodeList.get(i));
			}
		}
		return list;
	}

	public static List<PlayNode> GetList(String nodeID, List<PlayNode> NodeList) {
		List<PlayNode> list = new ArrayList<PlayNode>();
		Log.e("size", NodeList.size() + "");
		for (int i = 0; i < NodeList.size(); i++) {

			if (NodeList.get(i).node.dwParentNodeId.equals(nodeID)) {
				list.add(NodeList.get(i));
				Log.i("nodeName", "NodeList.get(i):" + NodeList.get(i).getName());
			}
		}
		return list;
	}

	/**
	 * Matches on the parent id, not on the node's own id, and returns the first child of parent in
	 * list order, or null if it has none.
	 */
	public static PlayNode GetListById(String parent, List<PlayNode> NodeList) {
		for (int i = 0; i < NodeList.size(); i++) {
			if (NodeList.get(i).node.dwParentNodeId.equals(parent)) {
				return NodeList.get(i);
			}
		}
		return null;
	}

	public static List<PlayNode> GetChildListById(String parent,
			List<PlayNode> NodeList) {
		List<PlayNode> list = new ArrayList<>();
		for (int i = 0; i < NodeList.size(); i++) {
			PlayNode pn = NodeList.get(i);
			if (pn.node.dwParentNodeId.equals(parent)) {
				list.add(pn);
			}
		}
		return list;
	}

	/**
	 * Only directory and DVR nodes can have children here; for any other node an empty list comes
	 * back without scanning.
	 */
	public static List<PlayNode> GetDevChildrenList(PlayNode node,
			List<PlayNode> nodeList) {
		List<PlayNode> list = new ArrayList<>();
		if (node.IsDirectory() || node.IsDvr()) {
			for (int i = 0; i < nodeList.size(); i++) {
				PlayNode pn = nodeList.get(i);
				if (pn.node.dwParentNodeId.equals(node.node.dwNodeId)) {
					list.add(pn);
				}
			}
		}
		return list;
	}

	/**
	 * The result counts as success only when it is above 1, not above 0 as in the other checks.
	 */
	public static boolean HasAllPower(PlayerClient client) {
		int ret = client.QueryUserGlobalPopIfExist(63);

		return ret > 1;
	}

	/**
	 * Two passes. The first finds the node itself and reads its parent id; the second finds the
	 * node whose id equals that parent id. For A(id 1) and B(id 2, parent 1), GetParent("2")
	 * returns A, and GetParent("1") returns null unless some node has A's parent id.
	 */
	public static PlayNode GetParent(String nodeId, List<PlayNode> NodeList) {
		String currentParentID = "-100";
		int i;
		for (i = 0; i < NodeList.size(); i++) {
			if (NodeList.get(i).node.dwNodeId.equals(nodeId)) {
				currentParentID = NodeList.get(i).node.dwParentNodeId;
				break;
			}
		}
		// the node itself is not in the list
		if (i == NodeList.size()) {
			return null;
		}
		for (int j = 0; j < NodeList.size(); j++) {
			if (NodeList.get(j).node.dwNodeId.equals(currentParentID)) {
				return NodeList.get(j);
			}
		}
		return null;
	}

	/**
	 * Returns the node whose own id is nodeId, not that node's parent.
	 */
	public static PlayNode GetCurrentParent(String nodeId,
			List<PlayNode> NodeList) {
		for (int i = 0; i < NodeList.size(); i++) {
			if (NodeList.get(i).node.dwNodeId.equals(nodeId)) {
				return NodeList.get(i);
			}
		}
		return null;
	}

	/**
	 * Falls back to defalutName when no node has the id, so the result is never null unless
	 * defalutName is.
	 */
	public static String GetCurrentParentName(String defalutName, String nodeId, List<PlayNode> NodeList) {
		for (int i = 0; i < NodeList.size(); i++) {
			if (NodeList.get(i).node.dwNodeId.equals(nodeId)) {
				return NodeList.get(i).node.sNodeName;
			}
		}
		return defalutName;
	}

	/**
	 * For each directory or DVR node, counts the nodes whose parent id equals its id; this is n×n
	 * comparisons. Other nodes keep whatever count they had.
	 */
	public static void GetChildCountAndLanLon(List<PlayNode> NodeList) {
		int count = 0;
		for (int i = 0; i < NodeList.size(); i++) {
			if (NodeList.get(i).getName()
					.contains("组织")) {
				System.out.println("找到");
			}

			if (NodeList.get(i).IsDirectory() || NodeList.get(i).IsDvr()) {

				// The count is reset for each parent so totals do not carry over from the previous
				// directory.
				count = 0;
				for (int j = 0; j < NodeList.size(); j++) {
					if (NodeList.get(j).node.dwParentNodeId.equals(NodeList.get(i).node.dwNodeId)) {
						count++;
					}
				}
				NodeList.get(i).setChildrenCount(count);
			}
		}
	}

	/**
	 * Keeps nodes that are neither directory nor DVR.
	 */
	public static List<PlayNode> GetAllChildren(List<PlayNode> NodeList) {
		List<PlayNode> list = new ArrayList<PlayNode>();
		for (int i = 0; i < NodeList.size(); i++) {
			if (!NodeList.get(i).IsDirectory() && !NodeList.get(i).IsDvr()) {
				list.add(NodeList.get(i));
				Log.i("nodeName", "NodeList.get(i):" + NodeList.get(i).getName());
			}
		}
		return list;
	}

	public static List<PlayNode> GetAllDvr(List<PlayNode> NodeList) {
		List<PlayNode> list = new ArrayList<PlayNode>();
		for (int i = 0; i < NodeList.size(); i++) {
			if (NodeList.get(i).IsDvr()) {
				list.add(NodeList.get(i));
				Log.i("nodeName", "NodeList.get(i):" + NodeList.get(i).getName());
			}
		}
		return list;
	}

	/**
	 * Sets each route from the parent's route as it stands at that moment. A parent earlier in the
	 * list already has its new route in this pass, while a parent later in the list gives the
	 * route it had before. With R at the root and C under R, listed in that order, C's route is
	 * "R###C".
	 */
	public static void GetChildrenRoute(List<PlayNode> NodeList) {
		for (int i = 0; i < NodeList.size(); i++) {
			PlayNode node = NodeList.get(i);
			PlayNode parent = GetParent(node.node.dwNodeId, NodeList);
			if (parent == null) {
				node.setRoute(node.node.sNodeName);// sNodeName是设备的名字
			} else {
				node.setRoute(parent.getRoute() + ROUTE_SEPERATOR + node.node.sNodeName);// 把父节点的路径和当前节点的名字合并起来
			}
		}
	}

	/**
	 * Reads the routes, so GetChildrenRoute must run first. For "R###C###X" the split gives 3
	 * parts, so the level is 2; a route with no separator is level 0.
	 */
	public static void GetLevel(List<PlayNode> NodeList) {
		for (int i = 0; i < NodeList.size(); i++) {
			PlayNode node = NodeList.get(i);
			node.setLevel(node.getRoute().split(ROUTE_SEPERATOR).length - 1);// ###分隔的段数减一，0表示顶层
		}
	}

	/**
	 * Leaves out only directories, so DVR nodes are included. The local list hides the static
	 * PlayList field and never changes it.
	 */
	public static List<PlayNode> getPlayList(List<PlayNode> NodeList) {
		List<PlayNode> PlayList = new ArrayList<PlayNode>();
		for (int i = 0; i < NodeList.size(); i++) {
			PlayNode node = NodeList.get(i);
			if (!node.IsDirectory())
				PlayList.add(node);
		}

		return PlayList;
	}

	/**
	 * The code is a string resource id, shown with a single positive button that has no listener.
	 */
	public static void showRightDialog(Context context, int code) {
		AlertDialog.Builder adb = new AlertDialog.Builder(context);
		adb.setMessage(context.getString(code));
		adb.setPositiveButton(R.string.positive, null);
		adb.show();
	}

	/**
	 * Compares sDevId and returns the first index, or -1.
	 */
	public static int getIndex(List<PlayNode> playlist, String devId) {
		for (int i = 0; i < playlist.size(); i++) {
			if (playlist.get(i).node.sDevId.equals(devId)) {
				return i;
			}
		}
		return -1;
	}

	/**
	 * Despite the parameter name, it compares dwNodeId.
	 */
	public static PlayNode getPlayNode(List<PlayNode> playlist, String devId) {
		for (int i = 0; i < playlist.size(); i++) {
			if (playlist.get(i).node.dwNodeId.equals(devId)) {
				return playlist.get(i);
			}
		}
		return null;
	}

	/**
	 * Renames only the first node whose sDevId equals nodeId, and changes it in place in the
	 * shared list; false means no match.
	 */
	public static boolean modifiNodeName(List<PlayNode> playlist,
			String nodeId, String nodeName) {
		for (int i = 0; i < playlist.size(); i++) {
			if (playlist.get(i).node.sDevId.equals(nodeId)) {
				playlist.get(i).node.sNodeName = nodeName;
				return true;
			}
		}
		return false;
	}

	public static PlayNode getNodeByID(List<PlayNode> Nodelist, String id) {
		for (int i = 0; i < Nodelist.size(); i++) {
			if (Nodelist.get(i).getDeviceId().equals(id))
				return Nodelist.get(i);
		}
		return null;
	}

	public static int getNodeIndex(List<PlayNode> nodeList, String nodeID) {
		for (int i = 0; i < nodeList.size(); i++) {
			if (nodeList.get(i).node.dwNodeId.equals(nodeID)) {
				return i;
			}
		}
		return -1;
	}

	/**
	 * Accepts only ASCII letters and digits; because of the *, an empty string also returns true,
	 * and a null string throws.
	 */
	public static Boolean isChar(String sequence) {

		if (sequence.matches("[0-9a-zA-Z]*"))
			return true;
		else
			return false;

	}

	/**
	 * Returns null only when the client is null. Otherwise slot 0 means the list changed. Slot 1
	 * is set when a DVR node, scanned before any match, is the changed node's parent. For an
	 * unknown node under a DVR, the node is appended, and both slots come back true.
	 */
	public static boolean[] updateData(PlayerClient client,
			List<PlayNode> nodeList) {
		boolean[] isUpdata = null;
		if(client == null)return isUpdata;
		isUpdata = new boolean[2];

		TFileListNode tFileNode = client.GetModifyNode();
		if (tFileNode == null) {
			return isUpdata;
		}
		Log.i("tFileNode", "摄像头名:" + tFileNode.sNodeName + " 设备ID:"
				+ tFileNode.sDevId + "  ID号:" + tFileNode.dwNodeId + "   父节点ID号:"
				+ tFileNode.dwParentNodeId + "  授权:" + tFileNode.ucNodeKind
				+ " 状态：" + tFileNode.ucDevState + " 经度" + tFileNode.dwLongitude
				+ " 纬度" + tFileNode.dwLatitude + "布防：" + tFileNode.ucIfArming
				+ "节点的数量：" + nodeList.size());

		for (int i = 0; i < nodeList.size(); i++) {
			if (tFileNode.dwNodeId.equals(nodeList.get(i).node.dwNodeId)) {
				// Replaces the entry with a new PlayNode built from the pushed data, so fields set
				// only on the old PlayNode, such as the favorite flag or a derived count, are not
				// carried over until they are rebuilt.
				nodeList.set(i, new PlayNode(tFileNode));
				GetChildCountAndLanLon(nodeList);
				GetChildrenRoute(nodeList);
				GetLevel(nodeList);
				isUpdata[0] = true;
				return isUpdata;
			}else{
				if( tFileNode.dwParentNodeId.equals(nodeList.get(i).node.dwNodeId)){
					if(nodeList.get(i).node.iNodeType == NodeType.DVR){
						isUpdata[1] = true;
						Log.e("dev_updata", "列表有刷新~~~~~~~~~~·~~~~~添加的是dvr镜头");
					}
				}
			}
		}
		// No entry had the id, so the node is treated as new and appended at the end.
		PlayNode pn = new PlayNode();
		pn.setNode(tFileNode);
		nodeList.add(pn);

		// Appending can change parent counts, routes and levels, so all three are rebuilt in this
		// order.
		GetChildCountAndLanLon(nodeList);
		GetChildrenRoute(nodeList);
		GetLevel(nodeList);
		
		Log.i("node", "有节点添加，数量为：" + nodeList.size());
		isUpdata[0] = true;
		return isUpdata;
	}

	/**
	 * Removes the first node whose id matches the pushed node; its children stay in the list.
	 * Returns false when there is no pushed node or no match.
	 */
	public static boolean delData(PlayerClient client,
			List<PlayNode> nodeList) {
		TFileListNode tFileNode = client.GetModifyNode();
		if (tFileNode == null) {
			return false;
		}
		Log.i("tFileNode", "摄像头名:" + tFileNode.sNodeName + " 设备ID:"
				+ tFileNode.sDevId + "  ID号:" + tFileNode.dwNodeId + "   父节点ID号:"
				+ tFileNode.dwParentNodeId + "  授权:" + tFileNode.ucNodeKind
				+ " 状态：" + tFileNode.ucDevState + " 经度" + tFileNode.dwLongitude
				+ " 纬度" + tFileNode.dwLatitude + "布防：" + tFileNode.ucIfArming);
		for (int i = 0; i < nodeList.size(); i++) {
			if (tFileNode.dwNodeId.equals(nodeList.get(i).node.dwNodeId)) {
				nodeList.remove(i);
				GetChildCountAndLanLon(nodeList);
				GetChildrenRoute(nodeList);
				GetLevel(nodeList);
				return true;
			}
		}
		return false;
	}

	/**
	 * Reads the push type first, and calls GetModifyNode only for update and delete pushes; any
	 * other type returns false without reading a node.
	 */
	public static boolean refreshData(PlayerClient client,
			List<PlayNode> nodeList) {
		if (client == null)
			return false;
		int iPushType = client.GetPushMsg();

		if (iPushType == PlayerClient.NPC_D_MPI_MON_PUSH_TYPE_DEVN_UPDATE_NODE) {
			TFileListNode tFileNode = client.GetModifyNode();
			if (tFileNode == null) {
				return false;
			}
			Log.i("tFileNode", "摄像头名:" + tFileNode.sNodeName + " 设备ID:"
					+ tFileNode.sDevId + "  ID号:" + tFileNode.dwNodeId
					+ "   父节点ID号:" + tFileNode.dwParentNodeId + "  授权:"
					+ tFileNode.ucNodeKind + " 状态：" + tFileNode.ucDevState
					+ " 经度" + tFileNode.dwLongitude + " 纬度"
					+ tFileNode.dwLatitude + "布防：" + tFileNode.ucIfArming
					+ "节点的数量：" + nodeList.size());

			// Same replace-or-append as updateData, without its two flags.
			for (int i = 0; i < nodeList.size(); i++) {
				if (tFileNode.dwNodeId.equals(nodeList.get(i).node.dwNodeId)) {
					nodeList.set(i, new PlayNode(tFileNode));
					GetChildCountAndLanLon(nodeList);
					GetChildrenRoute(nodeList);
					GetLevel(nodeList);
					return true;
				}
			}
			PlayNode pn = new PlayNode();
			pn.setNode(tFileNode);
			nodeList.add(pn);

			GetChildCountAndLanLon(nodeList);
			GetChildrenRoute(nodeList);
			GetLevel(nodeList);
			Log.i("node", "有节点添加，数量为：" + nodeList.size());
			return true;
		} else if (iPushType == PlayerClient.NPC_D_MPI_MON_PUSH_TYPE_DEVN_DEL_NODE) {
			TFileListNode tFileNode = client.GetModifyNode();
			if (tFileNode == null) {
				return false;
			}
			Log.i("tFileNode", "摄像头名:" + tFileNode.sNodeName + " 设备ID:"
					+ tFileNode.sDevId + "  ID号:" + tFileNode.dwNodeId
					+ "   父节点ID号:" + tFileNode.dwParentNodeId + "  授权:"
					+ tFileNode.ucNodeKind + " 状态：" + tFileNode.ucDevState
					+ " 经度" + tFileNode.dwLongitude + " 纬度"
					+ tFileNode.dwLatitude + "布防：" + tFileNode.ucIfArming);
			for (int i = 0; i < nodeList.size(); i++) {
				if (tFileNode.dwNodeId.equals(nodeList.get(i).node.dwNodeId)) {
					nodeList.remove(i);
					GetChildCountAndLanLon(nodeList);
					GetChildrenRoute(nodeList);
					GetLevel(nodeList);
					return true;
				}
			}
		}
		return false;
	}

	/**
	 * Case-insensitive substring match on names. Directories and DVRs are added whenever they
	 * match. A matching camera is added only when no node in the list has its parent id, so
	 * cameras under a listed parent are left out. A node that is none of these kinds is never
	 * added.
	 */
	public static List<PlayNode> SearchByPingYing(String s,
			List<PlayNode> NodeList) {
		List<PlayNode> list = new ArrayList<PlayNode>();
		for (int i = 0; i < NodeList.size(); i++) {
			PlayNode node = NodeList.get(i);
			if ((node.IsDvr() || node.IsDirectory())
					&& node.getName().toLowerCase()
							.contains(s.toLowerCase())) {
				list.add(node);
			}
			if (node.isCamera()
					&& node.getName().toLowerCase()
							.contains(s.toLowerCase())) {

				// only cameras whose parent is not in the list are added on their own
				boolean has = false;
				for (int j = 0; j < NodeList.size(); j++) {
					if (NodeList.get(j).node.dwNodeId.equals(node.node.dwParentNodeId)) {
						has = true;
						break;
					}
				}
				if (!has) {
					list.add(node);
				}
			}
		}
		return list;
	}

	/**
	 * Matching is the same as in SearchByPingYing.
	 */
	public static List<PlayNode> SearchByChinese(String s,
			List<PlayNode> NodeList) {
		List<PlayNode> list = new ArrayList<PlayNode>();
		for (int i = 0; i < NodeList.size(); i++) {
			PlayNode node = NodeList.get(i);
			if ((node.IsDvr() || node.IsDirectory())
					&& node.getName().toLowerCase()
							.contains(s.toLowerCase())) {
				list.add(node);
			}
			if (node.isCamera()
					&& node.getName().toLowerCase()
							.contains(s.toLowerCase())) {
				boolean has = false;
				for (int j = 0; j < NodeList.size(); j++) {
					if (NodeList.get(j).node.dwNodeId.equals(node.node.dwParentNodeId)) {
						has = true;
						break;
					}
				}
				if (!has) {
					list.add(node);
				}
			}
		}
		return list;
	}

	/**
	 * Tries the delete while logged in, or after a successful LoginEx; a failed login returns
	 * false without calling the server.
	 */
	public static boolean DeleteNode(PlayerClient client, TFileListNode node) {
		if (client.IsLogin()) {
			return client.DelDevNode(node) > 0;
		}
		if (client.LoginEx() > 0) {
			return client.DelDevNode(node) > 0;
		} else {
			return false;
		}
	}
	/**
	 * ret stays -1 when login fails, so the result is false.
	 */
	public static boolean ModifyDeviceName(PlayerClient client, TFileListNode node, String Name){
		int ret = -1;
		if(client.IsLogin()){
			ret = client.ModifyNodeName(node, Name);
		}else if(client.LoginEx() > 0){
			ret = client.ModifyNodeName(node, Name);
		}
		return ret > 0;
	}

	public static boolean ModifySearchDeviceName(PlayerClient client,
			SearchDeviceInfo currentNode, String ss) {
		int ret = -1;
		if(client.IsLogin()){
			ret = client.ModifyDevName(currentNode.dwVendorId,
					currentNode.sDevId, currentNode.sAdapterMac_1, ss);
		}else if(client.LoginEx() > 0){
			ret = client.ModifyDevName(currentNode.dwVendorId,
					currentNode.sDevId, currentNode.sAdapterMac_1, ss);
		}
		return ret > 0;
	}
	/**
	 * Keeps the node's current netmask and gateway, and passes the current address sIpaddr_1 next
	 * to the new address ss.
	 */
	public static boolean ModifySearchDeviceIP(PlayerClient client,
			SearchDeviceInfo currentNode, String ss) {
		int ret = -1;
		Log.w("dhcp", "重新设置Ip");
		if(client.IsLogin()){
			ret = client.ModifyDevIpaddr(currentNode.dwVendorId,
					currentNode.sDevId, currentNode.sAdapterMac_1, currentNode.sIpaddr_1,
					ss, currentNode.sNetmask_1, currentNode.sGateway_1);
		}else if(client.LoginEx() > 0){
			ret = client.ModifyDevIpaddr(currentNode.dwVendorId,
					currentNode.sDevId, currentNode.sAdapterMac_1, currentNode.sIpaddr_1,
					ss, currentNode.sNetmask_1, currentNode.sGateway_1);
		}
		return ret > 0;
	}
	/**
	 * When ischecked is true, only DHCP is switched on, and ss, mask and gate are not used.
	 * Otherwise DHCP is switched off first, and the static address is sent only if that succeeds.
	 */
	public static boolean ModifySearchDeviceIP(PlayerClient client,
			SearchDeviceInfo currentNode, String ss, String mask,String gate, boolean ischecked) {
		if(ischecked){
			Log.w("dhcp", "自动获取Ip");
			return EnableDHCP(client, currentNode, ischecked);
		}
		Log.w("dhcp", "重新设置Ip");
		int ret = -1;
		boolean d = EnableDHCP(client, currentNode, ischecked);
		if(d)
		{   
			if(client.IsLogin()){
				ret = client.ModifyDevIpaddr(currentNode.dwVendorId,
						currentNode.sDevId, currentNode.sAdapterMac_1, currentNode.sIpaddr_1,
						ss, mask, gate);
			}else if(client.LoginEx() > 0){
				ret = client.ModifyDevIpaddr(currentNode.dwVendorId,
						currentNode.sDevId, currentNode.sAdapterMac_1, currentNode.sIpaddr_1,
						ss, mask, gate);
			}
		}else{
			return false;
		}
		return ret > 0;
	}

	/**
	 * Sends 1 to enable and 0 to disable. Unlike the other helpers, a result of 0 counts as
	 * success here (ret >= 0).
	 */
	public static boolean EnableDHCP(PlayerClient client,
			SearchDeviceInfo currentNode, boolean ischecked) {
		int ret = -1;

		if(client.IsLogin()){
			ret = client.EnableDevDhcp(currentNode.dwVendorId, currentNode.sDevId,
					currentNode.sAdapterMac_1,currentNode.sAdapterName_1,
					ischecked ? 1 : 0);
		}else if(client.LoginEx() > 0){
			ret = client.EnableDevDhcp(currentNode.dwVendorId, currentNode.sDevId,
					currentNode.sAdapterMac_1,currentNode.sAdapterName_1,
					ischecked ? 1 : 0);
		}
		return ret >= 0;
	}
	public static boolean ModifySearchDevicePass(PlayerClient client,
			SearchDeviceInfo currentNode, String oldP, String newP) {
		int ret = -1;
		if(client.IsLogin()){
			ret = client.ModifyDevPwd(currentNode.dwVendorId,
					currentNode.sDevId, currentNode.sAdapterMac_1, oldP, newP);
		}else if(client.LoginEx() > 0){
			ret = client.ModifyDevPwd(currentNode.dwVendorId,
					currentNode.sDevId, currentNode.sAdapterMac_1, oldP, newP);
		}
		return ret > 0;
	}
	/**
	 * A camera gets channels - 1 and a device gets channels as given, so channels 4 sends 3 for a
	 * camera and 4 for a device. Returns -1 when login fails, and otherwise passes the client's
	 * result through unchanged.
	 */
	public static int AddUmeyeDirct(PlayerClient client, boolean isCamera,
			TFileListNode parent, String deviceName, String address,
			int port, int vendor, int channels, String username,
			String pass, int stream) {
		if (client.IsLogin()) {
			if (isCamera) {
				return client.UMEye_AddDirectCamera(parent, deviceName, vendor,
						address, port, username, pass,
						channels - 1, stream);

			} else {
				return client.UMEye_AddDirectDev(parent, deviceName, vendor,
						address, port, username, pass, channels,
						stream);
			}
		} else {
			if (client.LoginEx() > 0) {
				if (isCamera) {
					return client.UMEye_AddDirectCamera(parent, deviceName,
							vendor, address, port, username,
							pass, channels - 1, stream);
				} else {
					return client.UMEye_AddDirectDev(parent, deviceName,
							vendor, address, port, username,
							pass, channels, stream);

				}
			} else {
				return -1;
			}
		}
	}

	/**
	 * Same channel rule and -1 on failed login as AddUmeyeDirct, but the device is addressed by
	 * umid instead of address and port.
	 */
	public static int AddUmeyeCloud(PlayerClient client, boolean isCamera,
			TFileListNode parent, String deviceName, String umid,
			int channels, String username, String pass, int stream) {
		if (client.IsLogin()) {
			if (isCamera) {
				return client.UMEye_AddP2pCloudCamera(parent, deviceName,
						umid, username, pass, channels - 1, stream);

			} else {
				return client.UMEye_AddP2pCloudDev(parent, deviceName,
						umid, username, pass, channels, stream);
			}
		} else {
			if (client.LoginEx() > 0) {
				if (isCamera) {
					return client.UMEye_AddP2pCloudCamera(parent,
							deviceName, umid, username, pass, channels - 1,
							stream);
				} else {
					return client.UMEye_AddP2pCloudDev(parent, deviceName,
							umid, username, pass, channels, stream);

				}
			} else {
				return -1;
			}
		}
	}
	/**
	 * Calls the server directly, with no login check first.
	 */
	public static boolean ModifyUserPwd(PlayerClient client, String user, String oldPwd,
			String newPwd) {
		int b = client.ModifyUserPwd(user, oldPwd, newPwd);

		return b > 0;
	}
	/**
	 * Adds a folder node under Fnode, with the same login fallback as DeleteNode.
	 */
	public static boolean AddDirectory(PlayerClient client,
			TFileListNode Fnode, String nodeName) {
		if (client.IsLogin()) {
			return client.AddFileFoldNode(Fnode, nodeName) > 0;
		} else if (client.LoginEx() > 0) {
			return client.AddFileFoldNode(Fnode, nodeName) > 0;
		} else {
			return false;
		}
	}
	public static List<PlayNode> GetResult(String query, List<PlayNode> NodeList){
		return NodeList;
	}


	

}
