package com.Player.Source;

public class TDevRecordPlanEx {
    public int                		iChNo;	 		// 通道号下标从 0 开始
    public TDevRecordPlanExWeekSect[]		tDevRecordPlanExWeekSects= new TDevRecordPlanExWeekSect[7];		// 一周的录像计划，7 天，周日为下标0
    public int                      bOpenAudio;     //0关 1开
    public int                      iRecStream;//录像流 0主码流 1子码流
    public boolean	bRedundancy; // 录像冗余
    public String 					sRecordMode; //录像模式 移动侦测存sd卡 循环覆盖
    public int 						iRecState; //录像状态计划录像开启
    public int                      iPacketLength; //录像长度 5 10 15
    public int 						iPreRecord;	 // 预录时间 s为单位

    public boolean                 bOpenGeneral;
    public boolean                 bOpenInputAlarm;
    public boolean                 bOpenCheckAlarm;

    public TDevRecordPlanEx() {
        bRedundancy= false;
        iPacketLength=0;

    }

}
