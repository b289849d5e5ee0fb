/*
 * One node of the server's device tree, filled by fastjson as an entry of
 * ResponseDevListBody.nodes. toConnectParams goes the other way, building the conn_params JSON
 * that ConnectInfo.changetoConnectInfo and TDevNodeInfor read back.
 */
package com.Player.web.response;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import java.io.Serializable;
import java.util.List;

/**
 * 设备树的一个节点(服务器设备列表中的一项)
 */
public class DevItemInfo implements Serializable {
	private static final long serialVersionUID = -5052335186556419466L;

	public String node_id;
	public String parent_node_id;
	public String node_name;
	public int node_type;
	public int conn_mode;
	public int vendor_id;
	public String conn_params;
	public String dev_id;
	public String umid;
	public String ip;
	public String dev_user;
	public String dev_passaword;
	public int dev_ch_no;
	public int dev_ch_num;
	public int dev_stream_no;
	public int dev_type;
	public List<String> sub_names;
	public boolean isSelectToPlay;

	/**
	 * 连接参数 JSON，字段与 com.Player.web.request.ConnectInfo 一致
	 */
	public static String toConnectParams(int conn_mode, String umid, String ip, int port, String user, String pwd, int ch_num, int ch_no, int stream_no) {
		// The true flag makes the JSONObject keep insertion order, so keys are written in the
		// order put below.
		JSONObject o = new JSONObject(true);
		o.put("ConnMode", conn_mode);
		// Null strings become empty strings so every key is present; ConnectInfo has no ConnMode
		// field, so fastjson skips that key when parsing it back.
		o.put("DevId", umid == null ? "" : umid);
		o.put("DevIp", ip == null ? "" : ip);
		o.put("DevPort", port);
		o.put("DevUserName", user == null ? "" : user);
		o.put("DevUserPwd", pwd == null ? "" : pwd);
		o.put("DevChNum", ch_num);
		o.put("DevChNo", ch_no);
		o.put("DevStreamNo", stream_no);
		return JSON.toJSONString(o);
	}
}
