package com.Belnolia;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.ImageView;
import android.widget.TextView;

import com.ZalreMex.R;
import com.video.h264.Streamtomp4;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.ByteBuffer;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AcVideoPlaybackTest {
	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	/** A 10 s clip of 50 frames (16x16 pictures) at 5 fps, muxed as MP4make.WriteMP4 does. */
	public static File writeClip(File dir, String name) throws Exception {
		File raw = new File(dir, name + ".raw");
		ByteBuffer frame = ByteBuffer.allocate(8 + 16 * 16 * 3 / 2);
		frame.putInt(16).putInt(16);
		while (frame.hasRemaining()) {
			frame.put((byte) 0x80);
		}
		FileOutputStream out = new FileOutputStream(raw);
		for (int i = 0; i < 50; i++) {
			out.write(frame.array());
		}
		out.close();
		File mp4 = new File(dir, name);
		Streamtomp4.writemp4Ex(raw.getPath(), "", "", "", mp4.getPath(), 5);
		raw.delete();
		return mp4;
	}

	/** A clip muxed as com.mp4.maker does plays, and its played time is shown against its length. */
	@Test
	public void playsClipAndShowsTime() throws Exception {
		File mp4 = writeClip(tmp.getRoot(), "clip.mp4");

		Intent it = new Intent().putExtra("fileName", mp4.getPath());
		ActivityController<AcVideoPlayback> c = Robolectric.buildActivity(AcVideoPlayback.class, it).setup();
		TextView tv = c.get().findViewById(R.id.tvState);
		for (int i = 0; i < 600 && !tv.getText().toString().matches("00:00:0[1-9]/00:00:10"); i++) {
			shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(100));
			Thread.sleep(10);
		}
		assertTrue(tv.getText().toString(), tv.getText().toString().matches("00:00:0[1-9]/00:00:10"));
		assertNotNull(((ImageView) c.get().findViewById(R.id.imgLive)).getDrawable());
		c.pause().stop().destroy();
	}
}
