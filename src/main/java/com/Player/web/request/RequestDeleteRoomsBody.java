/*
 * Carries a list of string ids, which fastjson writes as a JSON array.
 */
package com.Player.web.request;

import java.util.List;

public class RequestDeleteRoomsBody {
	public List<String> ids;
}
