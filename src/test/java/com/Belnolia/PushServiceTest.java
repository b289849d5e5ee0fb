package com.Belnolia;

import android.app.ActivityManager;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.ComponentName;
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
import com.qq.xgdemo.receiver.AlarmUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.util.Collections;
import java.util.List;

import static com.Belnolia.Await.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** After login PushService polls the native client; an alarm and a changed password end in notifications. */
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
		// The alarm sound plays from R.raw.alarm, and ShadowMediaPlayer needs media info
		// registered for that data source to play it.
		ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource("android.resource://" + app.getPackageName() + "/" + R.raw.alarm),
				new ShadowMediaPlayer.MediaInfo());
	}

	@After
	public void tearDown() {
		// Clearing isrun ends the polling loop of the service this test started.
		PushService.isrun = false;
		server.stop();
	}

	@Test
	public void cameraAlarmShowsNotificationWithCameraName() {
		PlayNode cam = loginAndStartPush();
		PlayerClient.pushAlarm(cam.getDeviceId(), "Motion detected");
		Notification n = waitForNotification();
		// The notification text is the camera's name, a colon, then the pushed message.
		assertEquals(cam.getName() + ": Motion detected", n.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
		assertEquals(AcMain.class.getName(), shadowOf(n.contentIntent).getSavedIntent().getComponent().getClassName());
	}

	/** The client drops while the remembered login (config.xml) is gone: the service logs in again with the app's login. */
	@Test
	public void clientThatDropsIsRecreatedWithoutTheConfigFile() {
		PlayNode cam = loginAndStartPush();
		AppMain appMain = (AppMain) app;
		PlayerClient dropped = appMain.getPlayerclient();
		// With config.xml deleted, the recreated client has only the app's own login to use.
		new File(StreamData.ConfigXmlname).delete();
		dropped.RealseClient(); // the client's login ends
		// The service must swap in a different client and log it in before the next alarm can
		// arrive.
		waitFor(() -> appMain.getPlayerclient() != dropped && appMain.getPlayerclient().IsLogin());
		PlayerClient.pushAlarm(cam.getDeviceId(), "Motion detected");
		assertEquals(cam.getName() + ": Motion detected", waitForNotification().extras.getCharSequence(Notification.EXTRA_TEXT).toString());
	}

	@Test
	public void changedPasswordShowsReLoginNotification() throws InterruptedException {
		PlayNode cam = loginAndStartPush();
		synchronized (PlayerClient.class) { // both queued before the service polls again
			PlayerClient.pushPasswordChanged();
			PlayerClient.pushAlarm(cam.getDeviceId(), "Motion detected");
		}
		assertReLoginNotification();
		joinPushThreads(); // the service released its client: it took nothing more from it
		// The alarm queued along with the password change is still waiting, so a fresh client
		// reads it first.
		assertEquals(PlayerClient.NPC_D_MPI_MON_PUSH_TYPE_DEV_ALARM, new PlayerClient().GetPushMsg());

		// changed while no service ran: the service's own login now fails with a wrong password (error 102)
		PlayerClient.addAccount("carol", "changed");
		joinPushThreads();
		((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).cancelAll();
		Robolectric.buildService(PushService.class).create().startCommand(0, 2);
		assertReLoginNotification();
	}

	/** Getui's check: the app is in the foreground while one of its screens is on top. */
	@Test
	public void appIsInForegroundWhileItsScreenIsOnTop() {
		ActivityManager.RunningTaskInfo task = new ActivityManager.RunningTaskInfo();
		task.topActivity = new ComponentName(app, AcMain.class);
		shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE)).setTasks(Collections.singletonList(task));
		assertTrue(AlarmUtils.isAppOnForeground(app));
		task.topActivity = new ComponentName("com.android.launcher", "com.android.launcher.Home");
		assertFalse(AlarmUtils.isAppOnForeground(app));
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
		// An array lets the handler lambda set the flag.
		boolean[] added = {false};
		// Registration, login and adding the device run as a chain, each started from the previous
		// answer on the main looper.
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
		// The native camera has the same id as the device added to the account.
		PlayerClient.addCamera("UM00001", "127.0.0.1", 5800, PlayerClient.NPC_D_MON_VENDOR_ID_UMSP, "admin", "", 1);

		AcLogin login = Robolectric.buildActivity(AcLogin.class).setup().get();
		((EditText) login.findViewById(R.id.etUser)).setText("carol");
		((EditText) login.findViewById(R.id.etPwd)).setText("pw");
		login.findViewById(R.id.btnLogin).performClick();
		// The login starts PushService only as a recorded intent; the service is created from it
		// below.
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
		// The flag is cleared first so the loops can see it and end. Each thread is then joined
		// for at most 3000 ms.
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
