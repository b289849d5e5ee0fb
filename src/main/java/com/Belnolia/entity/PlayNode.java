/*
 * Wraps an SDK TFileListNode. ChangeData copies a server device entry into a new node and keeps
 * the extra fields (umid, ip, connParams and the channel count) on the PlayNode itself. The name,
 * device id and type checks read through the node, so on a PlayNode made by the empty constructor
 * they throw until setNode is called. Route and level are only stored here.
 */
package com.Belnolia.entity;

import com.Player.Source.TFileListNode;
import com.Player.web.response.DevItemInfo;

import java.io.Serializable;

/** One node of the device tree as the screens use it: the SDK node plus its route, level and child count. */
public class PlayNode implements Serializable {
	private static final long serialVersionUID = 1L;

	public TFileListNode node;
	public String umid;
	public String ip;
	public String connParams;
	public boolean isFavorite;
	/**
	 * An empty string rather than null until it is set.
	 */
	private String route = "";
	private int level;
	private int childrenCount;

	public PlayNode() {
	}

	public PlayNode(TFileListNode node) {
		this.node = node;
	}

	/** A node of the server's device list as a PlayNode. */
	public static PlayNode ChangeData(DevItemInfo info) {
		TFileListNode n = new TFileListNode();
		n.dwNodeId = info.node_id;
		n.dwParentNodeId = info.parent_node_id;
		n.iNodeType = info.node_type;
		n.sNodeName = info.node_name;
		n.sDevId = info.dev_id;
		n.iConnMode = info.conn_mode;
		n.usVendorId = info.vendor_id;
		PlayNode pn = new PlayNode(n);
		pn.umid = info.umid;
		pn.ip = info.ip;
		pn.connParams = info.conn_params;
		// The server's channel count becomes childrenCount.
		pn.childrenCount = info.dev_ch_num;
		return pn;
	}

	public TFileListNode getNode() {
		return node;
	}

	public void setNode(TFileListNode node) {
		this.node = node;
	}

	public String getDeviceId() {
		return node.sDevId;
	}

	public String getName() {
		return node.sNodeName;
	}

	public String getRoute() {
		return route;
	}

	public void setRoute(String route) {
		this.route = route;
	}

	public int getLevel() {
		return level;
	}

	public void setLevel(int level) {
		this.level = level;
	}

	public int getChildrenCount() {
		return childrenCount;
	}

	public void setChildrenCount(int childrenCount) {
		this.childrenCount = childrenCount;
	}

	public boolean IsDirectory() {
		// Compares node.iNodeType with NodeType's constant for each kind.
		return node.iNodeType == NodeType.DIRECTORY;
	}

	public boolean IsDvr() {
		return node.iNodeType == NodeType.DVR;
	}

	public boolean isCamera() {
		return node.iNodeType == NodeType.CAMERA;
	}
}
