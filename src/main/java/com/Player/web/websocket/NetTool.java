/*
 * Tests reachability by opening a TCP connection with a timeout. HostConnectable tries each
 * resolved address in turn, and isNetWorkAvailable runs the check on a new thread and reports
 * through a Handler.
 */
package com.Player.web.websocket;

import android.os.Handler;
import android.text.TextUtils;

import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.Socket;

/**
 * 网络可达性检测；只检测配置的服务器 (WebRequestSCS.aHost:WebRequestSCS.PORT)，不访问其它固定地址
 */
public class NetTool {
	/**
	 * Timeout in milliseconds; public and mutable, so a change affects every later check.
	 */
	public static int CONNECT_TIME_OUT = 3000;

	/**
	 * host:port 能否建立 TCP 连接
	 */
	public static boolean isHostConnectable(String host, int port) {
		if (TextUtils.isEmpty(host)) {
			return false;
		}
		// The socket is closed in finally either way; any exception, such as a timeout or
		// unresolved host, means unreachable.
		Socket socket = new Socket();
		try {
			socket.connect(new InetSocketAddress(host, port), CONNECT_TIME_OUT);
			return true;
		} catch (Exception e) {
			return false;
		} finally {
			try {
				socket.close();
			} catch (Exception e) {
			}
		}
	}

	/**
	 * 域名解析出的地址中第一个能连接 port 的 IP，都不能连接时返回 ""
	 */
	public static String HostConnectable(String host, int port) {
		if (TextUtils.isEmpty(host)) {
			return "";
		}
		try {
			// Each address can use a full timeout, so three dead addresses can block about 9
			// seconds.
			InetAddress[] addresses = InetAddress.getAllByName(host);
			for (InetAddress address : addresses) {
				String ip = address.getHostAddress();
				if (isHostConnectable(ip, port)) {
					return ip;
				}
			}
		} catch (Exception e) {
		}
		return "";
	}

	/**
	 * 后台检测配置的服务器是否可达，结果 what=1 可达，what=0 不可达
	 */
	public static void isNetWorkAvailable(final Handler handler) {
		new Thread() {
			@Override
			public void run() {
				String host = WebRequestSCS.aHost;
				boolean available = isHostConnectable(host, WebRequestSCS.PORT);
				handler.sendEmptyMessage(available ? 1 : 0);
			}
		}.start();
	}
}
