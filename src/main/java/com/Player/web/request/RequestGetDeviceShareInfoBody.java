/*
 * Body built by TextRequest.getShareDeviceList, holding only the share_type number.
 */
package com.Player.web.request;

import java.io.Serializable;

public class RequestGetDeviceShareInfoBody implements Serializable {
	public int share_type;
}
