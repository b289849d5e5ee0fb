// Stands in for com.igexin.sdk.PushManager of the Getui push SDK (not served): a plain local stand-in. initialize
// starts the app's push service, registerPushIntentService hands the client id on to the app's intent service, and getClientid
// hands out this installation's client id (made once and kept in the app's preferences) once initialized.
package com.igexin.sdk;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import java.util.UUID;

public class PushManager {
	private static final String PREFS = "getui_stand_in";
	private static PushManager instance;

	private Class<?> pushService;

	public static synchronized PushManager getInstance() {
		if (instance == null)
			instance = new PushManager();
		return instance;
	}

	public void initialize(Context context, Class pushServiceClass) {
		pushService = pushServiceClass;
		SharedPreferences sp = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
		if (!sp.contains("clientid"))
			sp.edit().putString("clientid", UUID.randomUUID().toString().replace("-", "")).apply();
		try {
			context.startService(new Intent(context, pushServiceClass));
		} catch (RuntimeException e) {
			// a background start may be refused; the id stays valid
		}
	}

	public void registerPushIntentService(Context context, Class intentServiceClass) {
		String cid = getClientid(context);
		if (cid != null)
			context.startService(new Intent(context, intentServiceClass).putExtra("clientid", cid));
	}

	/** The client id, or null before initialize. */
	public String getClientid(Context context) {
		if (pushService == null)
			return null;
		return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).getString("clientid", null);
	}
}
