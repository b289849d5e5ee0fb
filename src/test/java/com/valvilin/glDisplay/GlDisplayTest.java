package com.valvilin.glDisplay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Context;
import android.util.DisplayMetrics;
import android.view.MotionEvent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class GlDisplayTest {

	/** Both GL views take the finger that lands on them, so the drag or pinch after it reaches them; GlDisplayView's listener hears the touch start. */
	@Test
	public void touchIsTaken() {
		Context c = RuntimeEnvironment.getApplication();
		// A one-element array lets the anonymous listener count starts, since a captured local
		// must be effectively final.
		final int[] starts = { 0 };
		GlDisplayView view = new GlDisplayView(c);
		view.setOnDisplayManagerViewListener(new GlDisplayView.OnDisplayManagerViewListener() {
			public void onTouchStart() {
				starts[0]++;
			}

			public void onCenterButtonClick(DisplayView display) {
			}

			public void onSwipeOnDisplay(DisplayView display, int direction) {
			}

			public void onSelectionChangedFromDisplay(DisplayView fromDisplay, DisplayView toDisplay) {
			}
		});
		// dispatchTouchEvent is true only when the down event is consumed; without that, the moves
		// and pinches after it do not reach the view.
		assertTrue(view.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, 10, 0)));
		assertEquals(1, starts[0]);
		assertTrue(new GLFrameSurface(c).dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, 10, 0)));
	}

	/** A frame larger than the first one shown is copied whole into the renderer's planes. */
	@Test
	public void largerFrameIsCopied() {
		GLFrameRenderer r = new GLFrameRenderer(null, new DisplayMetrics());
		r.copyFrom(new byte[4 * 4 * 3 / 2], 4, 4);
		// An 8x8 YUV420 frame has 64 Y, 16 U and 16 V bytes, 96 in all, so its last byte is V
		// index 15.
		byte[] big = new byte[8 * 8 * 3 / 2];
		big[big.length - 1] = 7;
		r.copyFrom(big, 8, 8);
		assertEquals(64, r.yuvPlanes[0].capacity());
		assertEquals(7, r.yuvPlanes[2].get(15));
	}
}
