/*
 * Wraps a Header and a RequestGetDeviceShareInfoBody, and toJsonString turns both into a single
 * fastjson JSON object.
 */
package com.Player.web.request;

import com.Player.web.websocket.Header;
import com.alibaba.fastjson.JSON;

import java.io.Serializable;

public class RequestGetDeviceShareInfo implements Serializable {
	
	public Header h;
	public RequestGetDeviceShareInfoBody b;
	public String toJsonString() {
		return JSON.toJSONString(this);
	}
}
