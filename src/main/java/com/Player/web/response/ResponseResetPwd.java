/*
 * Overrides ResponseCommon's toJsonString with the same fastjson call, so fastjson serializes the
 * inherited public fields and b together.
 */
package com.Player.web.response;

import com.alibaba.fastjson.JSON;

import java.io.Serializable;

public class ResponseResetPwd extends ResponseCommon implements Serializable{
	@Override
	public String toJsonString() {
		return JSON.toJSONString(this);
	}
	public ResponseResetPwdBody b;
}
