/*
 * Applies pinch zoom and panning to an ImageView's matrix, one touch stream at a time. Create it
 * through getdeal, so the matrix starts from the view's current one, and pass every event to set
 * in order. A second finger saves the matrix and scale, moves rescale from that save about the
 * fingers' midpoint, and a single finger pans only while zoomed past 1x.
 */
package com.Belnolia.utils;

import android.graphics.Matrix;
import android.view.MotionEvent;
import android.widget.ImageView;

/**
 * 画面的双指缩放和单指拖动 (ImageView 为 MATRIX 模式时)。
 */
public class Imagedeal {
	private final Matrix matrix = new Matrix();
	private final Matrix saved = new Matrix();
	private float startDistance;
	private float lastX;
	private float lastY;
	private float scale = 1f;
	private float savedScale = 1f;

	public static Imagedeal getdeal(ImageView imageView) {
		Imagedeal deal = new Imagedeal();
		deal.matrix.set(imageView.getImageMatrix());
		return deal;
	}

	private static float distance(MotionEvent event) {
		float x = event.getX(0) - event.getX(1);
		float y = event.getY(0) - event.getY(1);
		return (float) Math.sqrt(x * x + y * y);
	}

	/**
	 * 按触摸事件缩放/移动画面。
	 * @return 手指抬起时画面已缩回原大小(不大于1倍)则为 true, 调用者可恢复为铺满显示
	 */
	public boolean set(ImageView imageView, MotionEvent event) {
		switch (event.getAction() & MotionEvent.ACTION_MASK) {
		case MotionEvent.ACTION_DOWN:
			lastX = event.getX();
			lastY = event.getY();
			break;
		case MotionEvent.ACTION_POINTER_DOWN:
			if (event.getPointerCount() >= 2) {
				startDistance = distance(event);
				saved.set(matrix);
				savedScale = scale;
			}
			break;
		case MotionEvent.ACTION_MOVE:
			// A start gap of 10 px or less is not scaled, which avoids dividing by a near-zero
			// distance; POINTER_UP zeroes the gap so a remaining finger never scales.
			if (event.getPointerCount() >= 2 && startDistance > 10f) {
				// The factor is relative to the pinch start: fingers going from 100 to 150 px
				// apart give 1.5, turning a saved scale of 2 into 3.
				float factor = distance(event) / startDistance;
				matrix.set(saved);
				matrix.postScale(factor, factor, (event.getX(0) + event.getX(1)) / 2, (event.getY(0) + event.getY(1)) / 2);
				scale = savedScale * factor;
			} else if (event.getPointerCount() == 1 && scale > 1f) {
				matrix.postTranslate(event.getX() - lastX, event.getY() - lastY);
				lastX = event.getX();
				lastY = event.getY();
			}
			imageView.setImageMatrix(matrix);
			break;
		case MotionEvent.ACTION_POINTER_UP:
			startDistance = 0;
			int rest = event.getActionIndex() == 0 ? 1 : 0; // 留下的手指从此处继续拖动
			lastX = event.getX(rest);
			lastY = event.getY(rest);
			break;
		case MotionEvent.ACTION_UP:
			// Lifting the last finger at 1x or below resets the matrix and returns true.
			if (scale <= 1f) {
				matrix.reset();
				scale = 1f;
				imageView.setImageMatrix(matrix);
				return true;
			}
			break;
		}
		return false;
	}
}
