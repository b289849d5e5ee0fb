/*
 * Body of a device HTML message reply: total, HTML, URL.
 */
package com.Player.web.response;

import java.io.Serializable;

public class ResponseDeviceHtmlMsgBody implements Serializable {
	public int total;
	public String html;
	public String url;
}
