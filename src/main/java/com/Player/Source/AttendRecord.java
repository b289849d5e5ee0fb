/*
 * Holds one person's attendance result: on-duty and off-duty status and times, counts of normal,
 * late, early and absent check-ins, and expected versus actual check-ins.
 */
package com.Player.Source;

public class AttendRecord {


    public String sLibName; // 设备名称
    public String sLibNum; //设备编号
    public int tOnDutyStat; //上班打卡状态
    public int tOffDutyStat;// 下班打卡状态
    public int iNormalNum; // 正常打卡次数
    public int iLateNum; // 迟到次数
    public int iEarlyNum; // 早退次数
    public int iAbsentNum; // 缺勤次数
    public int iLibIndex; // 库索引(由于上面设备编号可能重复,增加索引区分不同的用户库)


    /**
     * The on-duty time is split into separate week, hour, minute and second ints rather than a
     * date object; the off-duty group below uses the same layout.
     */
    public int tOnDutyTimeWeek;
    public int tOnDutyTimeHour;
    public int tOnDutyTimeMin;
    public int tOnDutyTimeSecond;


    public int tOffDutyTimeWeek;
    public int tOffDutyTimeHour;
    public int tOffDutyTimeMin;
    public int tOffDutyTimeSecond;

    public String sCheckOnDate; // 打卡时间 月日周

    public int iShouldTimes; // 应打卡次数(
    public int iActualTimes; // 实际(若日查询,则为0次或1次)
    public int iSyslistID; // 与人员中一致

    @Override
    public String toString() {
        // Lists the counters and duty times only; sCheckOnDate, iShouldTimes, iActualTimes and
        // iSyslistID do not appear in the output.
        return "AttendRecord [sLibName=" + sLibName + ", sLibNum=" + sLibNum + ", tOnDutyStat=" + tOnDutyStat
                + ", tOffDutyStat=" + tOffDutyStat + ", iNormalNum=" + iNormalNum + ", iLateNum=" + iLateNum
                + ", iEarlyNum=" + iEarlyNum + ", iAbsentNum=" + iAbsentNum + ", iLibIndex=" + iLibIndex
                + ", tOnDutyTimeWeek=" + tOnDutyTimeWeek + ", tOnDutyTimeHour=" + tOnDutyTimeHour + ", tOnDutyTimeMin="
                + tOnDutyTimeMin + ", tOnDutyTimeSecond=" + tOnDutyTimeSecond + ", tOffDutyTimeWeek=" + tOffDutyTimeWeek
                + ", tOffDutyTimeHour=" + tOffDutyTimeHour + ", tOffDutyTimeMin=" + tOffDutyTimeMin
                + ", tOffDutyTimeSecond=" + tOffDutyTimeSecond + "]";
    }
}
