/*
 * Pairs a Header with a RequestRegistBodySCS and serializes both to JSON with fastjson.
 */
package com.Player.web.request.scs;

import com.Player.web.websocket.Header;
import com.alibaba.fastjson.JSON;

import java.io.Serializable;

public class RequestRegistSCS implements Serializable {
	/**
	 * The explicit id keeps Java-serialized instances readable after compatible changes.
	 */
	private static final long serialVersionUID = 7954629244564883282L;
	
	public Header h;
	public RequestRegistBodySCS b;
	
	public String toJsonString(){
		return JSON.toJSONString(this);
	}
}
