/*
 * Holds a Header and a ResponseGetSencesBody, and toJsonString serializes both to JSON through
 * fastjson.
 */
package com.Player.web.response;

import com.Player.web.websocket.Header;
import com.alibaba.fastjson.JSON;

import java.io.Serializable;

public class ResponseGetSences implements Serializable {

	public Header h;
	public ResponseGetSencesBody b;

	public String toJsonString() {
		return JSON.toJSONString(this);
	}
}
