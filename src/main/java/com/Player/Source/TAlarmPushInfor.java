package com.Player.Source;

/** One alarm a device raised (pushed to the client, or read from the alarm records). */
public class TAlarmPushInfor {
	/** id (UMID) of the device that raised the alarm */
	public String sDevId;
	/** time of the alarm, yyyy-MM-dd HH:mm:ss */
	public String tAlarmTime;
	/**
	 * Plain public fields with no checks; any of them may be null.
	 */
	public String sAlarmInfo;
}
