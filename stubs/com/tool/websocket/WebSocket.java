// Stand-in for com.tool.websocket.WebSocket, the WebSocket client interface of the vendor's repackaged
// Autobahn-Android library (not served). Implemented by WebSocketConnection on top of org.java-websocket.
package com.tool.websocket;

public interface WebSocket {

	void connect(String wsUri, WebSocketConnectionHandler handler) throws WebSocketException;

	void disconnect();

	void sendTextMessage(String payload);
}
