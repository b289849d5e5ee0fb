/*
 * Tests WebRequestSCS over real sockets. One request is sent to a port where nothing listens, one
 * check uses DomainParser on two loopback addresses, and one exchange runs in WebSocket mode
 * against a java_websocket server on a free local port. The tests change the statics PORT,
 * postClient, aHost, ipAddress and ClientCoreSCS.isWebSocket, and each one restores them in
 * finally for later tests.
 */
package com.Player.web.websocket;

import static com.Belnolia.Await.answer;
import static com.Belnolia.Await.waitForAnswer;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import com.alibaba.fastjson.JSONObject;

import org.java_websocket.WebSocket;
import org.java_websocket.handshake.ClientHandshake;
import org.java_websocket.server.WebSocketServer;

import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class WebRequestSCSTest {

	@Test
	public void requestGetsServerConnectFailedWhenNoServerAnswers() throws Exception {
		// Binding port 0 picks a free port, and closing it right away leaves a port where nothing
		// answers.
		ServerSocket socket = new ServerSocket(0);
		int closedPort = socket.getLocalPort();
		socket.close();
		int oldPort = WebRequestSCS.PORT;
		WebRequestSCS.PORT = closedPort;
		WebRequestSCS.setupHost("127.0.0.1", closedPort, "imsi1", 1, "flag", "1.49", "", "", "", "");
		// postClient is a shared static, cleared here and again in finally so neither this request
		// nor later tests reuse an earlier client.
		WebRequestSCS.postClient = null;
		try {
			final int[] what = {0};
			Handler handler = new Handler(Looper.getMainLooper()) {
				@Override
				public void handleMessage(Message msg) {
					what[0] = msg.what;
				}
			};
			WebRequestSCS request = new WebRequestSCS(ClientCoreSCS.getInstance());
			request.getNodeList("0", 0, 0);
			// getNodeList prepares the request body, and excute sends it under the device-list
			// command, answering on the Handler.
			request.excute(WebRequestSCS.CLIENT_MESSAGE_GET_DEV_LIST, handler);
			for (int i = 0; i < 400 && what[0] == 0; i++) {	// the host lookup waits up to 10 s for an answering address
				Thread.sleep(50);
				shadowOf(Looper.getMainLooper()).idle();
			}
			// The loop allows 400 rounds of 50 ms, 20 s in all, for the failure message to arrive.
			assertEquals(WebRequestSCS.SERVER_CONNECT_FAILED, what[0]);
		} finally {
			WebRequestSCS.PORT = oldPort;
			WebRequestSCS.postClient = null;
		}
	}

	@Test
	public void domainParserAnswersTheAddressAskedForEachTime() throws Exception {
		try (ServerSocket first = new ServerSocket(0, 1, InetAddress.getByName("127.0.0.1"));
			 ServerSocket second = new ServerSocket(0, 1, InetAddress.getByName("127.0.0.2"))) {
			assertEquals("127.0.0.1", new DomainParser().parser("127.0.0.1", first.getLocalPort()));
			assertEquals("127.0.0.2", new DomainParser().parser("127.0.0.2", second.getLocalPort()));
		}
	}

	/** In WebSocket mode the reset carries the new password and code, and a request object is sent and answered. */
	@Test
	public void webSocketModeSendsResetAndRequestObject() throws Exception {
		// The server thread adds messages while the test thread reads them, hence a
		// CopyOnWriteArrayList.
		final List<String> received = new CopyOnWriteArrayList<>();
		// The latch opens in onStart, so requests are sent only once the server is listening,
		// waiting at most 5 s.
		final CountDownLatch started = new CountDownLatch(1);
		WebSocketServer server = new WebSocketServer(new InetSocketAddress("127.0.0.1", 0)) {
			@Override
			public void onOpen(WebSocket conn, ClientHandshake handshake) {
			}

			@Override
			public void onClose(WebSocket conn, int code, String reason, boolean remote) {
			}

			@Override
			public void onMessage(WebSocket conn, String message) {
				received.add(message);
				// Every message gets the same reply with status 200 in its header.
				conn.send("{\"h\":{\"e\":200}}");
			}

			@Override
			public void onError(WebSocket conn, Exception ex) {
			}

			@Override
			public void onStart() {
				started.countDown();
			}
		};
		server.start();
		started.await(5, TimeUnit.SECONDS);
		String oldHost = WebRequestSCS.aHost;
		WebRequestSCS.aHost = "127.0.0.1";
		// aHost and ipAddress aim the client at the local server, and isWebSocket switches
		// requests to WebSocket mode.
		WebRequestSCS.ipAddress = "http://127.0.0.1:" + server.getPort() + "/v1/c";
		ClientCoreSCS.isWebSocket = true;
		try {
			new WebRequestSCS(ClientCoreSCS.getInstance()).resetUserPassword(20203, "app", "client", "erin", 3, "newPw", "2468", answer());
			assertEquals(WebRequestSCS.SERVER_RESPONSE_SUCCEED, waitForAnswer().what);
			// The message text is passed as the assertion message, so a failure shows what was
			// sent.
			assertTrue(received.get(0), received.get(0).contains("\"user_passwd\":\"newPw\"") && received.get(0).contains("\"var_code\":\"2468\""));

			JSONObject body = new JSONObject();
			body.put("dev_id", "um42");
			new WebRequestSCS(ClientCoreSCS.getInstance()).asyncSendRequest(3101, body, answer());
			Message reply = waitForAnswer();
			assertEquals(WebRequestSCS.SERVER_RESPONSE_SUCCEED, reply.what);
			// The reply's obj is the server's raw reply text, unparsed.
			assertEquals("{\"h\":{\"e\":200}}", reply.obj);
			assertTrue(received.get(1), received.get(1).contains("\"dev_id\":\"um42\""));
		} finally {
			// The statics go back to their earlier values and the server stops, even when an
			// assertion fails.
			ClientCoreSCS.isWebSocket = false;
			WebRequestSCS.ipAddress = "";
			WebRequestSCS.aHost = oldHost;
			server.stop();
		}
	}
}
