/*
 * Body of the device-list reply: tree nodes as DevItemInfo entries.
 */
package com.Player.web.response;

import java.io.Serializable;
import java.util.List;

public class ResponseDevListBody implements Serializable {
	private static final long serialVersionUID = 2706419236010962040L;

	public List<DevItemInfo> nodes;
}
