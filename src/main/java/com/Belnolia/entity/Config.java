/*
 * Holds app-wide constants for file extensions, storage paths and update settings, plus mutable
 * static state: optionInfos and the three per-user directories, which stay empty strings until
 * InitUserDir fills them.
 */
package com.Belnolia.entity;

import android.annotation.SuppressLint;

import com.Belnolia.utils.Utility;

@SuppressLint("SdCardPath")
public class Config {

	public final static String IAMGE_EX = "jpeg";
	public final static String VIDEO_EX = "mp4";

	public static OptionInfos optionInfos; // 配置信息

	private static final String IMAGE_DIR = "/sdcard/goldnet/Snap/";
	private static final String VIDEO_DIR = "/sdcard/goldnet/Video/";
	private static final String THUMB_DIR = "/sdcard/goldnet/thumb/";

	public static String UserImageDir = "";
	public static String UserVideoDir = "";
	public static String ThumbDir = "";

	public final static String SETTING_PATH = "/sdcard/goldnet/setting.dat";

	public final static String LOG_PATH = "/sdcard/com.goldnet/device/";

	// 更新文件下载地址
	public static final String UPDATE_APK_PATH = "/sdcard/NewMEye/UpdateAPK/";
	// 更新文件下载名字
	public static final String UPDATE_APK_NAME = "update.apk";
	// 更新版本检测的URL
	public static final String UPDATE_URL = "http://update.example/liveupdate.aspx?p=app_android";

	/**
	 * 初始化用户文件夹信息
	 * 
	 * @param server
	 * @param user
	 * @param port
	 */
	public static void InitUserDir(String server, String user, String port) {
		// Each directory is its base path plus the same name built by Utility.ToFileName from
		// server, user and port, ending in a slash so file names can be appended directly; calling
		// again with another login replaces all three.
		UserImageDir = IMAGE_DIR + Utility.ToFileName(server, user, port) + "/";
		UserVideoDir = VIDEO_DIR + Utility.ToFileName(server, user, port) + "/";
		ThumbDir = THUMB_DIR + Utility.ToFileName(server, user, port) + "/";
	}

}
