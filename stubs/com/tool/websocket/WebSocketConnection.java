// Stand-in for com.tool.websocket.WebSocketConnection of the vendor's repackaged Autobahn-Android library (not served).
// The work is handed on to org.java_websocket.client.WebSocketClient (org.java-websocket:Java-WebSocket); callbacks
// arrive on that library's thread. http:// and https:// addresses are used as ws:// and wss://.
package com.tool.websocket;

import org.java_websocket.client.WebSocketClient;
import org.java_websocket.framing.CloseFrame;
import org.java_websocket.handshake.ServerHandshake;

import java.net.URI;
import java.nio.ByteBuffer;
import java.util.concurrent.TimeUnit;

public class WebSocketConnection implements WebSocket {
	public static int CONNECT_TIME_OUT = 5000;

	private WebSocketClient client;

	public WebSocketConnection() {
	}

	static URI toWsUri(String uri) throws WebSocketException {
		if (uri == null || uri.length() == 0) {
			throw new WebSocketException("WebSocket URI is empty");
		}
		String s = uri;
		if (s.startsWith("http://")) {
			s = "ws://" + s.substring("http://".length());
		} else if (s.startsWith("https://")) {
			s = "wss://" + s.substring("https://".length());
		}
		try {
			URI u = new URI(s);
			if (!"ws".equals(u.getScheme()) && !"wss".equals(u.getScheme())) {
				throw new WebSocketException("unsupported scheme: " + uri);
			}
			return u;
		} catch (java.net.URISyntaxException e) {
			throw new WebSocketException("invalid WebSocket URI: " + uri, e);
		}
	}

	@Override
	public synchronized void connect(String wsUri, final WebSocketConnectionHandler handler) throws WebSocketException {
		if (client != null && client.isOpen()) {
			throw new WebSocketException("already connected");
		}
		client = new WebSocketClient(toWsUri(wsUri)) {
			private boolean opened;

			@Override
			public void onOpen(ServerHandshake handshake) {
				opened = true;
				handler.onOpen();
			}

			@Override
			public void onMessage(String message) {
				handler.onTextMessage(message);
			}

			@Override
			public void onMessage(ByteBuffer bytes) {
				byte[] data = new byte[bytes.remaining()];
				bytes.get(data);
				handler.onBinaryMessage(data);
			}

			@Override
			public void onClose(int code, String reason, boolean remote) {
				int autobahnCode;
				if (!opened) {
					autobahnCode = WebSocketConnectionHandler.CLOSE_CANNOT_CONNECT;
				} else if (code == CloseFrame.NORMAL) {
					autobahnCode = WebSocketConnectionHandler.CLOSE_NORMAL;
				} else if (code == CloseFrame.PROTOCOL_ERROR) {
					autobahnCode = WebSocketConnectionHandler.CLOSE_PROTOCOL_ERROR;
				} else {
					autobahnCode = WebSocketConnectionHandler.CLOSE_CONNECTION_LOST;
				}
				handler.onClose(autobahnCode, reason);
			}

			@Override
			public void onError(Exception ex) {
			}
		};
		client.setConnectionLostTimeout(0);
		client.connect();
	}

	@Override
	public synchronized void disconnect() {
		if (client != null) {
			client.close();
		}
	}

	@Override
	public synchronized void sendTextMessage(String payload) {
		if (client != null && client.isOpen()) {
			client.send(payload);
		}
	}

	/**
	 * 能否在 CONNECT_TIME_OUT 内与该地址完成 WebSocket 握手
	 */
	public boolean isAvailable(String wsUri) {
		WebSocketClient probe;
		try {
			probe = new WebSocketClient(toWsUri(wsUri)) {
				@Override
				public void onOpen(ServerHandshake handshake) {
				}

				@Override
				public void onMessage(String message) {
				}

				@Override
				public void onClose(int code, String reason, boolean remote) {
				}

				@Override
				public void onError(Exception ex) {
				}
			};
		} catch (WebSocketException e) {
			return false;
		}
		try {
			return probe.connectBlocking(CONNECT_TIME_OUT, TimeUnit.MILLISECONDS);
		} catch (InterruptedException e) {
			return false;
		} finally {
			probe.close();
		}
	}
}
