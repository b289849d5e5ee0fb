/*
 * A login body whose fields fastjson writes under their snake_case names; strings start empty, so
 * they appear as "" instead of being dropped.
 */
package com.Player.web.request.scs;

import com.alibaba.fastjson.JSON;

import java.io.Serializable;

public class RequestLoginBodySCS implements Serializable {
	private static final long serialVersionUID = -7705833026585827973L;

	public String user_id = "";
	public String user_passwd = "";
	public String client_id = "";
	/**
	 * fastjson always writes primitives, so this 3 and client_lang's 1 are sent unless the caller
	 * changes them.
	 */
	public int client_type = 3;
	public String custom_flag = "";
	public String client_ver = "";
	public int client_lang = 1;
	public String app_id = "";
	public String app_key = "";

	public String toJsonString() {
		return JSON.toJSONString(this);
	}
}
