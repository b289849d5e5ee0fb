/*
 * Body built by TextRequest.getDeviceHtmlMessage: key, umid, user id and pass, channel, expire
 * time and stream.
 */
package com.Player.web.request;

import java.io.Serializable;

public class RequestGetDeviceHtmlMsgBody implements Serializable {
	public String key;
	public String umid;
	public String user_id;
	public String user_pass;
	public int channel;
	public int expire_time;
	public int stream;
}
