/*
 * Static helpers for an app that uses a push SDK: one starts the SDK with the demo push and intent
 * service classes, two report whether this app is in the foreground in different ways, and one
 * collects the Activity classes declared in a package's manifest. None of the methods read or
 * write the static fields, so they can be called in any order.
 */
package com.qq.xgdemo.receiver;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.ActivityManager.RunningAppProcessInfo;
import android.app.ActivityManager.RunningTaskInfo;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.PackageManager.NameNotFoundException;
import android.util.Log;

import com.getui.demo.DemoIntentService;
import com.getui.demo.DemoPushService;
import com.igexin.sdk.PushManager;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class AlarmUtils {
	public  static boolean isRecived = true;// 标志：是否收到推送的通知

	public static String GETUI_CID = "";

	/**
	 * Initializes the push manager with DemoPushService first, then registers DemoIntentService as
	 * the class that receives push events.
	 */
	public static void openPush(Context context) {
		Log.d("GetuiSdkDemo",
				"getui initialize&registerPushIntentService ------------- ");
		PushManager.getInstance().initialize(context, DemoPushService.class);
		com.igexin.sdk.PushManager.getInstance().registerPushIntentService(
				context, DemoIntentService.class);
	}

	// 设置文件路径
	public static final String SETTING_PATH = "/sdcard/iHoGuard/setting.dat";

	/**
	 * Scans the running processes for one whose name equals this package name and whose importance
	 * is IMPORTANCE_FOREGROUND. A null process list is reported as background, and a process whose
	 * name differs from the package name never matches.
	 */
	public static boolean isAppOnForeground1(Context context) {

		ActivityManager activityManager = (ActivityManager) context
				.getSystemService(Context.ACTIVITY_SERVICE);

		String packageName = context.getPackageName();

		List<RunningAppProcessInfo> appProcesses = activityManager
				.getRunningAppProcesses();

		if (appProcesses == null) {
			Log.i("isBackground", "处于后台");
			return false;
		}
		for (RunningAppProcessInfo appProcess : appProcesses) {

			if (appProcess.processName.equals(packageName)
					&& appProcess.importance == RunningAppProcessInfo.IMPORTANCE_FOREGROUND) {

				Log.i("isBackground", "处于前台");
				return true;

			}

		}
		Log.i("isBackground", "处于后台");
		return false;

	}

	/**
	 * Asks for only one running task, the top one, and compares the package of its top activity
	 * with this app's package. An empty task list counts as background.
	 */
	public static boolean isAppOnForeground(Context context) {

		ActivityManager am = (ActivityManager) context
				.getSystemService(Context.ACTIVITY_SERVICE);
		List<RunningTaskInfo> list = am.getRunningTasks(1);
		if (list.size() > 0) {
			String currentActivityName = list.get(0).topActivity
					.getShortClassName();
			Log.i("isAppOnForeground1", currentActivityName);
			if (context.getPackageName().equals(list.get(0).topActivity.getPackageName())) {
				Log.i("isBackground", "处于前台");
				return true;
			}
		}
		Log.i("isBackground", "处于后台");
		Log.i("isAppOnForeground1", "isAppOnForeground1:" + false);
		return false;

	}

	/**
	 * Reads the activities declared for pkgName, loads each one by name with Class.forName and
	 * keeps only subclasses of Activity. Names that cannot be loaded are logged and skipped. An
	 * unknown package is logged, and the method still returns the empty list, so the result is
	 * never null.
	 */
	public static List<Class> getActivitiesClass(Context context, String pkgName) {

		List<Class> ret = new ArrayList<Class>();
		PackageInfo pkgInfo = null;
		try {
			pkgInfo = context.getPackageManager().getPackageInfo(pkgName,
					PackageManager.GET_ACTIVITIES);
			if (pkgInfo.activities != null) {
				Log.d("getActivitiesClass", "Found "
						+ pkgInfo.activities.length
						+ " activity in the AndrodiManifest.xml");
				for (ActivityInfo activity : pkgInfo.activities) {
					try {
						Class<?> activityClass = Class
								.forName(activity.name);
						//验证这个class是不是Activity的子类，如果不是的话就不加入List
						if (Activity.class
								.isAssignableFrom(activityClass)) {
							ret.add(activityClass);
							Log.d("getActivitiesClass", activity.name
									+ "...OK");
						}

					} catch (ClassNotFoundException e) {
						Log.d("getActivitiesClass", "Class Not Found:"
								+ activity.name);
					}
				}

				Log.d("getActivitiesClass", "Filter out, left " + ret.size()
						+ " activity," + Arrays.toString(ret.toArray()));
			}
		} catch (NameNotFoundException e) {
			e.printStackTrace();
		}

		return ret;
	}

}
