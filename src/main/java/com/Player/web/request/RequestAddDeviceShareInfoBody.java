/*
 * Body built by TextRequest.addShareDevice: opcode, share type, node ids, target user and a rights
 * list.
 */
package com.Player.web.request;

import java.io.Serializable;
import java.util.List;

public class RequestAddDeviceShareInfoBody implements Serializable {
	public int opcode;
	public int share_type;
	public List<String> node_ids;
	public String to_user;
	public List<Integer> dev_rights;
}
