/*
 * Adds a device under a parent node on a background thread and reports the outcome through a
 * Handler. The constructor chosen sets the mode: the two UMID constructors set mode 0 (cloud add),
 * and the address/port constructor sets mode 1 (direct add). run then calls the matching
 * CommonData method. It always reloads the client from the application object.
 */
package com.Belnolia.utils;

import android.content.Context;
import android.os.Handler;
import android.util.Log;

import com.Belnolia.AppMain;
import com.Player.Core.PlayerClient;
import com.Player.Source.TFileListNode;

public class AddThread extends Thread {	
	public static final int OK = 0;
	public static final int ERROR = 1;
	public static final int update = 10;
	/**
	 * Chooses the add path in run: 0 for UMID-based cloud adds, 1 for address-based direct adds.
	 */
	int mode = 0;
	/**
	 * true为给设备发送绑定命令
	 */
	boolean isCamera;
	/**
	 * 添加的通道的父结点，此处为设备的节点
	 */
	TFileListNode parent;
	
	/**
	 * 需要添加多少个通道
	 */
	int channels;
	/**
	 * 设备名称
	 */
	String deviceName;
	/**
	 * 设备的UMID
	 */
	String Umid;
	/**
	 * 登录设备的用户名
	 */
	String username;
	/**
	 * 登录用户的密码
	 */
	String pass;
	/**
	 * 直连摄像机的地址
	 */
	String address;
	/**
	 * 直连摄像机的端口号
	 */
	int port;
	/**
	 * 直连摄像机的厂商
	 */
	int vendor;
	PlayerClient playClient;
	/**
	 * 此通道的视频码流类型
	 */
	int stream;
	/**
	 * 用于返回设备是否绑定成功
	 */
	Handler handler;
	Context context;
	AppMain appMain;
	int time = 0;

	public AddThread(Context context, PlayerClient pc, boolean isCarmera,
					 TFileListNode parent, Handler handler, String deviceName, String Umid,
					 int channels, String username, String pass, int stream) {
		super();
		this.playClient = pc;
		this.isCamera = isCarmera;
		this.parent = parent;
		this.stream = stream;
		this.channels = channels;
		this.handler = handler;
		this.deviceName = deviceName;
		this.Umid = Umid;
		this.pass = pass;
		this.username = username;
		mode = 0;
		this.context = context;
	}

	public AddThread(Context context, PlayerClient pc, boolean isCarmera,
					 TFileListNode parent, Handler handler, String deviceName,
					 String address, String port, int vendor, int channels,
					 String username, String pass, int stream) {
		super();
		this.playClient = pc;
		this.isCamera = isCarmera;
		this.parent = parent;
		this.stream = stream;
		this.channels = channels;
		this.handler = handler;
		this.deviceName = deviceName;
		this.address = address;
		// Integer.parseInt throws NumberFormatException on the caller's thread when port is not a
		// decimal integer, so construction fails.
		this.port = Integer.parseInt(port);
		this.vendor = vendor;
		this.pass = pass;
		this.username = username;
		mode = 1;
		this.context = context;
	}

	public AddThread(Context context, boolean isCarmera, TFileListNode parent,
					 Handler handler, String deviceName, String Umid, int channels,
					 String username, String pass, int stream, AppMain appMain, int time) {
		super();
		this.isCamera = isCarmera;
		this.parent = parent;
		this.stream = stream;
		this.channels = channels;
		this.handler = handler;
		this.deviceName = deviceName;
		this.Umid = Umid;
		this.pass = pass;
		this.username = username;
		mode = 0;
		this.context = context;
		this.time = time;
		this.appMain = appMain;
	}

	@Override
	public void run() {
		super.run();

		// The first two constructors leave appMain null, so it is taken from the context's
		// application, which the cast requires to be an AppMain.
		if (appMain == null) {
			appMain = (AppMain) context.getApplicationContext();
		}
		// Replaces any client passed to a constructor, so every add uses the application's client.
		playClient = appMain.getPlayerclient();
		if (mode == 0) {
			Log.d("add a Cloud camera", "deviceName:" + deviceName + " Umid:" + Umid + " username:" + username);
			int result = CommonData.AddUmeyeCloud(playClient, isCamera, parent, deviceName, Umid, channels, username, pass, stream);
			// Only a positive result counts as success; for example, a result of 0 sends ERROR
			// (what=1).
			if (result > 0) {
				handler.sendEmptyMessage(OK);
			} else {
				handler.sendEmptyMessage(ERROR);
			}
		} else {
			Log.d("add a Driect camera", "deviceName:" + deviceName + " Umid:" + Umid + " username:" + username);
			// Direct mode passes address, port and vendor in place of the UMID.
			int result = CommonData.AddUmeyeDirct(playClient, isCamera, parent, deviceName, address, port, vendor, channels, username, pass, stream);
			if (result > 0) {
				handler.sendEmptyMessage(OK);
			} else {
				handler.sendEmptyMessage(ERROR);
			}
		}
	}
}
