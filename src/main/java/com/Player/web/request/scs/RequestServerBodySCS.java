/*
 * fastjson omits the strings here while they are null, but always writes client_type and
 * no_login_mode, which start at 3 and 0.
 */
package com.Player.web.request.scs;

import com.alibaba.fastjson.JSON;

public class RequestServerBodySCS {

	public String user_id;
	public String app_id;
	public String app_key;
	public String client_id;
	public int client_type = 3;
	public String client_ver;
	public String custom_flag;
	public int no_login_mode = 0;
	public String ip;

	public String toJsonString() {
		return JSON.toJSONString(this);
	}
}
