/*
 * One room entry (id, name, icon) in the add- and edit-sence request bodies.
 */
package com.Player.web.request;

import java.io.Serializable;

public class SenceRoom implements Serializable {
	public String room_id;
	public String room_name;
	public String room_icon;
}
