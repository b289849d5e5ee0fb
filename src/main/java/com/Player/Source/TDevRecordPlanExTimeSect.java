/*
 * One recording time segment: begin and end times and three flags for general, input-alarm and
 * check-alarm recording.
 */
package com.Player.Source;

public class TDevRecordPlanExTimeSect {
    public TDateTime tBeginTime;	// 时间段开始时间
    public TDateTime tEndTime; 	// 时间段结束时间
    public boolean                 bOpenGeneral;
    public boolean                 bOpenInputAlarm;
    public boolean                 bOpenCheckAlarm;
}
