/*
 * STAND-IN for the vendor's native RTS/P2P relay client (JNI) used in local mode and for AP set-up. It loads no
 * native library and opens no socket: creating the client gives a handle; the LAN search finds the cameras
 * put on the PlayerClient stand-in (see the comment at the top of PlayerClient).
 */
package com.Player.Core;

import com.Player.Source.TSearchDev;

public class RtsCustomClient {

	private long handle;
	private final PlayerClient search = new PlayerClient();
	private static long nextHandle = 1;

	public RtsCustomClient() {
	}

	/** Starts the relay client for host:port; its handle. */
	public long PlayerClient_RTS_CreateClient(String host, int port) {
		synchronized (RtsCustomClient.class) {
			handle = nextHandle++;
			return handle;
		}
	}

	/** 2 when the relay client runs, 0 when there is none. */
	public int QueryP2pServerConnState() {
		return handle != 0 ? 2 : 0;
	}

	public int StartSearchDev(int timeoutSeconds) {
		return search.StartSearchDev(timeoutSeconds);
	}

	public TSearchDev SearchDevByIndex(int index) {
		return search.SearchDevByIndex(index);
	}

	public void StopSearchDev() {
		search.StopSearchDev();
	}
}
