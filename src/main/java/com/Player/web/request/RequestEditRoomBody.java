/*
 * Body built by TextRequest.editRoom: the add-room fields plus a room_id string.
 */
package com.Player.web.request;

import java.io.Serializable;
import java.util.List;

public class RequestEditRoomBody implements Serializable {
	public String room_id;
	public String room_name;
	public String room_icon;
	public List<String> devs;
}
