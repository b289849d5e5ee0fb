/*
 * One day's six recording segments; the slots start null.
 */
package com.Player.Source;

public class TDevRecordPlanExWeekSect {

    public TDevRecordPlanExTimeSect[] tTimeSect=new TDevRecordPlanExTimeSect[6];		// 录像计划时间段
}
