/*
 * Pairs a Header with a ResponseDeviceLastVersionBody; toJsonString turns both into one JSON
 * object, and fastjson by default leaves null fields out.
 */
package com.Player.web.response;

import com.Player.web.websocket.Header;
import com.alibaba.fastjson.JSON;

import java.io.Serializable;

/**
* DESC : 获取设备的最新版本	
*
*/
public class ResponseDeviceLastVersion implements Serializable{
	private static final long serialVersionUID = -4524482133527206281L;
	
	public Header h;
	public ResponseDeviceLastVersionBody b;
	public String toJsonString() {
		return JSON.toJSONString(this);
	}
}
