/*
 * Blocks in NetTool.isHostConnectable on the thread that runs it, for up to the connect timeout,
 * then sends what 1 or 0 to the handler.
 */
package com.Player.web.websocket;

import android.os.Handler;

/**
 * 检测 host:port 是否可连接，结果 what=1 可连接，what=0 不可连接
 */
public class HostConnectableRunable implements Runnable {
	private String host;
	private int port;
	private Handler handler;

	public HostConnectableRunable(String host, int port, Handler handler) {
		this.host = host;
		this.port = port;
		this.handler = handler;
	}

	@Override
	public void run() {
		handler.sendEmptyMessage(NetTool.isHostConnectable(host, port) ? 1 : 0);
	}
}
