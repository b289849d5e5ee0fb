/*
 * Drives AcAddDevice, AcSearchDevice and the two QR scanners as the device list uses them, against
 * a CloudServer and a PlayerClient holding one camera, UM00001. setUp resets PlayerClient, adds
 * that camera, starts the server, configures ClientCoreSCS, registers and logs in user dev, and
 * loads the empty device list into AppMain. Tests fill forms, click submit and wait for toasts,
 * finishing or results; loadList reads the account's devices back from the server to check what
 * was stored. Scanner tests feed the Robolectric camera NV21 preview frames carrying a QR code
 * from nv21WithQr. ShadowCameras records the cameras opened, or fails every open when none is set.
 */
package com.Belnolia;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.hardware.Camera;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;

import com.Belnolia.entity.PlayNode;
import com.Belnolia.utils.CommonData;
import com.Belnolia.utils.StreamData;
import com.Player.Core.PlayerClient;
import com.Player.web.cloudserver.CloudServer;
import com.Player.web.response.DevItemInfo;
import com.Player.web.response.ResponseDevList;
import com.Player.web.websocket.ClientCoreSCS;
import com.ZBar.CameraPreview;
import com.ZBar.CameraPreviewNew;
import com.ZBar.CameraTestActivity;
import com.ZalreMex.R;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.TimeUnit;

import static com.Belnolia.Await.answer;
import static com.Belnolia.Await.waitFor;
import static com.Belnolia.Await.waitForAnswer;
import static com.Belnolia.Await.waitForToast;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The device jobs from AcAddDevice as the device list starts it, with a camera on the native stand-in and the cloud stand-in. */
@RunWith(RobolectricTestRunner.class)
public class DeviceJobsTest {

	/**
	 * Created per test in setUp and stopped in tearDown.
	 */
	private CloudServer server;
	/**
	 * Holds the node lists set by loadList, and serves as context for intents and permissions.
	 */
	private AppMain app;

	@Before
	public void setUp() throws Exception {
		// Resetting first drops cameras added by earlier tests, so UM00001 is the only one
		// PlayerClient knows. UM00002 in the rename test exists only on the server.
		PlayerClient.reset();
		PlayerClient.addCamera("UM00001", "127.0.0.1", 5800, PlayerClient.NPC_D_MON_VENDOR_ID_UMSP, "admin", "123456", 4);
		server = CloudServer.start().pointApp();
		app = (AppMain) RuntimeEnvironment.getApplication();
		ClientCoreSCS core = ClientCoreSCS.getInstance();
		core.setupHost(app, StreamData.WebAddress, 0, "", 1, "goldnet", "1.49", "", "", "", "");
		// Uses other arguments than AcMainTest's registration, here "app" and 3. Its answer is
		// only waited for, not checked.
		core.registeredUser("app", 3, "dev", "pw", "dev@mail.test", "", "", 0, 1, "", answer());
		waitForAnswer();
		core.loginServerAtUserId(app, "dev", "pw", answer());
		waitForAnswer();
		// AppMain holds this account's empty list before any screen starts.
		loadList();
	}

	@After
	public void tearDown() {
		server.stop();
	}

	@Test
	public void addByIdThenListShowsIt() {
		AcAddDevice ac = addScreen();
		// All four fields match the camera added in setUp, so the device check passes.
		fill(ac.etDeviceSnName, "Door", ac.etDeviceSn, "UM00001", ac.etDeviceSnUser, "admin", ac.etDeviceSnPassWord, "123456");
		ac.layoutSn.findViewById(R.id.submit_btn).performClick();
		waitFor(ac::isFinishing);
		assertEquals(ac.getString(R.string.add_dev_s), ShadowToast.getTextOfLatestToast());
		assertEquals(Activity.RESULT_OK, shadowOf(ac).getResultCode());
		// The server's list afterwards holds exactly the one device, Door.
		assertEquals(Arrays.asList("Door"), names(loadList()));
	}

	@Test
	public void submitErrorsAreToldApart() {
		AcAddDevice ac = addScreen();
		// Each step changes only the fields the next error needs, so the errors appear in order:
		// first an empty name on the screen, then a wrong password, a wrong user and an unknown
		// id, all from the asynchronous check.
		fill(ac.etDeviceSnName, "", ac.etDeviceSn, "UM00001", ac.etDeviceSnPassWord, "123456");
		ac.layoutSn.findViewById(R.id.submit_btn).performClick();
		assertEquals(ac.getString(R.string.NameEmpty), ShadowToast.getTextOfLatestToast());

		fill(ac.etDeviceSnName, "Door", ac.etDeviceSnPassWord, "wrong");
		ac.layoutSn.findViewById(R.id.submit_btn).performClick();
		// A wrong password for the camera gives password_error3, a different toast from the one
		// for a wrong user name.
		waitForToast(ac.getString(R.string.password_error3));

		fill(ac.etDeviceSnUser, "guest", ac.etDeviceSnPassWord, "123456");
		ac.layoutSn.findViewById(R.id.submit_btn).performClick();
		waitForToast(ac.getString(R.string.Invaled_UserName));

		// An id that no camera answers to gives alarminfo_equipment, followed by a picker titled
		// device_offline_add.
		fill(ac.etDeviceSn, "UM99999", ac.etDeviceSnUser, "admin");
		ac.layoutSn.findViewById(R.id.submit_btn).performClick();
		waitForToast(ac.getString(R.string.alarminfo_equipment));
		AlertDialog picker = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals(ac.getString(R.string.device_offline_add), shadowOf(picker).getTitle().toString());

		// On the IP form an empty port is refused at once, so this toast is read without waiting.
		ac.findViewById(R.id.ip_btn).performClick();
		fill(ac.etDeviceName, "Gate", ac.etDeviceIp, "127.0.0.1", ac.etDevicePort, "");
		ac.layoutIp.findViewById(R.id.submit_btn).performClick();
		assertEquals(ac.getString(R.string.Enter_Device_Port), ShadowToast.getTextOfLatestToast());
	}

	/** An ID of one character that reaches no device is added offline with the channel count picked. */
	@Test
	public void oneCharacterIdIsAddedOffline() {
		AcAddDevice ac = addScreen();
		// "U" reaches no camera, so the offline picker appears. Choosing its first item adds the
		// device anyway.
		fill(ac.etDeviceSnName, "Door", ac.etDeviceSn, "U", ac.etDeviceSnUser, "admin", ac.etDeviceSnPassWord, "123456");
		ac.layoutSn.findViewById(R.id.submit_btn).performClick();
		waitForToast(ac.getString(R.string.alarminfo_equipment));
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
		waitFor(ac::isFinishing);
		assertEquals(ac.getString(R.string.add_dev_s), ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void addByIpAndPort() {
		AcAddDevice ac = addScreen();
		ac.findViewById(R.id.ip_btn).performClick();
		fill(ac.etDeviceName, "Gate", ac.etDeviceIp, "127.0.0.1", ac.etDevicePort, "5800", ac.etDeviceUserName, "admin",
				ac.etDevicePassWord, "123456");
		ac.layoutIp.findViewById(R.id.submit_btn).performClick();
		waitFor(ac::isFinishing);
		assertEquals(ac.getString(R.string.add_dev_s), ShadowToast.getTextOfLatestToast());
		// The device added by IP keeps its address and the camera's UMSP vendor id.
		PlayNode gate = loadList().get(0);
		assertEquals("Gate", gate.getName());
		assertEquals("127.0.0.1", gate.ip);
		assertEquals(PlayerClient.NPC_D_MON_VENDOR_ID_UMSP, gate.node.usVendorId);
	}

	@Test
	public void lanSearchFillsTheForm() {
		AcAddDevice ac = addScreen();
		ac.findViewById(R.id.ip_btn).performClick();
		ac.layoutIp.findViewById(R.id.search_btn).performClick();
		// The search screen is started for a result, so its answer is handed back to the add
		// screen by hand with receiveResult.
		ShadowActivity.IntentForResult started = shadowOf(ac).getNextStartedActivityForResult();
		AcSearchDevice search = Robolectric.buildActivity(AcSearchDevice.class, started.intent).setup().get();
		ListView list = search.findViewById(R.id.lvLive);
		// The search finishes off the main thread, and the list becomes visible holding the one
		// camera found.
		waitFor(() -> list.getVisibility() == View.VISIBLE && list.getCount() == 1);
		shadowOf(list).performItemClick(0);
		// Picking an entry finishes the search screen with the device's address, port and user as
		// its result.
		assertTrue(search.isFinishing());
		shadowOf(ac).receiveResult(started.intent, shadowOf(search).getResultCode(), shadowOf(search).getResultIntent());
		assertEquals("127.0.0.1", ac.etDeviceIp.getText().toString());
		assertEquals("5800", ac.etDevicePort.getText().toString());
		assertEquals("admin", ac.etDeviceUserName.getText().toString());
	}

	@Test
	public void qrCodeInThePreviewFillsTheId() throws Exception {
		// The camera permission is granted first. The scan button must start AcScanCode with
		// request code 2.
		shadowOf(app).grantPermissions(Manifest.permission.CAMERA);
		AcAddDevice ac = addScreen();
		ac.findViewById(R.id.ib_core_btn).performClick();
		ShadowActivity.IntentForResult started = shadowOf(ac).getNextStartedActivityForResult();
		assertEquals(2, started.requestCode);
		AcScanCode scan = Robolectric.buildActivity(AcScanCode.class, started.intent).setup().get();
		ViewGroup preview = scan.findViewById(R.id.cameraPreview);
		CameraPreviewNew surface = (CameraPreviewNew) preview.getChildAt(0);
		// A surface change of 480x640 is emitted on the preview, after which a 640x480 frame is
		// handed to the camera's preview callback.
		shadowOf(surface).getFakeSurfaceHolder().emitSurfaceChanged(0, 480, 640);
		// The activity's camera is read through its mCamera field.
		Camera camera = ReflectionHelpers.getField(scan, "mCamera");
		// A single frame carrying the QR code is enough for the scanner to finish with the text as
		// its result.
		shadowOf(camera).invokePreviewCallback(nv21WithQr("UM00001", 640, 480));
		assertTrue(scan.isFinishing());
		shadowOf(ac).receiveResult(started.intent, shadowOf(scan).getResultCode(), shadowOf(scan).getResultIntent());
		assertEquals("UM00001", ac.etDeviceSn.getText().toString());
	}

	/** The scanner paused and resumed (screen off and on) keeps focusing the new camera; on a camera without flash its
	 * torch button does nothing. */
	@Test
	public void scannerAfterPauseKeepsFocusingAndTorchWithoutFlashDoesNothing() {
		ActivityController<AcScanCode> c = Robolectric.buildActivity(AcScanCode.class).setup();
		c.pause().resume();
		AcScanCode scan = c.get();
		ViewGroup preview = scan.findViewById(R.id.cameraPreview);
		// After pause and resume, the preview added last is taken as the one for the new camera.
		CameraPreviewNew surface = (CameraPreviewNew) preview.getChildAt(preview.getChildCount() - 1);
		shadowOf(surface).getFakeSurfaceHolder().emitSurfaceChanged(0, 480, 640);
		Camera camera = ReflectionHelpers.getField(scan, "mCamera");
		// A successful focus callback must lead to another focus request within 500 ms of looper
		// time.
		shadowOf(camera).invokeAutoFocusCallback(true, camera);
		ShadowLooper.idleMainLooper(500, TimeUnit.MILLISECONDS);
		assertTrue("focusing again", shadowOf(camera).hasRequestedAutoFocus());

		Camera.Parameters noFlash = camera.getParameters();
		// Without flash-mode the parameters report no flash, and the torch button must leave
		// getFlashMode null.
		noFlash.remove("flash-mode");
		camera.setParameters(noFlash);
		scan.findViewById(R.id.ScanButton).performClick();
		assertEquals(null, camera.getParameters().getFlashMode());
	}

	/** No camera opens (its permission is off): the scanner says so at once. */
	@Test
	@Config(shadows = ShadowCameras.class)
	public void scannerWithoutCameraSaysSo() {
		// none is static, so it is set back right after setup, once the camera open has already
		// failed, to let other tests open cameras.
		ShadowCameras.none = true;
		Robolectric.buildActivity(AcScanCode.class).setup();
		ShadowCameras.none = false;
		// The failure dialog is already showing when setup returns, before any user step.
		AlertDialog failed = ShadowAlertDialog.getLatestAlertDialog();
		assertTrue(failed != null && failed.isShowing());
	}

	/** The ZBar scanner on a phone whose camera 0 faces front scans with camera 1 and leaves camera 0 free; paused and
	 * resumed (screen off and on) it opens its camera again and scans. */
	@Test
	@Config(shadows = ShadowCameras.class)
	public void zbarScannerFreesTheFrontCameraAndScansAfterResume() throws Exception {
		// Camera 0 faces front and camera 1 faces back, which is the layout the ZBar scanner has
		// to handle.
		Camera.CameraInfo front = new Camera.CameraInfo(), back = new Camera.CameraInfo();
		front.facing = Camera.CameraInfo.CAMERA_FACING_FRONT;
		back.facing = Camera.CameraInfo.CAMERA_FACING_BACK;
		ShadowCamera.addCameraInfo(0, front);
		ShadowCamera.addCameraInfo(1, back);
		// opened is static, so it is cleared before this run.
		ShadowCameras.opened.clear();
		ActivityController<CameraTestActivity> c = Robolectric.buildActivity(CameraTestActivity.class).setup();
		// On pause every camera the scanner opened must be released, whichever ids they had.
		c.pause();
		for (Camera cam : ShadowCameras.opened)
			assertTrue("camera released", shadowOf(cam).isReleased());
		c.resume();
		CameraTestActivity scan = c.get();
		ViewGroup preview = scan.findViewById(R.id.cameraPreview);
		shadowOf((CameraPreview) preview.getChildAt(0)).getFakeSurfaceHolder().emitSurfaceChanged(0, 480, 640);
		Camera camera = ReflectionHelpers.getField(scan, "mCamera");
		shadowOf(camera).invokePreviewCallback(nv21WithQr("UM00001", 640, 480));
		// The ZBar scanner puts the scanned text under the extra serianumber.
		assertEquals("UM00001", shadowOf(scan).getResultIntent().getStringExtra("serianumber"));
		// Camera info in ShadowCamera is static, so it is cleared for the tests that follow.
		ShadowCamera.clearCameraInfo();
	}

	/** Leaving the LAN search while it runs: when it ends, it touches the closed screen no more (no No_device toast). */
	@Test
	public void searchEndingAfterTheScreenClosedShowsNothing() throws Exception {
		PlayerClient.reset();
		ShadowToast.reset();
		// The PlayerClient class lock is held while the search screen is created and fully
		// destroyed.
		synchronized (PlayerClient.class) { // holds the search until the screen is gone
			Robolectric.buildActivity(AcSearchDevice.class, new Intent().putExtra("isIp", true)).setup().pause().stop()
					.destroy();
		}
		// Half a second of real time lets the search run out after the lock is released. Then the
		// looper runs whatever it posted, and no toast may appear.
		Thread.sleep(500);
		ShadowLooper.idleMainLooper();
		assertEquals(null, ShadowToast.getLatestToast());
	}

	@Test
	public void renameThenNameOfAnotherIsRefused() {
		// Both nodes are added straight through ClientCoreSCS, bypassing the device check, so
		// UM00002 needs no camera.
		addNode("Door", "UM00001");
		addNode("Yard", "UM00002");
		// Index 0 is Door, the first node in the list the server returns.
		PlayNode door = loadList().get(0);
		AcAddDevice ac = modifyScreen(door);
		assertEquals("Door", ac.etDeviceSnName.getText().toString());
		assertEquals("UM00001", ac.etDeviceSn.getText().toString());
		fill(ac.etDeviceSnName, "Yard");
		ac.layoutSn.findViewById(R.id.submit_btn).performClick();
		// Renaming to a name that another node already has is refused on the screen, with no wait.
		assertEquals(ac.getString(R.string.dev_existent), ShadowToast.getTextOfLatestToast());
		fill(ac.etDeviceSnName, "Front door");
		ac.layoutSn.findViewById(R.id.submit_btn).performClick();
		waitFor(ac::isFinishing);
		assertEquals(ac.getString(R.string.modify_dev_s), ShadowToast.getTextOfLatestToast());
		assertEquals(Arrays.asList("Front door", "Yard"), names(loadList()));
	}

	@Test
	public void deleteFromTheEditScreen() {
		addNode("Door", "UM00001");
		AcAddDevice ac = modifyScreen(loadList().get(0));
		// Delete asks for confirmation first, and the dialog's positive button confirms it.
		ac.layoutSn.findViewById(R.id.delete_btn).performClick();
		Dialog confirm = ShadowDialog.getLatestDialog();
		assertTrue(confirm.isShowing());
		confirm.findViewById(R.id.dialog_positive).performClick();
		waitFor(ac::isFinishing);
		assertEquals(ac.getString(R.string.delete_dev_s), ShadowToast.getTextOfLatestToast());
		assertEquals(0, loadList().size());
	}

	private AcAddDevice addScreen() {
		return Robolectric.buildActivity(AcAddDevice.class, new Intent(app, AcAddDevice.class)).setup().get();
	}

	/** As FgListManagerNew.modifyDevice starts it. */
	private AcAddDevice modifyScreen(PlayNode node) {
		// The node travels as an intent extra, which putExtra accepts only for Parcelable or
		// Serializable types.
		Intent intent = new Intent(app, AcAddDevice.class).putExtra("isModify", true).putExtra("node", node);
		return Robolectric.buildActivity(AcAddDevice.class, intent).setup().get();
	}

	private void addNode(String name, String umid) {
		ClientCoreSCS.getInstance().addNodeInfo(name, "", 1, 2, PlayerClient.NPC_D_MON_VENDOR_ID_UMSP, umid, null, 0,
				"admin", "123456", 4, 4, 1, 0, 0, answer());
		waitForAnswer();
	}

	/** The account's devices from the server, put in AppMain as the device list does; the device nodes. */
	private List<PlayNode> loadList() {
		// Unlike AcMainTest's call, this passes false first. The answer's obj is the
		// ResponseDevList.
		ClientCoreSCS.getInstance().getNodeList(false, "", 0, 0, answer());
		ResponseDevList res = (ResponseDevList) waitForAnswer().obj;
		List<PlayNode> nodes = new ArrayList<>();
		for (DevItemInfo info : res.b.nodes)
			nodes.add(PlayNode.ChangeData(info));
		CommonData.GetChildrenRoute(nodes);
		app.setNodeList(nodes);
		// All nodes go to AppMain, but only the device nodes picked by GetAllDvr are returned.
		return CommonData.GetAllDvr(nodes);
	}

	private static List<String> names(List<PlayNode> nodes) {
		List<String> names = new ArrayList<>();
		for (PlayNode n : nodes)
			names.add(n.getName());
		return names;
	}

	/** A 640x480 NV21 preview frame (white, neutral chroma) with the QR code of the text in its middle. */
	private static byte[] nv21WithQr(String text, int width, int height) throws Exception {
		// A 240x240 code is centred with left = (640-240)/2 = 200 and top = (480-240)/2 = 120.
		BitMatrix qr = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, 240, 240);
		// NV21 holds width*height luma bytes followed by half as many chroma bytes: 640*480*3/2 =
		// 460800.
		byte[] frame = new byte[width * height * 3 / 2];
		Arrays.fill(frame, (byte) 255);
		// The chroma part starts at width*height = 307200 and runs to the end of the array.
		Arrays.fill(frame, width * height, frame.length, (byte) 128);
		int left = (width - qr.getWidth()) / 2, top = (height - qr.getHeight()) / 2;
		for (int y = 0; y < qr.getHeight(); y++)
			for (int x = 0; x < qr.getWidth(); x++)
				if (qr.get(x, y))
					frame[(top + y) * width + left + x] = 0;
		return frame;
	}

	/** Robolectric's camera, keeping the cameras opened; with none set no camera opens. */
	@Implements(Camera.class)
	public static class ShadowCameras extends ShadowCamera {
		/**
		 * Static and shared by every test using this shadow, so the test that reads it clears it
		 * first.
		 */
		static final List<Camera> opened = new ArrayList<>();
		static boolean none;

		@Implementation
		protected static Camera open(int id) {
			// The exception is thrown from open itself, as a failed camera connection would be.
			if (none)
				throw new RuntimeException("Fail to connect to camera service");
			// Otherwise Robolectric's own open supplies the camera, which is recorded before it is
			// returned.
			Camera c = ShadowCamera.open(id);
			opened.add(c);
			return c;
		}
	}

	/**
	 * Arguments come in view, text pairs, and each view must be an EditText.
	 */
	private static void fill(Object... viewAndText) {
		for (int i = 0; i < viewAndText.length; i += 2)
			((EditText) viewAndText[i]).setText((String) viewAndText[i + 1]);
	}
}
