/*
 * Wraps a Header and a RequestBatchQueryFileUrlBody so toJsonString can emit both as one JSON
 * object keyed h and b.
 */
package com.Player.web.request;

import com.Player.web.websocket.Header;
import com.alibaba.fastjson.JSON;

import java.io.Serializable;

public class RequestBatchQueryFileUrl implements Serializable {

	public Header h;
	public RequestBatchQueryFileUrlBody b;
	public String toJsonString() {
		return JSON.toJSONString(this);
	}
}
