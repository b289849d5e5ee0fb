/*
 * Groups a list of alarm time windows with a seven-slot week array so both serialize as one unit.
 * The factory builds a sample schedule from AlarmTimeInfo's fixed windows.
 */
package com.Belnolia.entity;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class AlarmTimeListInfo implements Serializable {

	private static final long serialVersionUID = 4924294123193985037L;

	public List<AlarmTimeInfo> timeList = new ArrayList<AlarmTimeInfo>();

	public AlarmTimeListInfo() {

	}

	/**
	 * Keeps the caller's list and array references as given, so later changes by the caller show
	 * here; weeks is not checked for length seven.
	 */
	public AlarmTimeListInfo(List<AlarmTimeInfo> timeList, int[] weeks) {
		this.timeList = timeList;
		this.weeks = weeks;
	}

	/**
	 * Starts as seven zeros; the factory writes 1 into the slots it selects.
	 */
	public int[] weeks = new int[7];

	/**
	 * The loop runs twice, so the list ends with four windows: morning, afternoon, morning,
	 * afternoon. Slots 0 and 1 are set in the loop and slots 2 and 3 after it, leaving 4 to 6 at
	 * 0.
	 */
	public static AlarmTimeListInfo createAlarmTimeListInfo() {
		AlarmTimeListInfo info = new AlarmTimeListInfo();
		for (int i = 0; i < 2; i++) {
			info.timeList.add(AlarmTimeInfo.createAlarmTimeInfo1());
			info.timeList.add(AlarmTimeInfo.createAlarmTimeInfo2());
			info.weeks[i] = 1;
		}
		info.weeks[2] = 1;
		info.weeks[3] = 1;

		return info;
	}
	public List<AlarmTimeInfo> getTimeList() {
		return timeList;
	}

	public void setTimeList(List<AlarmTimeInfo> timeList) {
		this.timeList = timeList;
	}

	public int[] getWeeks() {
		return weeks;
	}

	public void setWeeks(int[] weeks) {
		this.weeks = weeks;
	}

}
