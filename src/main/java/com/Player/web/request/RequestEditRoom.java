/*
 * Holds a Header and a RequestEditRoomBody, and toJsonString serializes the whole object to JSON
 * with fastjson.
 */
package com.Player.web.request;

import com.Player.web.websocket.Header;
import com.alibaba.fastjson.JSON;

import java.io.Serializable;

public class RequestEditRoom implements Serializable {
	public Header h;
	public RequestEditRoomBody b;
	public String toJsonString() {
		return JSON.toJSONString(this);
	}
}
