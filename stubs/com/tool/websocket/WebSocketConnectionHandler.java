// Stand-in for com.tool.websocket.WebSocketConnectionHandler of the vendor's repackaged Autobahn-Android library
// (not served): the callbacks of one connection; subclasses override what they need.
package com.tool.websocket;

public class WebSocketConnectionHandler {
	/** Autobahn close codes handed to onClose */
	public static final int CLOSE_NORMAL = 1;
	public static final int CLOSE_CANNOT_CONNECT = 2;
	public static final int CLOSE_CONNECTION_LOST = 3;
	public static final int CLOSE_PROTOCOL_ERROR = 4;

	public WebSocketConnectionHandler() {
	}

	public void onOpen() {
	}

	public void onClose(int code, String reason) {
	}

	public void onTextMessage(String payload) {
	}

	public void onRawTextMessage(byte[] payload) {
	}

	public void onBinaryMessage(byte[] payload) {
	}
}
