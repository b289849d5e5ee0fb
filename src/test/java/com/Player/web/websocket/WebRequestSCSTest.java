package com.Player.web.websocket;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.net.ServerSocket;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class WebRequestSCSTest {

	@Test
	public void jobGetsServerConnectFailedWhenNoServerAnswers() throws Exception {
		ServerSocket socket = new ServerSocket(0);
		int closedPort = socket.getLocalPort();
		socket.close();
		int oldPort = WebRequestSCS.PORT;
		String oldParsed = DomainParser.parserIp;
		WebRequestSCS.PORT = closedPort;
		DomainParser.parserIp = "127.0.0.1";
		WebRequestSCS.setupHost("127.0.0.1", closedPort, "imsi1", 1, "flag", "1.49", "", "", "", "");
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
			request.excute(WebRequestSCS.CLIENT_MESSAGE_GET_DEV_LIST, handler);
			for (int i = 0; i < 200 && what[0] == 0; i++) {
				Thread.sleep(50);
				shadowOf(Looper.getMainLooper()).idle();
			}
			assertEquals(WebRequestSCS.SERVER_CONNECT_FAILED, what[0]);
		} finally {
			WebRequestSCS.PORT = oldPort;
			DomainParser.parserIp = oldParsed;
			WebRequestSCS.postClient = null;
		}
	}
}
