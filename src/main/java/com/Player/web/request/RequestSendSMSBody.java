/*
 * Body built by TextRequest.sendSMS: event type, user id, custom_flag and area code.
 */
package com.Player.web.request;

import java.io.Serializable;

public class RequestSendSMSBody implements Serializable {
	public int event_type;
	public String user_id;
	public String custom_flag;
	public String area_code;
}
