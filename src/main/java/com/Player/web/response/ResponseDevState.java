/*
 * Device online-state reply filled by TextResponse.getDevState: header h, then a body whose devs
 * list gives each device id with integer state and arm_state values as the server sends them.
 */
package com.Player.web.response;

import com.Player.web.websocket.Header;

import java.io.Serializable;
import java.util.List;

/**
 * 设备在线状态 (cmd 235/237)
 */
public class ResponseDevState implements Serializable {
	private static final long serialVersionUID = 6427870744305093771L;

	public Header h;
	public Body b;

	public static class Body implements Serializable {
		private static final long serialVersionUID = -3020420447592937390L;
		public List<DevState> devs;
	}

	public static class DevState implements Serializable {
		private static final long serialVersionUID = 6993718316911990512L;
		public String dev_id;
		public int state;
		public int arm_state;
	}
}
