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
import com.ZBar.CameraPreviewNew;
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
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static com.Belnolia.Await.answer;
import static com.Belnolia.Await.waitFor;
import static com.Belnolia.Await.waitForAnswer;
import static com.Belnolia.Await.waitForToast;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The device jobs J9-J14 from AcAddDevice as the device list starts it, with a camera on the native stand-in and the cloud stand-in. */
@RunWith(RobolectricTestRunner.class)
public class DeviceJobsTest {

	private CloudServer server;
	private AppMain app;

	@Before
	public void setUp() throws Exception {
		PlayerClient.reset();
		PlayerClient.addCamera("UM00001", "127.0.0.1", 5800, PlayerClient.NPC_D_MON_VENDOR_ID_UMSP, "admin", "123456", 4);
		server = CloudServer.start().pointApp();
		app = (AppMain) RuntimeEnvironment.getApplication();
		ClientCoreSCS core = ClientCoreSCS.getInstance();
		core.setupHost(app, StreamData.WebAddress, 0, "", 1, "goldnet", "1.49", "", "", "", "");
		core.registeredUser("app", 3, "dev", "pw", "dev@mail.test", "", "", 0, 1, "", answer());
		waitForAnswer();
		core.loginServerAtUserId(app, "dev", "pw", answer());
		waitForAnswer();
		loadList();
	}

	@After
	public void tearDown() {
		server.stop();
	}

	@Test
	public void addByIdThenListShowsIt() {
		AcAddDevice ac = addScreen();
		fill(ac.etDeviceSnName, "Door", ac.etDeviceSn, "UM00001", ac.etDeviceSnUser, "admin", ac.etDeviceSnPassWord, "123456");
		ac.layoutSn.findViewById(R.id.submit_btn).performClick();
		waitFor(ac::isFinishing);
		assertEquals(ac.getString(R.string.add_dev_s), ShadowToast.getTextOfLatestToast());
		assertEquals(Activity.RESULT_OK, shadowOf(ac).getResultCode());
		assertEquals(Arrays.asList("Door"), names(loadList()));
	}

	@Test
	public void submitErrorsAreToldApart() {
		AcAddDevice ac = addScreen();
		fill(ac.etDeviceSnName, "", ac.etDeviceSn, "UM00001", ac.etDeviceSnPassWord, "123456");
		ac.layoutSn.findViewById(R.id.submit_btn).performClick();
		assertEquals(ac.getString(R.string.NameEmpty), ShadowToast.getTextOfLatestToast());

		fill(ac.etDeviceSnName, "Door", ac.etDeviceSnPassWord, "wrong");
		ac.layoutSn.findViewById(R.id.submit_btn).performClick();
		waitForToast(ac.getString(R.string.password_error3));

		fill(ac.etDeviceSnUser, "guest", ac.etDeviceSnPassWord, "123456");
		ac.layoutSn.findViewById(R.id.submit_btn).performClick();
		waitForToast(ac.getString(R.string.Invaled_UserName));

		fill(ac.etDeviceSn, "UM99999", ac.etDeviceSnUser, "admin");
		ac.layoutSn.findViewById(R.id.submit_btn).performClick();
		waitForToast(ac.getString(R.string.alarminfo_equipment));
		AlertDialog picker = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals(ac.getString(R.string.device_offline_add), shadowOf(picker).getTitle().toString());

		ac.findViewById(R.id.ip_btn).performClick();
		fill(ac.etDeviceName, "Gate", ac.etDeviceIp, "127.0.0.1", ac.etDevicePort, "");
		ac.layoutIp.findViewById(R.id.submit_btn).performClick();
		assertEquals(ac.getString(R.string.Enter_Device_Port), ShadowToast.getTextOfLatestToast());
	}

	/** An ID of one character that reaches no device is added offline with the channel count picked. */
	@Test
	public void oneCharacterIdIsAddedOffline() {
		AcAddDevice ac = addScreen();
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
		ShadowActivity.IntentForResult started = shadowOf(ac).getNextStartedActivityForResult();
		AcSearchDevice search = Robolectric.buildActivity(AcSearchDevice.class, started.intent).setup().get();
		ListView list = search.findViewById(R.id.lvLive);
		waitFor(() -> list.getVisibility() == View.VISIBLE && list.getCount() == 1);
		shadowOf(list).performItemClick(0);
		assertTrue(search.isFinishing());
		shadowOf(ac).receiveResult(started.intent, shadowOf(search).getResultCode(), shadowOf(search).getResultIntent());
		assertEquals("127.0.0.1", ac.etDeviceIp.getText().toString());
		assertEquals("5800", ac.etDevicePort.getText().toString());
		assertEquals("admin", ac.etDeviceUserName.getText().toString());
	}

	@Test
	public void qrCodeInThePreviewFillsTheId() throws Exception {
		shadowOf(app).grantPermissions(Manifest.permission.CAMERA);
		AcAddDevice ac = addScreen();
		ac.findViewById(R.id.ib_core_btn).performClick();
		ShadowActivity.IntentForResult started = shadowOf(ac).getNextStartedActivityForResult();
		assertEquals(2, started.requestCode);
		AcScanCode scan = Robolectric.buildActivity(AcScanCode.class, started.intent).setup().get();
		ViewGroup preview = scan.findViewById(R.id.cameraPreview);
		CameraPreviewNew surface = (CameraPreviewNew) preview.getChildAt(0);
		shadowOf(surface).getFakeSurfaceHolder().emitSurfaceChanged(0, 480, 640);
		Camera camera = ReflectionHelpers.getField(scan, "mCamera");
		shadowOf(camera).invokePreviewCallback(nv21WithQr("UM00001", 640, 480));
		assertTrue(scan.isFinishing());
		shadowOf(ac).receiveResult(started.intent, shadowOf(scan).getResultCode(), shadowOf(scan).getResultIntent());
		assertEquals("UM00001", ac.etDeviceSn.getText().toString());
	}

	@Test
	public void renameThenNameOfAnotherIsRefused() {
		addNode("Door", "UM00001");
		addNode("Yard", "UM00002");
		PlayNode door = loadList().get(0);
		AcAddDevice ac = modifyScreen(door);
		assertEquals("Door", ac.etDeviceSnName.getText().toString());
		assertEquals("UM00001", ac.etDeviceSn.getText().toString());
		fill(ac.etDeviceSnName, "Yard");
		ac.layoutSn.findViewById(R.id.submit_btn).performClick();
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
		ClientCoreSCS.getInstance().getNodeList(false, "", 0, 0, answer());
		ResponseDevList res = (ResponseDevList) waitForAnswer().obj;
		List<PlayNode> nodes = new ArrayList<>();
		for (DevItemInfo info : res.b.nodes)
			nodes.add(PlayNode.ChangeData(info));
		CommonData.GetChildrenRoute(nodes);
		app.setNodeList(nodes);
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
		BitMatrix qr = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, 240, 240);
		byte[] frame = new byte[width * height * 3 / 2];
		Arrays.fill(frame, (byte) 255);
		Arrays.fill(frame, width * height, frame.length, (byte) 128);
		int left = (width - qr.getWidth()) / 2, top = (height - qr.getHeight()) / 2;
		for (int y = 0; y < qr.getHeight(); y++)
			for (int x = 0; x < qr.getWidth(); x++)
				if (qr.get(x, y))
					frame[(top + y) * width + left + x] = 0;
		return frame;
	}

	private static void fill(Object... viewAndText) {
		for (int i = 0; i < viewAndText.length; i += 2)
			((EditText) viewAndText[i]).setText((String) viewAndText[i + 1]);
	}
}
