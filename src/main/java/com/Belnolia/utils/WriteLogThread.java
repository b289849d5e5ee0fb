/*
 * Daemon thread that checks the client's login flag once a second and appends a timestamped line
 * to the log file when the flag changes. The first check is always written. Each run marks itself
 * as the running one, so an older loop ends at its next check.
 */
package com.Belnolia.utils;

import android.os.Environment;

import com.Player.Core.PlayerClient;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Writes the SDK client's login state to the log file goldnet/log/client.log on the SD card each time it changes,
 * until isRun is cleared or a newer one starts.
 */
public class WriteLogThread extends Thread {
	public static volatile boolean isRun;
	private static volatile WriteLogThread running;
	private final PlayerClient client;

	public WriteLogThread(PlayerClient client) {
		this.client = client;
		setDaemon(true);
		setName("WriteLogThread");
	}

	@Override
	public void run() {
		isRun = true;
		running = this;
		// last stays null until the first check, so the starting state is always logged.
		Boolean last = null;
		while (isRun && running == this) {
			// A null client counts as logged out.
			boolean login = client != null && client.IsLogin();
			if (last == null || last != login) {
				write("client login=" + login);
				last = login;
			}
			try {
				Thread.sleep(1000);
			} catch (InterruptedException e) {
				// An interrupt ends the loop at once.
				break;
			}
		}
	}

	/**
	 * The line is dropped if storage isn't mounted or the folder can't be made; the file is opened
	 * for append and closed after each line.
	 */
	private static void write(String line) {
		if (!Utility.isSDCardAvaible())
			return;
		File dir = new File(Environment.getExternalStorageDirectory(), "goldnet/log");
		if (!dir.isDirectory() && !dir.mkdirs())
			return;
		FileWriter out = null;
		try {
			out = new FileWriter(new File(dir, "client.log"), true);
			out.write(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).format(new Date()) + " " + line + "\n");
		} catch (IOException e) {
		} finally {
			try {
				if (out != null)
					out.close();
			} catch (IOException e) {
			}
		}
	}
}
