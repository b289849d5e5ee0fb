package com.Belnolia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import com.ZalreMex.R;
import com.mp4.maker.MP4Thread;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
public class AcVideoPlaybackTest {
	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	private static byte[] nal(int type, int len) {
		byte[] b = new byte[4 + len];
		b[3] = 1;
		b[4] = (byte) (0x60 | type);
		for (int i = 5; i < b.length; i++) {
			b[i] = (byte) (i % 7 + 1);
		}
		return b;
	}

	/** A 2 s clip written by com.mp4.maker plays, and its played time is shown against its length. */
	@Test
	public void playsClipAndShowsTime() throws Exception {
		File mp4 = new File(tmp.getRoot(), "clip.mp4");
		MP4Thread writer = new MP4Thread();
		assertTrue(writer.initMP4Writer(320, 240, 5, new File(tmp.getRoot(), "clip.tmp").getPath()));
		writer.writeQueue(nal(5, 300));
		for (int i = 1; i < 10; i++) {
			writer.writeQueue(nal(1, 100 + i));
		}
		assertTrue(writer.WriteMP4(mp4.getPath()));

		Intent it = new Intent().putExtra("fileName", mp4.getPath());
		ActivityController<AcVideoPlayback> c = Robolectric.buildActivity(AcVideoPlayback.class, it).setup();
		TextView tv = c.get().findViewById(R.id.tvState);
		for (int i = 0; i < 300 && !tv.getText().toString().matches("00:00:0[12]/00:00:02"); i++) {
			shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(100));
			Thread.sleep(10);
		}
		System.out.println("tvState " + tv.getText());
		assertTrue(tv.getText().toString(), tv.getText().toString().matches("00:00:0[12]/00:00:02"));
		c.pause().stop().destroy();
	}
}
