package com.Player.web.websocket;

import java.io.Serializable;

/**
 * "h" part of every request and reply: {"h":{"c":cmd,"e":error,"m":1,"s":session,"v":"1.0"},"b":{...}}
 */
public class Header implements Serializable {
	private static final long serialVersionUID = 3411447744131391453L;

	public int c;            // command number (20101 get server, 20202 login, 231 device list ...)
	public int e;            // reply code, 200 = OK
	public int m = 1;        // 1 = plain text, 2 = RSA encrypted body
	public String s;         // session id handed out by login
	public String v = "1.0"; // protocol version
}
