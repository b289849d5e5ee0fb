/*
 * Pairs a Header with a ResponseGetDeviceCloudStorageMsgBody; toJsonString hands the whole object
 * to fastjson, which by default leaves null fields out.
 */
package com.Player.web.response;

import com.Player.web.websocket.Header;
import com.alibaba.fastjson.JSON;

import java.io.Serializable;

/**
* DESC : 获取设备云存储	
*
*/
public class ResponseGetDeviceCloudStorageMsg implements Serializable{
	private static final long serialVersionUID = -4524482133527206281L;
	
	public Header h;
	public ResponseGetDeviceCloudStorageMsgBody b;
	public String toJsonString() {
		return JSON.toJSONString(this);
	}
}
