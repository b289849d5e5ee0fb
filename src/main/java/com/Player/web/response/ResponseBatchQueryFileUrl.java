/*
 * Holds a Header and a ResponseBatchQueryFileUrlBody, and toJsonString writes both back out as one
 * JSON object through fastjson.
 */
package com.Player.web.response;

import com.Player.web.websocket.Header;
import com.alibaba.fastjson.JSON;

import java.io.Serializable;

public class ResponseBatchQueryFileUrl implements Serializable {

	public Header h;
	public ResponseBatchQueryFileUrlBody b;

	public String toJsonString() {
		return JSON.toJSONString(this);
	}
}
