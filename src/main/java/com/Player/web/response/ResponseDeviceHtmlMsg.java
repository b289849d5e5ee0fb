/*
 * Holds a Header and a ResponseDeviceHtmlMsgBody and renders them as JSON with fastjson.
 */
package com.Player.web.response;

import com.Player.web.websocket.Header;
import com.alibaba.fastjson.JSON;

import java.io.Serializable;

public class ResponseDeviceHtmlMsg implements Serializable {
	/**
	 * The fixed id keeps Java deserialization stable across compatible field edits.
	 */
	private static final long serialVersionUID = 8255236789537523140L;
	
	public Header h;
	public ResponseDeviceHtmlMsgBody b;
	public String toJsonString() {
		return JSON.toJSONString(this);
	}
}
