/*
 * Holds two IP and port pairs, a client IP and a version; strings default to "" so fastjson writes
 * them rather than dropping nulls.
 */
package com.Player.web.response.scs;

import com.alibaba.fastjson.JSON;

public class ResponseServerBodySCS{
	public String  ust_ip = "";
	public int     ust_port;
	public String  scs_ip = "";
	public int     scs_port;
	public String  client_ip = "";
	public String  scs_ver = "";

	public String toJsonString(){
		return JSON.toJSONString(this);
	}
}
