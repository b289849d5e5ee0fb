/*
 * Holds an alarm event name; copy builds a new instance with that name.
 */
package com.Player.Source;

public class TDevAlarmEvent {
	public String alarmName;

	public static TDevAlarmEvent copy(TDevAlarmEvent src) {
		TDevAlarmEvent dst = new TDevAlarmEvent();
		dst.alarmName = src.alarmName;
		return dst;
	}
}
