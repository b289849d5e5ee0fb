/*
 * Seven AttendTime slots, with Sunday at index 0; the slots start null and must be assigned before
 * use.
 */
package com.Player.Source;

import java.util.Arrays;

public class AttendTimeWeek {
    public AttendTime[] attendTimes = new AttendTime[7];// 上班时间(周日是第0个，周一是第1个) 若bEnable为true，上下班时间有效

    @Override
    public String toString() {
        return "AttendTimeWeek [attendTimes=" + Arrays.toString(attendTimes) + "]";
    }


}
