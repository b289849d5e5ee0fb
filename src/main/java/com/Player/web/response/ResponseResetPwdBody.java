/*
 * Response body holding a single email field, written to JSON by fastjson.
 */
package com.Player.web.response;

import com.alibaba.fastjson.JSON;

public class ResponseResetPwdBody{
	public String email;
	public String toJsonString() {
		return JSON.toJSONString(this);
	}
}
