/*
 * Pairs a Header with a RequestDeleteRoomsBody, and fastjson renders both as one JSON object.
 */
package com.Player.web.request;

import com.Player.web.websocket.Header;
import com.alibaba.fastjson.JSON;

public class RequestDeleteRooms {
	
	public Header h;
	public RequestDeleteRoomsBody b;
	public String toJsonString() {
		return JSON.toJSONString(this);
	}
}
