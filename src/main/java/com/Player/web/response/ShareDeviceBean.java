/*
 * One shared device: node, name, owner and receiver ids, share type and role.
 */
package com.Player.web.response;

import java.io.Serializable;

public class ShareDeviceBean implements Serializable {
	private static final long serialVersionUID = 2225155407398364373L;

	public String node_id;
	public String dev_name;
	public String owner_id;
	public String receiver_id;
	public int share_type;
	public int share_role;
}
