/*
 * Static logger that sends each message to logcat and, once IniteWriteLog has picked a file, also
 * appends a timestamped line there. The isShow flag gates both outputs. Initialization and file
 * writes share the class lock, so lines from different threads don't interleave.
 */
package com.Player.Source;

import android.content.Context;
import android.util.Log;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * SDK 日志输出；IniteWriteLog 之后同时写入日志文件
 */
public class LogOut {
	public static boolean isShow = true;
	private static File logFile;

	/**
	 * @param context 上下文
	 * @param logPath 日志文件路径, 为空时使用应用私有目录下的 sdk_log.txt
	 */
	public static synchronized void IniteWriteLog(Context context, String logPath) {
		// A null or empty path falls back to sdk_log.txt in the app's files directory; missing
		// parent directories are created.
		if (logPath == null || logPath.length() == 0) {
			logFile = new File(context.getFilesDir(), "sdk_log.txt");
		} else {
			logFile = new File(logPath);
		}
		File dir = logFile.getParentFile();
		if (dir != null && !dir.exists()) {
			dir.mkdirs();
		}
	}

	private static synchronized void write(String level, String tag, String msg) {
		if (logFile == null) {
			return;
		}
		try {
			// The file is opened in append mode and closed for each message. A line holds
			// month-day, time with milliseconds, then level/tag: message.
			FileWriter writer = new FileWriter(logFile, true);
			writer.write(new SimpleDateFormat("MM-dd HH:mm:ss.SSS", Locale.US).format(new Date()) + " " + level + "/" + tag + ": " + msg + "\n");
			writer.close();
		} catch (IOException e) {
			// Any I/O error turns file logging off until IniteWriteLog is called again; logcat
			// output continues.
			logFile = null;
		}
	}

	public static void d(String tag, String msg) {
		if (isShow) {
			Log.d(tag, msg);
			write("D", tag, msg);
		}
	}

	public static void e(String tag, String msg) {
		if (isShow) {
			Log.e(tag, msg);
			write("E", tag, msg);
		}
	}

	public static void i(String tag, String msg) {
		if (isShow) {
			Log.i(tag, msg);
			write("I", tag, msg);
		}
	}

	public static void w(String tag, String msg) {
		if (isShow) {
			Log.w(tag, msg);
			write("W", tag, msg);
		}
	}
}
