/*
 * Runs DLVideoDecodeThread on its own thread over a synchronized list of FileStartCallback frames
 * and checks the Bitmap it sets on an ImageView. Each frame buffer holds an 8-byte big-endian
 * width and height, then a YUV420 picture. The helper show appends a frame, waits until the thread
 * posts work to the main looper, then runs that work. The thread is stopped in a finally block.
 */
package com.video.h264;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.widget.ImageView;

import com.Player.Source.FileStartCallback;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class DLVideoDecodeThreadTest {

	/** Decodes one downloaded frame of w x h (the decoder stand-in's raw picture) and shows it; the bitmap shown. */
	private static Bitmap show(List<FileStartCallback> frames, ImageView view, int w, int h) throws Exception {
		// A YUV420 picture takes w*h*3/2 bytes: 16x16 gives 384, so 392 with the header.
		byte[] b = new byte[8 + w * h * 3 / 2];
		ByteBuffer.wrap(b).putInt(w).putInt(h);
		FileStartCallback f = new FileStartCallback();
		f.in_pBuffer = b;
		f.in_dwBufLen = b.length;
		f.iVideoCodecId = 1;
		frames.add(f);
		// Waits up to 500 × 10 ms for the decode thread to post to the main looper. idle() then
		// runs the posted work on this thread.
		for (int i = 0; i < 500 && shadowOf(Looper.getMainLooper()).isIdle(); i++) {
			Thread.sleep(10);
		}
		shadowOf(Looper.getMainLooper()).idle();
		return ((BitmapDrawable) view.getDrawable()).getBitmap();
	}

	/** The picture follows a change of size, and a frame of the same size (also 242 rows, shown as 240) reuses the bitmap. */
	@Test
	public void bitmapFollowsFrameSize() throws Exception {
		// Synchronized because the test thread appends while the decode thread reads.
		List<FileStartCallback> frames = Collections.synchronizedList(new ArrayList<FileStartCallback>());
		ImageView view = new ImageView(RuntimeEnvironment.getApplication());
		DLVideoDecodeThread t = new DLVideoDecodeThread(frames, view, null);
		t.start();
		try {
			show(frames, view, 16, 16);
			Bitmap bm = show(frames, view, 32, 24);
			assertEquals(32, bm.getWidth());
			assertEquals(24, bm.getHeight());
			bm = show(frames, view, 32, 242);
			assertEquals(240, bm.getHeight());
			assertSame(bm, show(frames, view, 32, 242));
		} finally {
			// Clears the flag, then interrupts to break any sleep or wait. The join is bounded at
			// 2 s, and the last idle runs anything still posted.
			t.isRunning = false;
			t.interrupt();
			t.join(2000);
			shadowOf(Looper.getMainLooper()).idle();
		}
	}
}
