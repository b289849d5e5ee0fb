/*
 * Body built by TextRequest.editSence: the add-sence fields plus a sence_id string for the entry.
 */
package com.Player.web.request;

import java.io.Serializable;
import java.util.List;

public class RequestEditSenceBody implements Serializable {
	public String sence_id;
	public String sence_name;
	public String sence_icon;
	public List<SenceRoom> rooms;
}
