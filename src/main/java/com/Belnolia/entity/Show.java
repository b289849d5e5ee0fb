/*
 * Two overloads show a short toast in the given context, one from a string resource id and one
 * from literal text.
 */
package com.Belnolia.entity;

import android.content.Context;
import android.widget.Toast;

/** Toast helper of the screens. */
public class Show {

	public static void toast(Context context, int resId) {
		Toast.makeText(context, resId, Toast.LENGTH_SHORT).show();
	}

	public static void toast(Context context, String text) {
		Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
	}
}
