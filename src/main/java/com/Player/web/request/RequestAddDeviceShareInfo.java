/*
 * Pairs a header h with a device-share body b; toJsonString writes both fields out as one fastjson
 * JSON object.
 */
package com.Player.web.request;

import com.Player.web.websocket.Header;
import com.alibaba.fastjson.JSON;

import java.io.Serializable;

public class RequestAddDeviceShareInfo implements Serializable {

	public Header h;
	public RequestAddDeviceShareInfoBody b;
	public String toJsonString() {
		return JSON.toJSONString(this);
	}
}
