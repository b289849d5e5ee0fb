/*
 * Combines a Header and a RequestGetDevcieLastVersionBody; toJsonString hands the object to
 * fastjson, which by default leaves null fields out.
 */
package com.Player.web.request;

import com.Player.web.websocket.Header;
import com.alibaba.fastjson.JSON;

import java.io.Serializable;

/**
* DESC : 获取设备的最新版本	
*
*/
public class RequestGetDevcieLastVersion implements Serializable{
	
	public Header h;
	public RequestGetDevcieLastVersionBody b;
	public String toJsonString() {
		return JSON.toJSONString(this);
	}
}
