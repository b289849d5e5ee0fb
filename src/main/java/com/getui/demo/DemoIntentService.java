package com.getui.demo;

import android.app.IntentService;
import android.content.Intent;
import android.util.Log;

/** The app's Getui intent service: receives the client id and pass-through messages Getui hands to it. */
public class DemoIntentService extends IntentService {

	public DemoIntentService() {
		super("DemoIntentService");
	}

	@Override
	protected void onHandleIntent(Intent intent) {
		if (intent == null)
			return;
		Log.d("GetuiSdkDemo", "DemoIntentService: clientid=" + intent.getStringExtra("clientid")
				+ ", payload=" + intent.getStringExtra("payload"));
	}
}
