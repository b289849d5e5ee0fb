/*
 * Serializable holder of one device's umid, login, name, id and channel, sent as p2p_infos.
 */
package com.Player.web.request;

import java.io.Serializable;

public class P2pConnectInfo implements Serializable {
	public String umid;
	public String user;
	public String passwd;
	public String dev_name;
	public String dev_id;
	public int channel;
}
