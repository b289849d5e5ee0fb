package com.getui.demo;

import android.app.IntentService;
import android.content.Intent;
import android.util.Log;

import com.qq.xgdemo.receiver.AlarmUtils;

/** The app's Getui intent service: receives the client id and pass-through messages Getui hands to it. */
public class DemoIntentService extends IntentService {

	public DemoIntentService() {
		super("DemoIntentService");
	}

	@Override
	protected void onHandleIntent(Intent intent) {
		if (intent == null)
			return;
		if (intent.getStringExtra("clientid") != null)
			AlarmUtils.GETUI_CID = intent.getStringExtra("clientid");
		Log.d("GetuiSdkDemo", "DemoIntentService: clientid=" + intent.getStringExtra("clientid")
				+ ", payload=" + intent.getStringExtra("payload"));
	}
}
