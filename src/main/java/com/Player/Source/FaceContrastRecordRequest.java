package com.Player.Source;

public class FaceContrastRecordRequest {
    public String i_sStartTime; //开始时间 格式为:yyyy-mm-dd
    public String i_sEndTime; //结束时间 格式为:yyyy-mm-dd
    public String i_sLibName; //名称
    public int i_sLibMode; //0表示陌生人；1表示比对报警
    public String i_sLibNum; //编号
    public int i_iChannel; //通道号，以0开始
    public int i_iPage; //查询页数
    public int i_iPageCount; //总条目数
    public int i_iQueryOrPaged; //0表示新查询；1表示往前翻页；2表示往后翻页

}
