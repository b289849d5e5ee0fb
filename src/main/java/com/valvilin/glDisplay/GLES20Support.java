/*
 * Checks whether the device reports OpenGL ES 2.0, and can show a dialog that cannot be dismissed
 * and ends the activity when it is not supported.
 */
package com.valvilin.glDisplay;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.pm.ConfigurationInfo;

/**
 * 检查设备是否支持 OpenGL ES 2.0
 */
public class GLES20Support {

	public static boolean detectOpenGLES20(Context context) {
		ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
		ConfigurationInfo info = am.getDeviceConfigurationInfo();
		// reqGlEsVersion keeps the major version in its upper 16 bits, so 0x20000 means 2.0.
		return info.reqGlEsVersion >= 0x20000;
	}

	public static void getNoSupportGLES20Dialog(final Activity activity) {
		AlertDialog.Builder b = new AlertDialog.Builder(activity);
		// Not cancelable, so the only way out is the Exit button, which finishes the activity.
		b.setCancelable(false);
		b.setTitle("OpenGL ES 2.0");
		b.setMessage("This device does not support OpenGL ES 2.0, so the video cannot be shown.");
		b.setNegativeButton("Exit", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				activity.finish();
			}
		});
		b.create().show();
	}
}
