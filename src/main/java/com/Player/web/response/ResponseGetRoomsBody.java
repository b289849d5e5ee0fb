/*
 * Body of a rooms reply: each room has id, name, icon and devs strings.
 */
package com.Player.web.response;

import java.io.Serializable;
import java.util.List;

public class ResponseGetRoomsBody implements Serializable {
	public List<Room> rooms;

	public static class Room implements Serializable {
		public String room_id;
		public String room_name;
		public String room_icon;
		public List<String> devs;
	}
}
