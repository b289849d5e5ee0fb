package com.Player.Core;

import android.content.Context;

import com.Player.Source.Date_Time;
import com.Player.Source.TVideoFile;

/** Searches the recordings of a device and hands them out one by one. */
public class PlayerSearchCore {

	private final PlayerClient client;
	private long handle;

	public PlayerSearchCore(Context context) {
		client = new PlayerClient();
	}

	/**
	 * Starts a search for the recordings of a device between two times.
	 * @param fileType 0 for recordings of every type
	 * @return > 0 when recordings were found, 0 when none, < 0 when the device can't be searched
	 */
	public long SearchRecFile(String deviceId, Date_Time start, Date_Time end, int fileType, int channel, int stream) {
		Release();
		handle = client.RecFileQuery(deviceId, start, end, fileType);
		return handle;
	}

	/** The next recording found, or null after the last one. */
	public TVideoFile Camera_GetNextFile() {
		return handle > 0 ? client.RecFileGetNext(handle) : null;
	}

	public void Release() {
		if (handle > 0) {
			client.RecFileRelease(handle);
		}
		handle = 0;
	}
}
