/*
 * Body of a latest-version reply: name, version, URL, description.
 */
package com.Player.web.response;

import java.io.Serializable;

public class ResponseDeviceLastVersionBody implements Serializable {
	public String dev_name;
	public String version;
	public String url;
	public String desc;
}
