package com.Player.Source;

import com.Player.web.response.ResponseQueryAlarmSettings;

/** Alarm (arming) setting of one device. */
public class TAlarmSetInfor {
	/** 1: alarms of the device are pushed to this client, 0: not */
	public int bIfSetAlarm;

	/** The alarm setting of one device as the server's alarm-settings query returns it. */
	public static TAlarmSetInfor toTAlarmSetInfor(ResponseQueryAlarmSettings.Dev dev) {
		TAlarmSetInfor info = new TAlarmSetInfor();
		info.bIfSetAlarm = dev != null && dev.enable == 1 ? 1 : 0;
		return info;
	}
}
