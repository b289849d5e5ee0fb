/*
 * Body built by TextRequest.getDeviceLastVersion: enter_id, mode and a client_lang number.
 */
package com.Player.web.request;

import java.io.Serializable;

public class RequestGetDevcieLastVersionBody implements Serializable {
	public String enter_id;
	public String mode;
	public int client_lang;
}
