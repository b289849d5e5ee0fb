/*
 * A generic response with a Header and a body of type T; fastjson serializes b by its runtime
 * type, along with isLocalLogin.
 */
package com.Player.web.response;

import com.Player.web.websocket.Header;
import com.alibaba.fastjson.JSON;

public class ResponseCommonNew<T> {
	
	public Header h;
	public T b;
	/**
	 * 是否是本地登录
	 */
	public boolean isLocalLogin=false;
	
	public String toJsonString() {
		return JSON.toJSONString(this);
	}
}
