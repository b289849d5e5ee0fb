/*
 * Reads an int from the app's default SharedPreferences, returning defValue when the key is
 * absent.
 */
package com.Belnolia.utils;

import android.content.Context;
import android.preference.PreferenceManager;

/** The app's default preferences. */
public class SharedPrefsUtil {

	public static int getValue(Context context, String key, int defValue) {
		return PreferenceManager.getDefaultSharedPreferences(context).getInt(key, defValue);
	}
}
