/*
 * Plain data holder for a login reply's user fields, which toJsonString serializes with fastjson.
 */
package com.Player.web.response.scs;

import com.alibaba.fastjson.JSON;

public class ResponseLoginBodySCS{
	public String user_name;
	public String user_phone;
	public String user_email;
	public int prop_id;
	public String img;
	public String last_login;
	public String toJsonString(){
		return JSON.toJSONString(this);
	}
}
