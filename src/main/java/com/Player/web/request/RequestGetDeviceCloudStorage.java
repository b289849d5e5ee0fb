/*
 * Pairs a Header with a RequestGetDeviceCloudStorageBody, and toJsonString produces one JSON
 * object whose keys are the field names h and b.
 */
package com.Player.web.request;

import com.Player.web.websocket.Header;
import com.alibaba.fastjson.JSON;

import java.io.Serializable;

/**
* DESC : 获取设备云存储	
*
*/
public class RequestGetDeviceCloudStorage implements Serializable{
	
	public Header h;
	public RequestGetDeviceCloudStorageBody b;
	public String toJsonString() {
		return JSON.toJSONString(this);
	}
}
