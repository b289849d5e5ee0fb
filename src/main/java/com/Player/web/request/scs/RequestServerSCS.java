/*
 * Pairs a Header with a RequestServerBodySCS, and toJsonString renders both as one JSON object.
 */
package com.Player.web.request.scs;

import com.Player.web.websocket.Header;
import com.alibaba.fastjson.JSON;

public class RequestServerSCS {

	public Header h;
	public RequestServerBodySCS b;

	public String toJsonString() {
		return JSON.toJSONString(this);
	}
}
