package com.Player.Core;

import android.app.Application;
import static com.Belnolia.Await.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.widget.ImageView;

import com.Player.Source.TAlarmMotionDetect;
import com.Player.Source.TDateTime;
import com.Player.Source.TVideoFile;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PlayerCoreTest {
	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();
	/**
	 * Handle on UM0001, used to push video frames into its live stream.
	 */
	private PlayerClient.Camera cam;

	@Before
	public void setUp() {
		PlayerClient.reset();
		cam = PlayerClient.addCamera("UM0001", "127.0.0.1", 5800, PlayerClient.NPC_D_MON_VENDOR_ID_UMSP, "admin", "", 1);
	}

	/** Live view: connecting, then playing once the camera's frames are shown in the ImageView; a snapshot is saved; stopped on Stop. */
	@Test
	public void liveStateFollowsFramesAndStop() throws Exception {
		final PlayerCore core = new PlayerCore(RuntimeEnvironment.getApplication());
		ImageView view = new ImageView(RuntimeEnvironment.getApplication());
		core.InitParam("UM0001", 1, view);
		// A core that has only had InitParam reports state 0 before Play.
		assertEquals(0, core.GetPlayerState());

		assertTrue(core.Play());
		// While connecting, the core reports 5 and the camera-side code reads 10.
		waitFor(() -> core.GetPlayerState() == 5);
		assertEquals(5, core.GetPlayerState());
		assertEquals(10, core.PlayCoreGetCameraPlayerState());

		File album = tmp.newFolder("album");
		core.SetAlbumPath(album.getPath() + "/");
		core.SetSnapPicture(true);
		// 16 * 16 * 3 / 2 = 384 bytes, the size of a 16x16 YUV 4:2:0 frame: 256 luma bytes plus
		// 128 chroma bytes. Filling with 0x80 gives mid grey with neutral colour.
		byte[] yuv = new byte[16 * 16 * 3 / 2];
		java.util.Arrays.fill(yuv, (byte) 0x80);
		// The album path and snapshot flag are set before the frames arrive, so one of these three
		// frames is saved into the album.
		for (int i = 0; i < 3; i++) {
			cam.addVideoFrame(16, 16, yuv);
		}
		// State 1 plus a file in the album shows that frames reached the view and a snapshot was
		// written. The frame width read back is the 16 pushed.
		waitFor(() -> core.GetPlayerState() == 1 && album.list().length > 0);
		assertEquals(1, core.GetPlayerState());
		assertEquals(2, core.PlayCoreGetCameraPlayerState());
		assertNotNull(view.getDrawable());
		assertEquals(16, core.GetPlayFrameWidht());
		assertTrue(album.list()[0].endsWith(".jpeg"));

		// reading another camera's settings leaves the live source playing
		PlayerClient.addCamera("UM0002", "127.0.0.1", 5801, PlayerClient.NPC_D_MON_VENDOR_ID_UMSP, "admin", "", 1);
		// Querying UM0002's motion alarm returns 0, and the channel info still names UM0001, so
		// the query did not replace the live source.
		assertEquals(0, core.CameraGetAlarmMotion("UM0002", new TAlarmMotionDetect()));
		assertEquals("UM0001", core.CameraQueryChInfo().pDevId);

		// After Stop the core reads 2 and the camera-side code reads 4.
		core.Stop();
		assertEquals(2, core.GetPlayerState());
		assertEquals(4, core.PlayCoreGetCameraPlayerState());
	}

	/** OWSP server type: time playback it can't do leaves later plays working; file playbacks open their source. */
	@Test
	public void otherServerTypePlaysAfterTimePlayback() throws Exception {
		TDateTime t = new TDateTime();
		PlayerCore core = owspCore();
		// The OWSP core cannot play by time, yet the Play that follows must still reach the
		// connecting state. Each case uses a fresh core because connects stops the previous one.
		core.PlayTimeFile(t, t, 0);
		core.Play();
		connects(core);
		core = owspCore();
		core.PlayTimeFile(PlayerClient.NPC_D_MON_VENDOR_ID_UMSP, "127.0.0.1", 5800, "admin", "", 0, t, t, 0);
		core.Play();
		connects(core);
		core = owspCore();
		core.PlayTimeFile(new TVideoFile(), t, t);
		core.Play();
		connects(core);

		// These file playbacks start on their own, with no Play call, and connects waits for state
		// 5.
		core = owspCore();
		core.Play(new TVideoFile());
		connects(core);
		core = owspCore();
		core.PlayAddress(PlayerClient.NPC_D_MON_VENDOR_ID_UMSP, "127.0.0.1", 5800, "admin", "", 0, 1, new TVideoFile());
		connects(core);
		core = owspCore();
		core.PlayP2P("UM0001", "admin", "", 0, new TVideoFile());
		connects(core);
	}

	/**
	 * The core has server type OWSPSERVER and is given the camera as "host:port" instead of a
	 * device id.
	 */
	private static PlayerCore owspCore() {
		PlayerCore core = new PlayerCore(RuntimeEnvironment.getApplication(), PlayGlCore.OWSPSERVER);
		core.InitParam("127.0.0.1:5800", 1, new ImageView(RuntimeEnvironment.getApplication()));
		return core;
	}

	private static void connects(PlayerCore core) {
		// Reaching state 5 counts as opening the source; Stop then ends it before the next core is
		// made.
		waitFor(() -> core.GetPlayerState() == 5);
		core.Stop();
	}

	@Test
	public void unknownCameraFailsToConnect() throws Exception {
		final PlayerCore core = new PlayerCore(RuntimeEnvironment.getApplication());
		// UM9999 was never registered. State 3 after Play is the failed connection, and the
		// camera-side code never reaches 2, the playing code.
		core.InitParam("UM9999", 1, new ImageView(RuntimeEnvironment.getApplication()));
		core.Play();
		waitFor(() -> core.GetPlayerState() == 3);
		assertEquals(3, core.GetPlayerState());
		assertNotEquals(2, core.PlayCoreGetCameraPlayerState());
	}
}
