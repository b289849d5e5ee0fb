/*
 * Robolectric tests that drive the live view, remote playback and alarm settings screens. They run
 * against a local CloudServer and a camera registered in PlayerClient. setUp resets the player
 * client, registers and logs in a user, and adds a "Door" device whose UMID matches the registered
 * camera. It then loads the node list into AppMain and points the snapshot and video folders at
 * temporary ones. Each test opens an activity and polls with Await's waitFor; feedUntil also keeps
 * the camera supplied with a 16x16 frame while waiting. Remote playback tests seed cam.recordings
 * through recording() and read the time bar's pixels through recordedAt.
 */
package com.Belnolia;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.os.Environment;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.Belnolia.entity.Config;
import com.Belnolia.entity.OptionInfos;
import com.Belnolia.entity.PlayNode;
import com.Belnolia.utils.CommonData;
import com.Belnolia.utils.StreamData;
import com.Belnolia.view.MyTimePickerDialog;
import com.Belnolia.view.PtzPickerDialog;
import com.Player.Core.PlayGlCore;
import com.Player.Core.PlayerClient;
import com.Player.Core.PlayerCore;
import com.Player.Source.TAlarmMotionDetect;
import com.Player.Source.TMp4FileInfo;
import com.Player.Source.TVideoFile;
import com.Player.web.cloudserver.CloudServer;
import com.Player.web.response.DevItemInfo;
import com.Player.web.response.ResponseDevList;
import com.Player.web.websocket.ClientCoreSCS;
import com.Player.web.websocket.WebRequestSCS;
import com.ZalreMex.R;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAudioRecord;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.net.InetSocketAddress;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;
import java.util.function.BooleanSupplier;

import static com.Belnolia.Await.answer;
import static com.Belnolia.Await.waitFor;
import static com.Belnolia.Await.waitForAnswer;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Live view, remote playback, alarm settings: a camera on the native stand-in, added to a cloud account. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class LiveJobsTest {
	/**
	 * Gives each test fresh Snap and Video folders, removed after the test.
	 */
	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();
	/**
	 * Started anew in every setUp and stopped in tearDown.
	 */
	private CloudServer server;
	/**
	 * Tests feed frames to this camera and read back its ptzCommand, ptzSpeed, talk bytes and
	 * recordings.
	 */
	private PlayerClient.Camera cam;
	/**
	 * The account's first device node; its dwNodeId is what AcLive and AcAlertSettings are opened
	 * with.
	 */
	private PlayNode dvr;
	private PlayNode channel;
	/**
	 * 16 * 16 * 3 / 2 = 384 bytes, the buffer handed to addVideoFrame(16, 16, ...) for every fed
	 * frame.
	 */
	private final byte[] yuv = new byte[16 * 16 * 3 / 2];

	@Before
	public void setUp() throws Exception {
		// Clears cameras, accounts and pushes left by an earlier test before this test's camera is
		// added.
		PlayerClient.reset();
		cam = PlayerClient.addCamera("UMIDDoor", "", 0, PlayerClient.NPC_D_MON_VENDOR_ID_HZXM, "admin", "", 1);
		// Every byte is 0x80, then the first 16 bytes are set to 0, so the frame is not one flat
		// value.
		Arrays.fill(yuv, (byte) 0x80);
		Arrays.fill(yuv, 0, 16, (byte) 0);
		// Drops any session id from an earlier test, so the login below starts a new session.
		ClientCoreSCS.SESSION_ID = null;
		// pointApp must run before setupHost, because setupHost is given StreamData.WebAddress.
		server = CloudServer.start().pointApp();
		ClientCoreSCS.getInstance().setupHost(RuntimeEnvironment.getApplication(), StreamData.WebAddress, 0, "", 1,
				"goldnet", "1.49", "", "", "", "");
		ClientCoreSCS core = ClientCoreSCS.getInstance();
		// The registration answer is only waited for; success is checked through the login's 200
		// below.
		core.registeredUser("goldnet", 1, "liv", "pw", "liv@mail.test", "", "", 0, 1, "", answer());
		waitForAnswer();
		core.loginServerAtUserId(RuntimeEnvironment.getApplication(), "liv", "pw", answer());
		assertEquals(200, waitForAnswer().what);
		// The UMID "UMIDDoor" is the one the camera was registered with, so the app can reach it.
		core.addNodeInfo("Door", "", 1, 2, PlayerClient.NPC_D_MON_VENDOR_ID_HZXM, "UMIDDoor", null, 0, "admin", "", 1, 1, 1, 0,
				0, answer());
		waitForAnswer();
		List<PlayNode> nodes = loadNodes();
		// GetAllDvr gives the device nodes and GetChildListById that device's channels; each test
		// uses the first of each.
		dvr = CommonData.GetAllDvr(nodes).get(0);
		channel = CommonData.GetChildListById(dvr.node.dwNodeId, nodes).get(0);
		// A new OptionInfos, so ptzLength and the other options do not carry over from another
		// test.
		Config.optionInfos = new OptionInfos();
		// The trailing "/" matters: paths below are built as UserImageDir + "Door/Door 1".
		Config.UserImageDir = tmp.newFolder("Snap").getPath() + "/";
		Config.UserVideoDir = tmp.newFolder("Video").getPath() + "/";
		// With storage reported as mounted, the snapshot and recording below can be written.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
	}

	@After
	public void tearDown() {
		// Frees the server before the next test starts a new one.
		server.stop();
	}

	/** The account's devices from the server, put in AppMain as the device list does. */
	private static List<PlayNode> loadNodes() {
		// The answer's obj is cast to ResponseDevList; each DevItemInfo in b.nodes becomes one
		// PlayNode.
		ClientCoreSCS.getInstance().getNodeList("", 0, 0, answer());
		List<PlayNode> nodes = new ArrayList<>();
		for (DevItemInfo info : ((ResponseDevList) waitForAnswer().obj).b.nodes)
			nodes.add(PlayNode.ChangeData(info));
		// Routes are filled in on the list before it is stored in AppMain, which is where the
		// activities read nodes from.
		CommonData.GetChildrenRoute(nodes);
		((AppMain) RuntimeEnvironment.getApplication()).setNodeList(nodes);
		return nodes;
	}

	/** Tapping the device opens the live view; it plays the camera's frames, saves a snapshot, records an MP4 as long as
	 * the recording took, and its PTZ and talk reach the camera. */
	@Test
	public void liveViewPlaysSnapsAndRecords() throws Exception {
		// setup() runs the activity through create, start and resume.
		AcMain main = Robolectric.buildActivity(AcMain.class).setup().get();
		ListView list = main.findViewById(R.id.lvLive);
		// The list fills asynchronously; one row is expected, for the single added device.
		waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() == 1);
		// Clicks row 0 with a real row view, as a tap would.
		list.performItemClick(list.getAdapter().getView(0, null, list), 0, 0);
		// The click only records the intent; the test then builds AcLive from it by hand.
		Intent open = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertEquals(AcLive.class.getName(), open.getComponent().getClassName());
		assertEquals(dvr.node.dwNodeId, open.getStringExtra("dvrID"));

		ActivityController<AcLive> c = Robolectric.buildActivity(AcLive.class, open).setup();
		AcLive live = c.get();
		ImageView view = live.findViewById(R.id.img_live1);
		TextView state = live.findViewById(R.id.tv_state);
		// Frames must keep arriving until the image is drawn and the state text reads "Playing".
		feedUntil(() -> view.getDrawable() != null && "Playing".equals(state.getText().toString()));

		// Snapshots land in a folder named after the device and then the channel.
		File snaps = new File(Config.UserImageDir + "Door/Door 1");
		live.findViewById(R.id.btn_snap).performClick();
		// Exactly one file is expected, so a second snapshot would fail the test.
		feedUntil(() -> snaps.list() != null && snaps.list().length == 1);
		assertTrue(snaps.list()[0].endsWith(".jpeg"));

		File videos = new File(Config.UserVideoDir + "Door/Door 1");
		live.findViewById(R.id.btn_record).performClick();
		// Timing starts right after the first click, which begins recording.
		long start = System.currentTimeMillis();
		// Feeds frames for at least 2000 ms of wall time, so the clip has content.
		feedUntil(() -> System.currentTimeMillis() - start >= 2000);
		live.findViewById(R.id.btn_record).performClick();
		// Measured at the second click, which stops recording.
		long recorded = System.currentTimeMillis() - start;
		// Waits until the single file carries the .mp4 name, which is taken to mean the clip is
		// finished.
		feedUntil(() -> videos.list() != null && videos.list().length == 1 && videos.list()[0].endsWith(".mp4"));
		// Reads the clip's info through a second PlayerCore; the width of 16 matches the fed
		// frames.
		TMp4FileInfo info = new PlayerCore(live, 100).GetMp4FileInfo(new File(videos, videos.list()[0]).getPath());
		assertNotNull(info);
		assertEquals(16, info.width);
		// The tolerance is a quarter of the measured time: with recorded 2000, any totaltime from
		// 1500 to 2500 passes.
		assertEquals("the clip plays as long as it was recorded", recorded, info.totaltime, recorded / 4.0);

		// PTZ: an arrow held then released sends that direction, then stop, at the settings' PTZ step
		View up = live.findViewById(R.id.ptz_up);
		// obtain(downTime, eventTime, action, x, y, metaState): a press at (0, 0) on the up arrow.
		up.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0, 0, 0));
		assertEquals(PlayGlCore.CORE_MD_UP, cam.ptzCommand);
		// The speed sent is one more than the settings' ptzLength.
		assertEquals(Config.optionInfos.ptzLength + 1, cam.ptzSpeed);
		up.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 0, 0, 0));
		assertEquals(PlayGlCore.CORE_MD_STOP, cam.ptzCommand);

		// talk: what the microphone records reaches the camera
		ShadowAudioRecord.setSource(new ShadowAudioRecord.AudioRecordSource() {
			@Override
			public int readInByteArray(byte[] audioData, int offset, int size, boolean isBlocking) {
				Arrays.fill(audioData, offset, offset + size, (byte) 7);
				return size;
			}
		});
		// The first click starts talking and the second, after bytes arrive, stops it.
		live.findViewById(R.id.btn_talk).performClick();
		feedUntil(() -> cam.talk.size() > 0);
		live.findViewById(R.id.btn_talk).performClick();
		byte[] voice = cam.talk.toByteArray();
		// Checking both ends shows the first and the last byte sent came from the microphone
		// unchanged.
		assertEquals(7, voice[0]);
		assertEquals(7, voice[voice.length - 1]);
		// Ends the activity's lifecycle before the test returns.
		c.pause().stop().destroy();
	}

	/** Remote playback of today plays the camera's recordings; another date of this year picked in the dialog shows that
	 * day's recordings; a day without recordings shows search_f and an empty time bar. */
	@Test
	public void remotePlayFindsRecordingsAndADayWithoutShowsSearchFailed() {
		Calendar now = Calendar.getInstance();
		Calendar other = (Calendar) now.clone();
		// Yesterday, or tomorrow on 1 January, so the other day is always in the current year; the
		// third case below relies on that.
		other.add(Calendar.DAY_OF_MONTH, now.get(Calendar.DAY_OF_YEAR) > 1 ? -1 : 1);
		// Today's recording is at hour 1 and the other day's at hour 5, so the bar shows which day
		// is loaded.
		cam.recordings.add(recording(now, 1));
		cam.recordings.add(recording(other, 5));
		// Remote playback is opened with the channel's device id, not the device node id.
		Intent it = new Intent().putExtra("currentId", channel.getDeviceId());
		ActivityController<AcRemotePlay> c = Robolectric.buildActivity(AcRemotePlay.class, it).setup();
		ImageView view = c.get().findViewById(R.id.imgLive);
		View bar = c.get().findViewById(R.id.seekbar);
		feedUntil(() -> view.getDrawable() != null);
		// No toast means today's search did not fail.
		assertEquals(null, ShadowToast.getLatestToast());
		assertTrue(recordedAt(bar, 1));

		pickDate(c.get(), other);
		waitFor(() -> recordedAt(bar, 5));
		// The earlier day's segment must be gone, not only the new one drawn.
		assertFalse(recordedAt(bar, 1));
		waitFor(() -> playStatePollers() == 1); // the new search's polling replaces the earlier one
		assertEquals(null, ShadowToast.getLatestToast());

		// A year earlier has no recordings, so the search for it must fail.
		other.add(Calendar.YEAR, -1);
		pickDate(c.get(), other);
		waitFor(() -> ShadowToast.getLatestToast() != null);
		assertEquals(c.get().getString(R.string.search_f), ShadowToast.getTextOfLatestToast());
		// The bar is emptied as well, not left showing the previous day's recording.
		assertFalse(recordedAt(bar, 5));
		c.pause().stop().destroy();
	}

	/** Zoomed in with two fingers, one lifted: the other drags the picture on from where it is, without a jump. */
	@Test
	public void remotePlayZoomThenDragWithTheFingerLeft() {
		// One recording today is enough for playback to start and show a frame.
		cam.recordings.add(recording(Calendar.getInstance(), 1));
		Intent it = new Intent().putExtra("currentId", channel.getDeviceId());
		ActivityController<AcRemotePlay> c = Robolectric.buildActivity(AcRemotePlay.class, it).setup();
		ImageView view = c.get().findViewById(R.id.imgLive);
		feedUntil(() -> view.getDrawable() != null);
		// Pointer index 1 shifted into the action bits, so POINTER_DOWN and POINTER_UP refer to
		// the second finger.
		int second = 1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT;
		view.dispatchTouchEvent(touch(MotionEvent.ACTION_DOWN, 100, 100));
		view.dispatchTouchEvent(touch(MotionEvent.ACTION_POINTER_DOWN | second, 100, 100, 200, 200));
		view.dispatchTouchEvent(touch(MotionEvent.ACTION_MOVE, 50, 50, 250, 250)); // twice as far apart: 2x about (150,150)
		// The second finger lifts where it last was, leaving pointer 0 at (50, 50).
		view.dispatchTouchEvent(touch(MotionEvent.ACTION_POINTER_UP | second, 50, 50, 250, 250));
		// Only the first finger remains and moves from x 50 to 60, a drag of 10 with no change in
		// y.
		view.dispatchTouchEvent(touch(MotionEvent.ACTION_MOVE, 60, 50));
		float[] m = new float[9];
		view.getImageMatrix().getValues(m);
		// Scaling 2x about (150, 150) gives a translation of 150 - 2 * 150 = -150 on each axis.
		assertEquals(2f, m[Matrix.MSCALE_X], 0.01f);
		assertEquals(-140f, m[Matrix.MTRANS_X], 0.01f); // -150 from the zoom, then 10 to the right
		// y stays at -150 because the remaining finger did not move vertically.
		assertEquals(-150f, m[Matrix.MTRANS_Y], 0.01f);
		c.pause().stop().destroy();
	}

	/** A touch event with pointers 0, 1, ... at the given x, y pairs. */
	private static MotionEvent touch(int action, float... xy) {
		// One pointer per x, y pair; a trailing odd value is dropped by the integer division.
		MotionEvent.PointerProperties[] ids = new MotionEvent.PointerProperties[xy.length / 2];
		MotionEvent.PointerCoords[] at = new MotionEvent.PointerCoords[ids.length];
		for (int i = 0; i < ids.length; i++) {
			ids[i] = new MotionEvent.PointerProperties();
			ids[i].id = i;
			at[i] = new MotionEvent.PointerCoords();
			at[i].x = xy[2 * i];
			at[i].y = xy[2 * i + 1];
		}
		// The arguments after the coords are metaState, buttonState, xPrecision, yPrecision,
		// deviceId, edgeFlags, source and flags.
		return MotionEvent.obtain(0, 0, action, ids.length, ids, at, 0, 0, 1, 1, 0, 0, 0, 0);
	}

	/** The live threads that poll the remote playback's state (started in AcRemotePlay.viewUpdate). */
	private static int playStatePollers() {
		// getEnclosingMethod is null for classes not declared inside a method, so only threads of
		// classes declared in a method named viewUpdate are counted.
		int n = 0;
		for (Thread t : Thread.getAllStackTraces().keySet())
			if (t.isAlive() && t.getClass().getEnclosingMethod() != null
					&& "viewUpdate".equals(t.getClass().getEnclosingMethod().getName()))
				n++;
		return n;
	}

	/**
	 * Opens the date dialog, sets the day and confirms with the positive button,
	 * android.R.id.button1.
	 */
	private static void pickDate(AcRemotePlay ac, Calendar day) {
		ac.findViewById(R.id.time_pick).performClick();
		MyTimePickerDialog pick = (MyTimePickerDialog) ShadowDialog.getLatestDialog();
		// DatePicker takes a zero-based month, the same as Calendar, so no adjustment is needed.
		pick.getDatePicker().updateDate(day.get(Calendar.YEAR), day.get(Calendar.MONTH), day.get(Calendar.DAY_OF_MONTH));
		pick.findViewById(android.R.id.button1).performClick();
	}

	/** Whether the time bar shows a recording segment a few minutes after the hour. */
	private static boolean recordedAt(View bar, int hour) {
		// Draws the bar into its own bitmap at its laid-out size, so its pixels can be read.
		Bitmap b = Bitmap.createBitmap(bar.getWidth(), bar.getHeight(), Bitmap.Config.ARGB_8888);
		bar.draw(new Canvas(b));
		// The width stands for 1440 minutes; for hour 1 the sample is minute 65, x = 65 on a 1440
		// px bar, inside the 1:00 to 1:10 recording.
		return b.getPixel((hour * 60 + 5) * bar.getWidth() / 1440, bar.getHeight() / 2) != Color.DKGRAY;
	}

	/** Alarm settings show the stored push and sensitivity; what is saved is what the next query shows. A save that the
	 * server answers without a header fails: toast modify_dev_f and the toggle goes back, for turning push on and off. */
	@Test
	public void alarmSettingsSavedAreQueriedBack() throws Exception {
		TAlarmMotionDetect m = new TAlarmMotionDetect();
		m.iLevel = 3;
		// Stores level 3 on the camera before the screen opens, so the first query must show it.
		new PlayerCore(RuntimeEnvironment.getApplication()).CameraSetAlarmMotion(channel.getDeviceId(), m);
		Activity first = openAlarmSettings();
		TextView sensor = first.findViewById(R.id.tv_sensor);
		ToggleButton toggle = first.findViewById(R.id.toggle_notify);
		waitFor(() -> sensor.getText().length() > 0);
		assertEquals("3", sensor.getText().toString());
		assertFalse(toggle.isChecked());

		first.findViewById(R.id.rl_sensor_level).performClick();
		PtzPickerDialog level = (PtzPickerDialog) ShadowDialog.getLatestDialog();
		// Picker value 4 is read back below as "5", so the stored level is one more than the
		// picker value.
		level.getPicker().setValue(4);
		level.findViewById(android.R.id.button1).performClick();
		toggle.setChecked(true);
		first.findViewById(R.id.save_btn).performClick();
		waitFor(() -> ShadowToast.getLatestToast() != null);
		// modify_dev_s confirms the save succeeded before the screen is opened again.
		assertEquals(first.getString(R.string.modify_dev_s), ShadowToast.getTextOfLatestToast());

		// A new activity, so the values shown come from a fresh query rather than from the first
		// screen.
		Activity again = openAlarmSettings();
		TextView sensor2 = again.findViewById(R.id.tv_sensor);
		waitFor(() -> sensor2.getText().length() > 0);
		assertEquals("5", sensor2.getText().toString());
		ToggleButton toggle2 = again.findViewById(R.id.toggle_notify);
		assertTrue(toggle2.isChecked());

		// A second HTTP server on a free port (0) on the same host as CloudServer.
		HttpServer headless = HttpServer.create(new InetSocketAddress(CloudServer.HOST, 0), 0);
		// Every request under /v1/c gets status 200 with this fixed JSON body, which the save
		// handles as a failure.
		headless.createContext("/v1/c", ex -> {
			byte[] out = "{\"b\":{\"m\":\"busy\"}}".getBytes("UTF-8");
			ex.sendResponseHeaders(200, out.length);
			ex.getResponseBody().write(out);
			ex.close();
		});
		headless.start();
		// Redirects the web client's posts to this server, so the push changes reach it.
		WebRequestSCS.postClient.bestServerUrl = "http://" + CloudServer.HOST + ":" + headless.getAddress().getPort() + "/v1/c";
		try {
			for (boolean on : new boolean[] {false, true}) { // CancelAlarmPushThread, then SetAlarmPushThread
				// Without the reset, the previous round's toast would end the wait at once.
				ShadowToast.reset();
				toggle2.setChecked(on);
				again.findViewById(R.id.save_btn).performClick();
				waitFor(() -> ShadowToast.getLatestToast() != null);
				assertEquals(again.getString(R.string.modify_dev_f), ShadowToast.getTextOfLatestToast());
				// After the failure the toggle is back at its state before the change, !on.
				assertEquals(!on, toggle2.isChecked());
			}
		} finally {
			// Stopped in finally, so a failed assertion does not leave the port bound.
			headless.stop(0);
		}
	}

	/** A channel whose camera does not answer the motion query hides the sensitivity row; the next channel, whose camera
	 * answers, shows it again. */
	@Test
	public void sensitivityRowComesBackForAChannelThatAnswers() {
		// Adds "Yard" with UMID "UMIDYard", which has no camera registered yet.
		ClientCoreSCS.getInstance().addNodeInfo("Yard", "", 1, 2, PlayerClient.NPC_D_MON_VENDOR_ID_HZXM, "UMIDYard", null, 0,
				"admin", "", 2, 2, 1, 0, 0, answer());
		waitForAnswer();
		PlayNode yard = null;
		// Reloads the nodes so AppMain holds Yard as well; the last device named "Yard" is kept.
		for (PlayNode n : CommonData.GetAllDvr(loadNodes()))
			if ("Yard".equals(n.getName()))
				yard = n;
		Activity ac = Robolectric.buildActivity(AcAlertSettings.class,
				new Intent().putExtra("currentId", yard.node.dwNodeId)).setup().get();
		View row = ac.findViewById(R.id.rl_sensor_level);
		// The row is hidden because the motion query gets no answer from the unregistered camera.
		waitFor(() -> row.getVisibility() == View.GONE); // its camera is not online yet

		// Registering the camera now lets the next query be answered.
		PlayerClient.addCamera("UMIDYard", "", 0, PlayerClient.NPC_D_MON_VENDOR_ID_HZXM, "admin", "", 2);
		TAlarmMotionDetect m = new TAlarmMotionDetect();
		m.iLevel = 2;
		new PlayerCore(ac).CameraSetAlarmMotion("UMIDYard", m);
		((Spinner) ac.findViewById(R.id.sp_channel)).setSelection(1);
		TextView sensor = ac.findViewById(R.id.tv_sensor);
		waitFor(() -> "2".equals(sensor.getText().toString()));
		// The row is shown again once an answer arrives.
		assertEquals(View.VISIBLE, row.getVisibility());
	}

	/** The query fails (the session has ended): toast get_Configure_Alarm. */
	@Test
	public void alarmQueryFailureIsShown() {
		// Logs out, so the alarm query made when the screen opens fails.
		ClientCoreSCS.getInstance().logoutServer(1, answer());
		waitForAnswer();
		Activity ac = openAlarmSettings();
		waitFor(() -> ShadowToast.getLatestToast() != null);
		assertEquals(ac.getString(R.string.get_Configure_Alarm), ShadowToast.getTextOfLatestToast());
		waitFor(() -> ShadowToast.shownToastCount() == 2); // the spinner selects the first channel twice here: both answer
	}

	private Activity openAlarmSettings() {
		// Clears earlier toasts, so waits on the latest toast see only this screen's toasts.
		ShadowToast.reset();
		Intent it = new Intent().putExtra("currentId", dvr.node.dwNodeId);
		return Robolectric.buildActivity(AcAlertSettings.class, it).setup().get();
	}

	/**
	 * A recording that starts and ends on the given day, from hour:00 to hour:10.
	 */
	private static TVideoFile recording(Calendar day, int hour) {
		TVideoFile f = new TVideoFile();
		f.syear = f.eyear = (short) day.get(Calendar.YEAR);
		// Calendar months start at 0, and the file's month is one-based, so 1 is added.
		f.smonth = f.emonth = (short) (day.get(Calendar.MONTH) + 1);
		f.sday = f.eday = (byte) day.get(Calendar.DAY_OF_MONTH);
		f.shour = (byte) hour;
		f.ehour = (byte) hour;
		// Start minute stays 0 and end minute is 10, a ten-minute segment; recordedAt samples
		// minute 5 of it.
		f.eminute = 10;
		f.FileName = "rec" + hour + ".h264";
		return f;
	}

	/** Hands the camera a frame now and then while waiting. */
	private void feedUntil(BooleanSupplier condition) {
		waitFor(() -> {
			// A frame is added only when fewer than two are queued, so the camera does not run dry
			// and the queue does not grow.
			if (cam.videoFramesLeft() < 2)
				cam.addVideoFrame(16, 16, yuv);
			return condition.getAsBoolean();
		});
	}
}
