/*
 * Body built by TextRequest.editUserInfo, which copies each of its arguments into the field of the
 * same name; the profile values are free strings and nothing parses them.
 */
package com.Player.web.request;

import java.io.Serializable;

public class RequestSetUserInfoBody implements Serializable {
	public String client_id;
	public int client_type;
	public String custom_flag;
	public String user_email;
	public String user_name;
	public String user_phone;
	public String img;
	public String telephone;
	public String sex;
	public String address;
	public String birth_time;
	public String online_duration;
}
