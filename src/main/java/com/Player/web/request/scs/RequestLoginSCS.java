/*
 * Pairs a Header with a RequestLoginBodySCS, and toJsonString emits both as one JSON object.
 */
package com.Player.web.request.scs;

import com.Player.web.websocket.Header;
import com.alibaba.fastjson.JSON;

public class RequestLoginSCS {

	public Header h;
	public RequestLoginBodySCS b;

	public String toJsonString() {
		return JSON.toJSONString(this);
	}
}
