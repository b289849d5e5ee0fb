/*
 * Drives the main screen AcMain under Robolectric after a scripted login. setUp clears the SDK
 * session, starts a CloudServer, configures ClientCoreSCS and deletes the saved settings file. The
 * login helper then registers a user, logs in, adds devices and stores the resulting node list in
 * AppMain before AcMain is built. Each test clicks views and checks the device list adapter, which
 * fragment fills content_frame, the radio-button settings kept across pages and activities, the
 * about texts, and the logout and exit paths. Every asynchronous SDK step is followed by a waitFor
 * or waitForAnswer, which pump the main looper, before anything is asserted.
 */
package com.Belnolia;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.Belnolia.entity.Config;
import com.Belnolia.entity.PlayNode;
import com.Belnolia.fragment.FgListManagerNew;
import com.Belnolia.fragment.FgLocalPhoto;
import com.Belnolia.fragment.FgLocalVideo;
import com.Belnolia.fragment.FgSettings;
import com.Belnolia.fragment.FgVersion;
import com.Belnolia.utils.CommonData;
import com.Belnolia.utils.StreamData;
import com.Player.Core.PlayerClient;
import com.Player.web.cloudserver.CloudServer;
import com.Player.web.response.DevItemInfo;
import com.Player.web.response.ResponseDevList;
import com.Player.web.websocket.ClientCoreSCS;
import com.Player.web.websocket.WebRequestSCS;
import com.ZalreMex.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowProcess;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

import static com.Belnolia.Await.answer;
import static com.Belnolia.Await.waitFor;
import static com.Belnolia.Await.waitForAnswer;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The main screen jobs: AcMain as the app starts it after a login against the cloud stand-in. */
@RunWith(RobolectricTestRunner.class)
public class AcMainTest {

	/**
	 * Holds the thumbnail directory: login points Config.ThumbDir into it, so thumbnail files
	 * written by one test disappear with the folder.
	 */
	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();
	/**
	 * Created in setUp and stopped in tearDown, so each test gets its own server.
	 */
	private CloudServer server;

	@Before
	public void setUp() throws Exception {
		// Clears the static session id so that a session left by an earlier test does not carry
		// into this one.
		ClientCoreSCS.SESSION_ID = null;
		server = CloudServer.start().pointApp();
		// The "1.49" passed here is the version that aboutShowsVersionAndServer later expects to
		// see shown as "v1.49".
		ClientCoreSCS.getInstance().setupHost(RuntimeEnvironment.getApplication(), StreamData.WebAddress, 0, "", 1,
				"goldnet", "1.49", "", "", "", "");
		// Removing the saved settings file means a choice saved by a previous test cannot make the
		// radio-button checks pass or fail.
		new File(Config.SETTING_PATH).delete();
	}

	@After
	public void tearDown() {
		server.stop();
		new File(Config.SETTING_PATH).delete();
	}

	@Test
	public void listShowsTheAccountsDevicesWithThumbnails() throws Exception {
		// Two devices are added, but only the first one, Door, gets a thumbnail file below. Garden
		// has none, and the last assertion checks that.
		List<PlayNode> nodes = login("ann", "Door", "Garden");
		// Thumbnails go in a directory named after the node id under Config.ThumbDir, which login
		// has pointed into the temporary folder.
		File thumbs = new File(Config.ThumbDir + nodes.get(0).node.dwNodeId);
		thumbs.mkdirs();
		Bitmap snap = Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888);
		// The stream is closed by try-with-resources before AcMain starts, so the JPEG file is
		// complete when the list looks for it.
		try (FileOutputStream out = new FileOutputStream(new File(thumbs, "0.jpg"))) {
			snap.compress(Bitmap.CompressFormat.JPEG, 90, out);
		}
		AcMain ac = startMain();
		ListView list = ac.findViewById(R.id.lvLive);
		ListAdapter adapter = list.getAdapter();
		// The thumbnail may arrive later than the rows, so the row count and the first image are
		// polled together. Waiting on the count alone could assert before the image is set.
		waitFor(() -> adapter.getCount() == 2 && thumb(adapter, 0, list) != null);
		assertEquals("Door", ((TextView) adapter.getView(0, null, list).findViewById(R.id.tv_dev_name)).getText().toString());
		assertEquals("Garden", ((TextView) adapter.getView(1, null, list).findViewById(R.id.tv_dev_name)).getText().toString());
		// Garden's directory holds no file, so its row's image view has no drawable and thumb
		// returns null.
		assertEquals(null, thumb(adapter, 1, list));
	}

	@Test
	public void menuOpensEachPage() {
		login("bea");
		AcMain ac = startMain();
		// entries and pages are parallel arrays: clicking the menu item at index i must leave the
		// fragment class at the same index in content_frame.
		int[] entries = {R.id.menu_local_photo, R.id.menu_local_video, R.id.menu_settings, R.id.menu_about, R.id.menu_device_list};
		Class<?>[] pages = {FgLocalPhoto.class, FgLocalVideo.class, FgSettings.class, FgVersion.class, FgListManagerNew.class};
		for (int i = 0; i < entries.length; i++) {
			// menu_btn is searched inside content_frame, so each round opens the sliding menu from
			// the button of the page shown at that moment.
			ac.findViewById(R.id.content_frame).findViewById(R.id.menu_btn).performClick();
			assertTrue(ac.getSlidingMenu().isMenuShowing());
			ac.findViewById(entries[i]).performClick();
			// Fragment transactions run on the main looper, so the looper is drained before the
			// shown fragment is read.
			ShadowLooper.idleMainLooper();
			assertFalse(ac.getSlidingMenu().isMenuShowing());
			Fragment shown = ac.getSupportFragmentManager().findFragmentById(R.id.content_frame);
			assertEquals(pages[i], shown.getClass());
		}
	}

	@Test
	public void settingsChosenAreThereAfterLeavingAndComingBack() {
		login("cid");
		// openPage clicks the menu entry directly, without opening the sliding menu first.
		AcMain ac = openPage(startMain(), R.id.menu_settings);
		((RadioButton) ac.findViewById(R.id.rg_2)).setChecked(true);
		((RadioButton) ac.findViewById(R.id.rg_smooth)).setChecked(true);
		// Going to another page and back must not lose the choice within the same activity. The
		// new AcMain below checks that it also survives a new activity.
		openPage(ac, R.id.menu_device_list);
		openPage(ac, R.id.menu_settings);
		assertTrue(((RadioButton) ac.findViewById(R.id.rg_2)).isChecked());

		// A fresh AcMain must restore all three choices. rg_talk1 was never clicked here, so its
		// check covers a value left as it was.
		AcMain again = openPage(startMain(), R.id.menu_settings);
		assertTrue(((RadioButton) again.findViewById(R.id.rg_2)).isChecked());
		assertTrue(((RadioButton) again.findViewById(R.id.rg_smooth)).isChecked());
		assertTrue(((RadioButton) again.findViewById(R.id.rg_talk1)).isChecked());
	}

	@Test
	public void aboutShowsVersionAndServer() {
		login("dan");
		AcMain ac = openPage(startMain(), R.id.menu_about);
		// Note the two spaces before v. The number matches the "1.49" given to setupHost in setUp.
		assertEquals("Version  v1.49", ((TextView) ac.findViewById(R.id.version)).getText().toString());
		assertEquals("Ser:" + CloudServer.HOST + "," + WebRequestSCS.appointUstPort,
				((TextView) ac.findViewById(R.id.show_server)).getText().toString());
	}

	@Test
	public void logoutReturnsToLoginWithoutAutoLoginAndExitEndsTheApp() {
		// One device is added so that AppMain's node list is non-empty before logout, which makes
		// the isEmpty check meaningful.
		login("eve", "Door");
		AcMain ac = startMain();
		ac.findViewById(R.id.menu_logout).performClick();
		// Logout completes asynchronously, and the activity finishing is the point at which the
		// next started activity can be read.
		waitFor(ac::isFinishing);
		android.content.Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertEquals(AcLogin.class.getName(), next.getComponent().getClassName());
		// The extra is read with a default of false, so this passes only if the intent carries
		// Logout set to true.
		assertTrue(next.getBooleanExtra("Logout", false));
		assertTrue(((AppMain) ac.getApplication()).getNodeList().isEmpty());

		// A second AcMain checks exit: it finishes at once, without a wait, and kills the process.
		// Robolectric's ShadowProcess records the kill instead of ending the test JVM.
		AcMain other = startMain();
		other.findViewById(R.id.menu_exit).performClick();
		assertTrue(other.isFinishing());
		assertTrue(ShadowProcess.wasKilled(android.os.Process.myPid()));
	}

	/**
	 * Inflates a fresh row for the position, passing no convertView, and returns the bitmap of its
	 * iv_thumb. It returns null when no drawable is set, and the cast expects a BitmapDrawable
	 * whenever one is.
	 */
	private static Bitmap thumb(ListAdapter adapter, int position, ListView list) {
		BitmapDrawable d = (BitmapDrawable) ((android.widget.ImageView) adapter.getView(position, null, list)
				.findViewById(R.id.iv_thumb)).getDrawable();
		return d == null ? null : d.getBitmap();
	}

	/**
	 * setup takes the activity through create, start and resume. Idling the main looper afterwards
	 * runs work posted during start-up, such as fragment commits.
	 */
	private static AcMain startMain() {
		AcMain ac = Robolectric.buildActivity(AcMain.class).setup().get();
		ShadowLooper.idleMainLooper();
		return ac;
	}

	/**
	 * Clicks a menu entry and drains the main looper, so the fragment transaction it queued is
	 * applied before the caller looks at content_frame.
	 */
	private static AcMain openPage(AcMain ac, int entry) {
		ac.findViewById(entry).performClick();
		ShadowLooper.idleMainLooper();
		return ac;
	}

	/** Registers the user, logs in, adds the devices and takes the device list as AcLogin does before it starts AcMain. */
	private List<PlayNode> login(String user, String... devices) {
		ClientCoreSCS core = ClientCoreSCS.getInstance();
		core.registeredUser("goldnet", 1, user, "pw", user + "@mail.test", "", "", 0, 1, "", answer());
		waitForAnswer();
		core.loginServerAtUserId(RuntimeEnvironment.getApplication(), user, "pw", answer());
		// Only the login's answer is asserted, with what equal to 200. Registration and each
		// device add just wait for their answer.
		assertEquals(200, waitForAnswer().what);
		for (String name : devices) {
			// Each device id is "UMID" plus its name, for example UMIDDoor, so ids stay distinct
			// as long as the names do.
			core.addNodeInfo(name, "", 1, 2, PlayerClient.NPC_D_MON_VENDOR_ID_HZXM, "UMID" + name, null, 0, "admin", "", 1, 1, 1,
					0, 0, answer());
			waitForAnswer();
		}
		// Uses the four-argument getNodeList, whereas DeviceJobsTest passes an extra false first.
		core.getNodeList("", 0, 0, answer());
		ResponseDevList res = (ResponseDevList) waitForAnswer().obj;
		List<PlayNode> nodes = new ArrayList<>();
		// res.b.nodes holds the raw entries. ChangeData turns each into a PlayNode before
		// CommonData.GetChildrenRoute processes the whole list.
		for (DevItemInfo info : res.b.nodes)
			nodes.add(PlayNode.ChangeData(info));
		CommonData.GetChildrenRoute(nodes);
		((AppMain) RuntimeEnvironment.getApplication()).setNodeList(nodes);
		// InitUserDir runs before ThumbDir is reassigned, so the temporary folder overrides
		// whatever thumbnail directory it sets.
		Config.InitUserDir(StreamData.ServerAddress, user, "");
		Config.ThumbDir = tmp.getRoot() + "/thumb/";
		// Returns only the device nodes picked by GetAllDvr, which the thumbnail test indexes by
		// position.
		return CommonData.GetAllDvr(nodes);
	}
}
