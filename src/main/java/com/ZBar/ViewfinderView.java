/*
 * Paints four translucent rectangles around a centred square whose side is three quarters of the
 * shorter view side, then outlines that square in green; drawViewfinder only requests a redraw.
 */
package com.ZBar;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.View;

/** Darkens the preview around a centred square frame that the code is to be held in. */
public class ViewfinderView extends View {
	private final Paint mask = new Paint();
	private final Paint frame = new Paint();

	public ViewfinderView(Context context) {
		super(context);
		mask.setColor(Color.parseColor("#60000000"));
		frame.setColor(Color.GREEN);
		frame.setStyle(Paint.Style.STROKE);
		frame.setStrokeWidth(4);
	}

	public void drawViewfinder() {
		invalidate();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		int width = getWidth();
		int height = getHeight();
		// For example, a 1080x1920 view gives side 810, left 135 and top 555.
		int side = Math.min(width, height) * 3 / 4;
		int left = (width - side) / 2;
		int top = (height - side) / 2;
		canvas.drawRect(0, 0, width, top, mask);
		canvas.drawRect(0, top, left, top + side, mask);
		canvas.drawRect(left + side, top, width, top + side, mask);
		canvas.drawRect(0, top + side, width, height, mask);
		canvas.drawRect(left, top, left + side, top + side, frame);
	}
}
