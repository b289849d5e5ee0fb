/*
 * Body of a device payment reply: device ids and services.
 */
package com.Player.web.response;

import java.io.Serializable;
import java.util.List;

public class ResponseGetDevicePayMsgBody implements Serializable {
	public List<String> dev_ids;
	public String services;
}
