/*
 * Wraps a Header and a ResponseFileDetailBody so toJsonString can emit both as one JSON object
 * keyed h and b.
 */
package com.Player.web.response;

import com.Player.web.websocket.Header;
import com.alibaba.fastjson.JSON;

import java.io.Serializable;

public class ResponseFileDetail implements Serializable {

	public Header h;
	public ResponseFileDetailBody b;

	public String toJsonString() {
		return JSON.toJSONString(this);
	}
}
