package com.Belnolia;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.widget.EditText;

import com.Belnolia.entity.PlayNode;
import com.Belnolia.utils.StreamData;
import com.Player.Core.PlayerClient;
import com.Player.web.cloudserver.CloudServer;
import com.Player.web.websocket.ClientCoreSCS;
import com.ZalreMex.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.util.List;

import static com.Belnolia.Await.waitFor;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** J18: after login PushService polls the native client; an alarm and a changed password end in notifications. */
@RunWith(RobolectricTestRunner.class)
public class PushServiceTest {

	private CloudServer server;
	private final Application app = RuntimeEnvironment.getApplication();

	@Before
	public void setUp() throws Exception {
		joinPushThreads(); // a service thread left by an earlier test would poll (and lose) this test's pushes
		PlayerClient.reset();
		ClientCoreSCS.SESSION_ID = null;
		server = CloudServer.start().pointApp();
		ClientCoreSCS.getInstance().setupHost(app, StreamData.WebAddress, 0, "", 1, "goldnet", "1.49", "", "", "", "");
		ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource("android.resource://" + app.getPackageName() + "/" + R.raw.alarm),
				new ShadowMediaPlayer.MediaInfo());
	}

	@After
	public void tearDown() {
		PushService.isrun = false;
		server.stop();
	}

	@Test
	public void cameraAlarmShowsNotificationWithCameraName() {
		PlayNode cam = loginAndStartPush();
		PlayerClient.pushAlarm(cam.getDeviceId(), "Motion detected");
		Notification n = waitForNotification();
		assertEquals(cam.getName() + ": Motion detected", n.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
		assertEquals(AcMain.class.getName(), shadowOf(n.contentIntent).getSavedIntent().getComponent().getClassName());
	}

	@Test
	public void changedPasswordShowsReLoginNotification() throws InterruptedException {
		loginAndStartPush();
		PlayerClient.pushPasswordChanged();
		assertReLoginNotification();

		// changed while no service ran: the service's own login now fails with a wrong password (error 102)
		PlayerClient.addAccount("carol", "changed");
		joinPushThreads();
		((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).cancelAll();
		Robolectric.buildService(PushService.class).create().startCommand(0, 2);
		assertReLoginNotification();
	}

	private void assertReLoginNotification() {
		Notification n = waitForNotification();
		assertEquals(app.getString(R.string.re_login_error), n.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
		assertEquals(AcLogin.class.getName(), shadowOf(n.contentIntent).getSavedIntent().getComponent().getClassName());
	}

	/** An account with one camera on the cloud stand-in and on the native one, logged in on AcLogin; runs the service it starts. */
	private PlayNode loginAndStartPush() {
		ClientCoreSCS core = ClientCoreSCS.getInstance();
		Looper main = Looper.getMainLooper();
		boolean[] added = {false};
		Handler add = new Handler(main, m -> {
			core.addNodeInfo("Door", "0", 2, 2, 0, "UM00001", "", 0, "admin", "", 1, 0, 1, 0, 0, new Handler(main, a -> added[0] = true));
			return true;
		});
		core.registeredUser("goldnet", 3, "carol", "pw", "carol@mail.test", "", "", 0, 1, "", new Handler(main, r -> {
			core.loginServerAtUserId(app, "carol", "pw", add);
			return true;
		}));
		waitFor(() -> added[0]);
		PlayerClient.addAccount("carol", "pw");
		PlayerClient.addCamera("UM00001", "127.0.0.1", 5800, PlayerClient.NPC_D_MON_VENDOR_ID_UMSP, "admin", "", 1);

		AcLogin login = Robolectric.buildActivity(AcLogin.class).setup().get();
		((EditText) login.findViewById(R.id.etUser)).setText("carol");
		((EditText) login.findViewById(R.id.etPwd)).setText("pw");
		login.findViewById(R.id.btnLogin).performClick();
		waitFor(() -> shadowOf(app).peekNextStartedService() != null);
		Intent started = shadowOf(app).getNextStartedService();
		assertEquals(PushService.class.getName(), started.getComponent().getClassName());
		Robolectric.buildService(PushService.class, started).create().startCommand(0, 1);
		AppMain appMain = (AppMain) app;
		waitFor(() -> appMain.getPlayerclient().IsLogin());
		List<PlayNode> nodes = appMain.getNodeList();
		assertEquals(1, nodes.size());
		return nodes.get(0);
	}

	/** Stops the polling threads of earlier service starts and waits for them to end. */
	private static void joinPushThreads() throws InterruptedException {
		PushService.isrun = false;
		for (Thread t : Thread.getAllStackTraces().keySet())
			if (t.getClass().getName().startsWith(PushService.class.getName() + "$"))
				t.join(3000);
	}

	private Notification waitForNotification() {
		NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
		waitFor(() -> shadowOf(nm).size() > 0);
		return shadowOf(nm).getAllNotifications().get(0);
	}
}
