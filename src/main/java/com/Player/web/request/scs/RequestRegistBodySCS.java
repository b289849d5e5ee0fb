/*
 * A registration body serialized by fastjson; most strings default to empty and so always appear
 * in the JSON, as do all int fields with their defaults.
 */
package com.Player.web.request.scs;

import com.alibaba.fastjson.JSON;

import java.io.Serializable;

public class RequestRegistBodySCS implements Serializable {
	private static final long serialVersionUID = -7756268806207752051L;
	
	public String user_id = "";
	public String user_passwd = "";
	public String client_id = "";
	public int client_type = 3;
	public String custom_flag = "";
	public String user_name = "";
	public String user_email = "";
	public String user_id_card = "";
	public String user_phone = "";
	public int email_active = 0;
	public int client_lang = 1;
	public int active_type = 0;
	public String var_code = "";
	/**
	 * The only field here without a default: it stays null, and fastjson leaves it out until it is
	 * set.
	 */
	public String code;
	public String app_id = "";

	public String toJsonString() {
		return JSON.toJSONString(this);
	}
}
