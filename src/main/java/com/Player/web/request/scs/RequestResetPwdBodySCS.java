/*
 * A reset-password body with no defaults: its strings stay null and fastjson leaves them out,
 * while client_type is always written, as 0 unless set.
 */
package com.Player.web.request.scs;

import com.alibaba.fastjson.JSON;

import java.io.Serializable;

public class RequestResetPwdBodySCS implements Serializable {

	private static final long serialVersionUID = -7756268806207752051L;

	public String user_id;
	public String client_id;
	public int client_type;
	public String user_passwd;
	public String var_code;
	public String app_id;
	
	public String toJsonString(){
		return JSON.toJSONString(this);
	}
}
