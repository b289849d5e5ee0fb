/*
 * STAND-IN for the vendor's native stream/P2P client (libNewAllStreamParser JNI): the client of the P2P relay
 * (RTS_CreateClient) and the device pre-connection (Create_Camera/Camera_Connect). It loads no native library and
 * opens no socket: creating the relay client just records the address, and Camera_Connect checks the connection
 * parameters against the cameras put on the PlayerClient stand-in (see the comment at the top of PlayerClient).
 */
package com.stream;

import com.Player.Core.PlayerClient;
import com.Player.Source.TDevNodeInfor;

import java.util.ArrayList;
import java.util.List;

public class NewAllStreamParser {

	public static boolean saveModeisRun;
	public static String sDevVendorFlag;
	public static String CustomFlag;
	public static int clientFlagNum;
	/** handle of the relay client, 0 when there is none */
	public static long hMonClient;

	private static String relayAddress;
	private static int relayPort;
	private static long nextHandle = 1;
	private static final List<String> log = new ArrayList<String>();

	private String connectParams;
	private long camera;

	public NewAllStreamParser() {
	}

	private static synchronized void log(String line) {
		log.add(line);
	}

	public static synchronized void SetVendorClientFlag(String vendorFlag, String customFlag) {
		sDevVendorFlag = vendorFlag;
		CustomFlag = customFlag;
	}

	public static void kedaOffset(String devId) {
		log("kedaOffset " + devId);
	}

	/** Starts the relay client for host:port; its handle. */
	public long RTS_CreateClient(String host, int port) {
		synchronized (NewAllStreamParser.class) {
			relayAddress = host;
			relayPort = port;
			hMonClient = nextHandle++;
			log("RTS_CreateClient " + host + ":" + port + " -> " + hMonClient);
			return hMonClient;
		}
	}

	public int RTS_DestroyClient() {
		synchronized (NewAllStreamParser.class) {
			log("RTS_DestroyClient " + relayAddress + ":" + relayPort);
			hMonClient = 0;
			relayAddress = null;
			return 0;
		}
	}

	/** The log lines kept so far (what is ignored), joined by new lines. */
	public String CLTGetLogData(int what) {
		synchronized (NewAllStreamParser.class) {
			StringBuilder sb = new StringBuilder();
			for (String l : log) {
				sb.append(l).append('\n');
			}
			return sb.toString();
		}
	}

	/** 2 when the relay client runs, 0 when there is none. */
	public int QueryP2pServerConnState() {
		synchronized (NewAllStreamParser.class) {
			return hMonClient != 0 ? 2 : 0;
		}
	}

	public int SetDevP2pConnTimeout(int timeout) {
		return 0;
	}

	/** Takes a device's connection parameters (conn_params JSON); a handle, or 0 when they are empty. */
	public long Create_Camera(String params) {
		if (params == null || params.trim().length() == 0) {
			return 0;
		}
		synchronized (NewAllStreamParser.class) {
			connectParams = params;
			camera = nextHandle++;
			return camera;
		}
	}

	/**
	 * Connects to the camera of the connection parameters: 1, or -101 (user) / -102 (password) / -1 (no such
	 * camera, or a P2P camera while no relay client runs).
	 */
	public long Camera_Connect() {
		if (camera == 0) {
			return -1;
		}
		TDevNodeInfor info = TDevNodeInfor.changeToTDevNodeInfor(connectParams, 0);
		PlayerClient.Camera c = PlayerClient.findCamera(connectParams);
		long ret;
		if (c == null || (info.pDevId != null && info.pDevId.length() > 0 && QueryP2pServerConnState() != 2)) {
			ret = -1;
		} else if (!c.user.equals(info.pDevUser)) {
			ret = -101;
		} else if (!c.password.equals(info.pDevPwd == null ? "" : info.pDevPwd)) {
			ret = -102;
		} else {
			ret = 1;
		}
		log("Camera_Connect " + (c == null ? connectParams : c.id) + " -> " + ret);
		return ret;
	}
}
