/*
 * Loads a device's alarm settings on a separate thread and reports them to the handler, and a null
 * result sends no message.
 */
package com.Belnolia.utils;

import android.os.Handler;
import android.os.Message;

import com.Player.Core.PlayerClient;
import com.Player.Source.TAlarmSetInfor;

public class GetAlarmSettingThread extends Thread{
	String deviceId;
	Handler handler;
	PlayerClient pc;
	int ok = 1;
	int erro = 2;
	private TAlarmSetInfor alarmInfo;
	public GetAlarmSettingThread(String deviceId,PlayerClient pc,Handler handler) {
		super();
		this.deviceId = deviceId;
		this.handler = handler;
		this.pc = pc;
	}
	@Override
	public void run() {
		alarmInfo = CommonData.GetAlarm(pc, deviceId);
		if(alarmInfo!=null){
			if(alarmInfo.bIfSetAlarm==1){
				// Only a bIfSetAlarm of exactly 1 sends what=1, and any other value sends what=2,
				// with the settings object attached in both cases.
				Message msg = Message.obtain(handler,ok,alarmInfo);
				handler.sendMessage(msg);
			}else{
				Message msg = Message.obtain(handler,erro,alarmInfo);
				handler.sendMessage(msg);
			}
		}
	}
}
