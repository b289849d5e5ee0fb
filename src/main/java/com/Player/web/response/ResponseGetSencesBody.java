/*
 * Body of a scenes reply: each scene has id, name, icon and its rooms as SenceRoom entries.
 */
package com.Player.web.response;

import com.Player.web.request.SenceRoom;

import java.io.Serializable;
import java.util.List;

public class ResponseGetSencesBody implements Serializable {
	public List<Sence> sences;

	public static class Sence implements Serializable {
		public String sence_id;
		public String sence_name;
		public String sence_icon;
		public List<SenceRoom> rooms;
	}
}
