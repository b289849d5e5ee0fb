/*
 * Names five numeric device type codes, 0 through 4, as static int fields, each code distinct so
 * it maps to one kind.
 */
package com.Player.web.websocket;

public class DeviceTypeDef {

		/**
		 * 不支持	 0
		 */
		public static int DEVICE_DVR = 0;

		 /**
		  * IPC	1
		  */
		public static int DEVICE_CAMREA = 1;

		 /**
		  * 交互板	2
		  */
		public static int DEVICE_SWITCH = 2;

		 /**
		  * 视频通道	3
		  */
		public static int DEVICE_CHANNEL = 3;

		 /**
		  * 全景相机	4
		  */
		public static int DEVICE_FISHEYE = 4;
}
