/*
 * Reply shape with no typed body: the new protocol header h, the old interface's header and a
 * local-login flag. toJsonString serializes all of it back with fastjson, the flag included.
 */
package com.Player.web.response;

import com.Player.web.websocket.Header;
import com.alibaba.fastjson.JSON;

import java.io.Serializable;

public class ResponseCommon implements Serializable {
	private static final long serialVersionUID = -1457460381627463474L;

	public Header h;
	/**
	 * 旧接口(umeye_api)的头
	 */
	public HeaderInfo header;
	/**
	 * 是否是本地登录
	 */
	public boolean isLocalLogin = false;

	public String toJsonString() {
		return JSON.toJSONString(this);
	}

	public static class HeaderInfo implements Serializable {
		private static final long serialVersionUID = 4183016331570357261L;
		public int errorCode;
		public String sessionId;
	}
}
