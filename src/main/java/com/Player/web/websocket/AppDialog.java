/*
 * Builds an AlertDialog from a context, title, message and button labels, shows it at once, and
 * returns the shown dialog so callers can dismiss it later. The three overloads differ only in
 * buttons: positive only, positive plus a negative that just closes, or both with listeners.
 */
package com.Player.web.websocket;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

public class AppDialog {
	/**
	 * Passing null as the negative listener means tapping that button only dismisses the dialog.
	 */
	public static AlertDialog showDialog(Context context, String title, String message, String positiveText, String negativeText, DialogInterface.OnClickListener positiveListener) {
		return new AlertDialog.Builder(context)
				.setTitle(title)
				.setMessage(message)
				.setPositiveButton(positiveText, positiveListener)
				.setNegativeButton(negativeText, null)
				.show();
	}
	public static AlertDialog showDialog(Context context, String title, String message, String positiveText, DialogInterface.OnClickListener positiveListener) {
		return new AlertDialog.Builder(context)
				.setTitle(title)
				.setMessage(message)
				.setPositiveButton(positiveText, positiveListener)
				.show();
	}
	public static AlertDialog showDialog(Context context, String title, String message, String positiveText, String negativeText, DialogInterface.OnClickListener positiveListener, DialogInterface.OnClickListener negativeListener) {
		return new AlertDialog.Builder(context)
				.setTitle(title)
				.setMessage(message)
				.setPositiveButton(positiveText, positiveListener)
				.setNegativeButton(negativeText, negativeListener)
				.show();
	}
}
