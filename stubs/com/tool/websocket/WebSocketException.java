// Stand-in for com.tool.websocket.WebSocketException of the vendor's repackaged Autobahn-Android library (not served).
package com.tool.websocket;

public class WebSocketException extends Exception {
	private static final long serialVersionUID = 1L;

	public WebSocketException(String message) {
		super(message);
	}

	public WebSocketException(String message, Throwable cause) {
		super(message, cause);
	}
}
