/*
 * User information reply read by TextResponse.queryUserInfo: header h and a body of profile
 * fields. sex stays an integer and birthday a string, kept as the server sends them.
 */
package com.Player.web.response;

import com.Player.web.websocket.Header;

import java.io.Serializable;

/**
 * 查询用户信息 (cmd 208)
 */
public class ResponseQueryUserInfo implements Serializable {
	private static final long serialVersionUID = -3170478935751211546L;

	public Header h;
	public Body b;

	public static class Body implements Serializable {
		private static final long serialVersionUID = 6030436366081733700L;
		public String user_id;
		public String user_name;
		public String user_email;
		public String user_phone;
		public String signature;
		public int sex;
		public String birthday;
		public String address;
		public String company;
		public String job;
	}
}
