package com.Belnolia.utils;

import android.content.Context;
import android.content.pm.PackageManager;
import android.support.v4.app.NotificationManagerCompat;
import android.support.v4.content.ContextCompat;
import android.telephony.TelephonyManager;

import com.Belnolia.entity.OptionInfos;
import com.Player.Source.TAlarmSetInfor;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

/** Settings file, phone identity, version and permission helpers. */
public class Utils {

	/** The saved settings, or the defaults when none are saved. */
	public static OptionInfos readOption(String path) {
		ObjectInputStream in = null;
		try {
			in = new ObjectInputStream(new FileInputStream(path));
			return (OptionInfos) in.readObject();
		} catch (Exception e) {
			return new OptionInfos();
		} finally {
			try {
				if (in != null)
					in.close();
			} catch (Exception e) {
			}
		}
	}

	public static boolean writeOption(OptionInfos option, String path) {
		ObjectOutputStream out = null;
		try {
			File parent = new File(path).getParentFile();
			if (parent != null && !parent.exists())
				parent.mkdirs();
			out = new ObjectOutputStream(new FileOutputStream(path));
			out.writeObject(option);
			return true;
		} catch (Exception e) {
			return false;
		} finally {
			try {
				if (out != null)
					out.close();
			} catch (Exception e) {
			}
		}
	}

	/** The SIM's subscriber id, or "" when it can't be read. */
	public static String getImsi(Context context) {
		try {
			TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
			String imsi = tm == null ? null : tm.getSubscriberId();
			return imsi == null ? "" : imsi;
		} catch (Exception e) {
			return "";
		}
	}

	public static String getVersionName(Context context) {
		try {
			String name = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
			return name == null ? "" : name;
		} catch (PackageManager.NameNotFoundException e) {
			return "";
		}
	}

	/** true when the permission is not granted yet (it has to be asked for). */
	public static boolean checkPermissionsValue(Context context, String permission) {
		return ContextCompat.checkSelfPermission(context, permission) != PackageManager.PERMISSION_GRANTED;
	}

	/** Does a set alarm reach this phone: alarm on and the app's notifications allowed. */
	public static boolean showIfNotify(Context context, TAlarmSetInfor info) {
		return info != null && info.bIfSetAlarm == 1
				&& NotificationManagerCompat.from(context).areNotificationsEnabled();
	}
}
