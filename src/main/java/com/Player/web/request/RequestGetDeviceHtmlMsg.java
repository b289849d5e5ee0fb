/*
 * Holds a Header and a RequestGetDeviceHtmlMsgBody and renders them as JSON with fastjson.
 */
package com.Player.web.request;

import com.Player.web.websocket.Header;
import com.alibaba.fastjson.JSON;

import java.io.Serializable;

public class RequestGetDeviceHtmlMsg implements Serializable {
	/**
	 * The fixed id keeps Java deserialization working across compatible field edits.
	 */
	private static final long serialVersionUID = 6650133367495555144L;
	public Header h;
	public RequestGetDeviceHtmlMsgBody b;
	public String toJsonString() {
		return JSON.toJSONString(this);
	}
}
