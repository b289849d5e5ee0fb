/*
 * Server reply also cached by SharedPrefsUtil; month, day and host default to 0, 0 and empty.
 */
package com.Player.web.response;

import com.Player.web.websocket.Header;

import java.io.Serializable;

public class ResponseServer1 implements Serializable {
	private static final long serialVersionUID = -2473021963437467019L;

	public Header h;
	public ResponseServer.B b;
	public int month = 0;
	public int day = 0;
	public String host = "";
}
