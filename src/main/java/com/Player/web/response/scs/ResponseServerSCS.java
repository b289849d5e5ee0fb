/*
 * Wraps a header h and server body b with user and date fields, and serializes the whole record,
 * nested objects included, to JSON with fastjson.
 */
package com.Player.web.response.scs;

import com.Player.web.websocket.Header;
import com.alibaba.fastjson.JSON;

public class ResponseServerSCS {
	/**
	 * Stays null until assigned, in which case fastjson leaves h out of the output.
	 */
	public Header                   h;
	public ResponseServerBodySCS    b;
	public String                   userName="";
	public int                      month = 0;         // 保存服务器时为几月几号
	public int                      day = 0;
	public String                   host = "";         // 正式服务器域名
	public boolean                  isSelect;
	public String                   address = "";

	public String toJsonString(){
		return JSON.toJSONString(this);
	}
}
