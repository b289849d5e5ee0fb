package com.Belnolia.entity;

/***
 * Node的类型
 *
 */
public class NodeType {

	/** 目录 **/
	public static final int DIRECTORY = 0;

	/** 视频服务器 **/
	public static final int DVR = 1;

	/** 摄像机 **/
	public static final int CAMERA = 2;
}
