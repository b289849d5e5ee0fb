/*
 * Alarm push settings reply with per-device entries in b.devs. TAlarmSetInfor.toTAlarmSetInfor
 * maps one entry to bIfSetAlarm 1 only when enable is exactly 1, and a null entry gives 0.
 */
package com.Player.web.response;

import com.Player.web.websocket.Header;

import java.io.Serializable;

/**
 * 查询报警推送设置 (cmd 271)
 */
public class ResponseQueryAlarmSettings implements Serializable {
	private static final long serialVersionUID = -6204624424700932432L;

	public Header h;
	public Body b;

	public static class Body implements Serializable {
		private static final long serialVersionUID = 1418305745018106376L;
		public Dev[] devs;
	}

	public static class Dev implements Serializable {
		private static final long serialVersionUID = -7745779869785393245L;
		public String dev_id;
		/**
		 * 1: 本客户端已开启该设备的报警推送, 0: 未开启
		 */
		public int enable;
		public int notify_type;
		public int[] alarm_events;
	}
}
