/*
 * Query parameters for attendance records: date range, person name and number, channel, paging
 * position, and whether to fetch daily records or statistics.
 */
package com.Player.Source;

public class AttendRecordRequest {
    /**
     * Dates are plain strings; nothing in this class checks their format.
     */
    public String i_sStartTime; //开始时间 格式为:yyyy-mm-dd
    public String i_sEndTime; //结束时间 格式为:yyyy-mm-dd
    public String i_sLibName; //名称
    public String i_sLibNum; //编号
    public int i_iChannel; //通道号，以0开始
    public int i_iPage; //查询页数
    public int i_iPageCount; //总条目数
    public int i_iQueryOrPaged; //0表示新查询；1表示往前翻页；2表示往后翻页
    public int i_iQuerySomedayOrStatistic; //0表示按天查询打卡记录；1表示按照考勤统计查询打卡记录


    @Override
    public String toString() {
        // i_iChannel is not included in this text.
        return "AttendRecordRequest [i_sStartTime=" + i_sStartTime + ", i_sEndTime=" + i_sEndTime + ", i_sLibName="
                + i_sLibName + ", i_sLibNum=" + i_sLibNum + ", i_iPage=" + i_iPage + ", i_iPageCount=" + i_iPageCount
                + ", i_iQueryOrPaged=" + i_iQueryOrPaged + ", i_iQuerySomedayOrStatistic=" + i_iQuerySomedayOrStatistic
                + "]";
    }
}
