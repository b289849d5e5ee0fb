/*
 * Pairs a Header with a RequestAddRoomBody, and toJsonString turns both into one JSON object
 * through fastjson.
 */
package com.Player.web.request;

import com.Player.web.websocket.Header;
import com.alibaba.fastjson.JSON;

import java.io.Serializable;

public class RequestAddRoom implements Serializable {
	
	public Header h;
	public RequestAddRoomBody b;
	public String toJsonString() {
		return JSON.toJSONString(this);
	}
}
