/*
 * Follows the same flow as the cancel counterpart but passes 1 as the first alarmSettings
 * argument. It sends the given parameters, the fixed code list 1 to 6 and a one-element array with
 * the device id. The caller's handler gets what 0 on success or 1 on any failure.
 */
package com.Belnolia.thread;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.Belnolia.AppMain;
import com.Player.web.response.ResponseCommon;
import com.Player.web.websocket.ClientCoreSCS;
import com.Player.web.websocket.WebRequestSCS;

public class SetAlarmPushThread {
	AppMain appMain;
	Handler handler;
	String parameters;
	String deviceId;

	public SetAlarmPushThread(Context context, String deviceid, String parameters, Handler handler) {
		this.deviceId = deviceid;
		this.handler = handler;
		this.parameters = parameters;
	}

	@SuppressLint("HandlerLeak")
	public void start() {
		int[] list = new int[6];
		list[0] = 1;
		list[1] = 2;
		list[2] = 3;
		list[3] = 4;
		list[4] = 5;
		list[5] = 6;
		String[] plist = new String[1];
		plist[0] = deviceId;
		// Success needs a non-null response with a header whose e equals SERVER_RESPONSE_SUCCEED;
		// the inner Handler runs on the Looper of the thread calling start.
		ClientCoreSCS.getInstance().alarmSettings(1, parameters, list, new Handler() {
			public void handleMessage(Message msg) {
				ResponseCommon res = (ResponseCommon) msg.obj;
				if (res != null && res.h != null && res.h.e == WebRequestSCS.SERVER_RESPONSE_SUCCEED) {
					handler.sendEmptyMessage(0);
				} else {
					handler.sendEmptyMessage(1);
				}
			};
		}, plist);
	}

}
