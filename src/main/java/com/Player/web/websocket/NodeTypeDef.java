package com.Player.web.websocket;

/**
 * 设备树节点类型 (DevItemInfo.node_type)
 */
public class NodeTypeDef {
	/**
	 * 摄像机(通道)节点
	 */
	public static final int CAMREA_NODE = 2;
}
