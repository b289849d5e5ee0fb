/*
 * Server address reply carrying the same B host and port set either as b under the new header h or
 * as body under the old header. fastjson fills whichever pair the text holds and leaves the other
 * null.
 */
package com.Player.web.response;

import com.Player.web.websocket.Header;

import java.io.Serializable;

/**
 * 获取服务器回复 (旧接口)
 */
public class ResponseServer implements Serializable {
	private static final long serialVersionUID = 8000355196213620213L;

	public Header h;
	public B b;
	public ResponseCommon.HeaderInfo header;
	public B body;

	public static class B implements Serializable {
		private static final long serialVersionUID = -7433409735536283312L;
		public String ust_ip;
		public int ust_port;
		public String auth_ip;
		public int http_port;
		public String cloud_ip;
		public int cloud_port;
		public String ssl_domain;
		public int ssl_port;
	}
}
