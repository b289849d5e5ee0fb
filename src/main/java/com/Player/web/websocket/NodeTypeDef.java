package com.Player.web.websocket;

/**
 * 设备树节点类型 (DevItemInfo.node_type)
 */
public class NodeTypeDef {
	/**
	 * 目录节点
	 */
	public static final int FOLDER_NODE = 0;
	/**
	 * 设备节点 (DVR/NVR/IPC 本身)
	 */
	public static final int DVR_NODE = 1;
	/**
	 * 摄像机(通道)节点
	 */
	public static final int CAMREA_NODE = 2;
}
