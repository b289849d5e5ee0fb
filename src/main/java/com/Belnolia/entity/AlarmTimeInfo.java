/*
 * Holds one alarm time window as a start and an end Time, plus two factories that fill fixed
 * windows. The fields are public and already created, so the factories write hour, minute and
 * second straight into them instead of building new Time objects.
 */
package com.Belnolia.entity;

import java.io.Serializable;

public class AlarmTimeInfo implements Serializable {

	private static final long serialVersionUID = 1079062005313550256L;

	public Time startTime = new Time();
	public Time endTime = new Time();

	public Time getStartTime() {
		return startTime;
	}

	public void setStartTime(Time startTime) {
		this.startTime = startTime;
	}

	public Time getEndTime() {
		return endTime;
	}

	public void setEndTime(Time endTime) {
		this.endTime = endTime;
	}

	/**
	 * Yields the window 09:00:00 to 12:30:00; each call returns a new instance.
	 */
	public static AlarmTimeInfo createAlarmTimeInfo1() {
		AlarmTimeInfo info = new AlarmTimeInfo();
		info.startTime.hour = 9;
		info.startTime.minute = 0;
		info.startTime.second = 0;
		info.endTime.hour = 12;
		info.endTime.minute = 30;
		info.endTime.second = 0;
		return info;
	}

	/**
	 * Yields the window 14:00:00 to 18:00:00.
	 */
	public static AlarmTimeInfo createAlarmTimeInfo2() {
		AlarmTimeInfo info = new AlarmTimeInfo();
		info.startTime.hour = 14;
		info.startTime.minute = 0;
		info.startTime.second = 0;
		info.endTime.hour = 18;
		info.endTime.minute = 0;
		info.endTime.second = 0;
		return info;
	}

}
