/*
 * Records a clip through MP4Thread from frames taken out of a PlayerClient.Camera, then opens it
 * in AcVideoPlayback by file name. The test advances the main looper in 100 ms steps until the
 * time label shows between one and nine seconds played against the 10 s length. It then checks
 * that imgLive holds a picture.
 */
package com.Belnolia;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.ImageView;
import android.widget.TextView;

import com.ZalreMex.R;
import com.Player.Core.PlayerClient;
import com.mp4.maker.MP4Thread;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;

/**
 * Native graphics mode gives real bitmaps behind Android's graphics classes, so the picture drawn
 * into imgLive has actual pixels.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AcVideoPlaybackTest {
	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	/** A 10 s clip of 50 camera frames (16x16 pictures) at 5 fps, recorded by MP4Thread as the live view does. */
	public static File writeClip(File dir, String name) throws Exception {
		PlayerClient.Camera cam = new PlayerClient.Camera();
		MP4Thread writer = new MP4Thread();
		// 50 frames at 5 fps give the 10 s length that the label must show as 00:00:10.
		writer.initMP4Writer(16, 16, 5, new File(dir, name + ".tmp").getPath());
		for (int i = 0; i < 50; i++) {
			// A 4:2:0 frame of 16x16 takes 16*16*3/2 = 384 bytes: 256 of luma and 128 of chroma.
			cam.addVideoFrame(16, 16, new byte[16 * 16 * 3 / 2]);
			writer.writeQueue(cam.nextVideoFrame().iData);
		}
		File mp4 = new File(dir, name);
		writer.WriteMP4(mp4.getPath());
		return mp4;
	}

	/** A clip recorded by com.mp4.maker plays, and its played time is shown against its length. */
	@Test
	public void playsClipAndShowsTime() throws Exception {
		File mp4 = writeClip(tmp.getRoot(), "clip.mp4");

		Intent it = new Intent().putExtra("fileName", mp4.getPath());
		ActivityController<AcVideoPlayback> c = Robolectric.buildActivity(AcVideoPlayback.class, it).setup();
		TextView tv = c.get().findViewById(R.id.tvState);
		// Allows up to 600 rounds of 100 ms of looper time each, plus a 10 ms real sleep for the
		// player's own threads. The pattern needs at least 00:00:01 and at most 00:00:09 played,
		// against 00:00:10.
		for (int i = 0; i < 600 && !tv.getText().toString().matches("00:00:0[1-9]/00:00:10"); i++) {
			shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(100));
			Thread.sleep(10);
		}
		// The shown text doubles as the failure message, so a timeout reports what the label last
		// displayed.
		assertTrue(tv.getText().toString(), tv.getText().toString().matches("00:00:0[1-9]/00:00:10"));
		assertNotNull(((ImageView) c.get().findViewById(R.id.imgLive)).getDrawable());
		// Ends the activity through pause, stop and destroy once the checks are done.
		c.pause().stop().destroy();
	}
}
