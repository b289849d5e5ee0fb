/*
 * Body built by TextRequest.getDevicePayMessage, holding the caller's umids list.
 */
package com.Player.web.request;

import java.io.Serializable;
import java.util.List;

public class RequestGetDevicePayMsgBody implements Serializable {
	public List<String> umids;
}
