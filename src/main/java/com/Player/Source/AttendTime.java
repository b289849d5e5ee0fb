/*
 * One day's working hours as hour and minute ints, with bEnable saying whether those hours apply.
 */
package com.Player.Source;

public class AttendTime {
    public boolean bEnable;
    public int tOnDutyTimeHour; // 上班时间(时)
    public int tOnDutyTimeMin; //  上班时间(分)
    public int tOffDutyTimeHour;// 下班时间(时)
    public int tOffDutyTimeMin; // 下班时间(分)
    public AttendTime() {
        // Java already defaults it to false; the hour and minute fields start at 0.
        bEnable = false;
    }

    @Override
    public String toString() {
        return "AttendTime [bEnable=" + bEnable + ", tOnDutyTimeHour=" + tOnDutyTimeHour + ", tOnDutyTimeMin="
                + tOnDutyTimeMin + ", tOffDutyTimeHour=" + tOffDutyTimeHour + ", tOffDutyTimeMin=" + tOffDutyTimeMin
                + "]";
    }

}
