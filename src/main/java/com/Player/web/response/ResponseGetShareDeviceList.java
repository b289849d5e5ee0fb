/*
 * Pairs a Header with a ResponseGetShareDeviceListBody and renders both as JSON with fastjson.
 */
package com.Player.web.response;

import com.Player.web.websocket.Header;
import com.alibaba.fastjson.JSON;

import java.io.Serializable;

public class ResponseGetShareDeviceList implements Serializable {
	/**
	 * The explicit id keeps Java-serialized instances compatible.
	 */
	private static final long serialVersionUID = -2593198517431617619L;
	
	public Header h;
	public ResponseGetShareDeviceListBody b;
	public String toJsonString() {
		return JSON.toJSONString(this);
	}
}
