/*
 * Keeps the latest YUV420P (I420) frame in three direct buffers and draws it with GLProgram into
 * this view's rectangle of the shared GL surface, with zoom and pan. Frames can arrive on any
 * thread through displayVideo. display runs on the GL thread. Both methods are synchronized on
 * this object, so a frame is never replaced while it is being drawn. The static methods hold the
 * surface size that GLProgram reads for its viewport. These are only set after onSurfaceChanged
 * has run. Until the first valid frame arrives, and again after destroy, display draws nothing.
 */
package com.valvilin.glDisplay;

import android.graphics.PointF;
import android.graphics.Rect;
import android.opengl.GLES20;

import java.nio.ByteBuffer;

/**
 * GlDisplayView 里的一个显示区: 保存最新的一帧 YUV420P, 在 GL 线程里用 GLProgram 画到自己的区域,
 * 支持缩放和拖动视口。静态方法是整个 GL 表面的生命周期入口。
 */
public class DisplayView {
	/**
	 * Shared by every DisplayView. GLProgram reads it to flip the y axis into GL coordinates, and
	 * uses it as the area size when no area size has been set.
	 */
	private static int sBackingWidth;
	private static int sBackingHeight;

	private GLProgram program = new GLProgram(0);
	private Rect area = new Rect();
	/**
	 * Y, U and V planes in that order. Null until the first accepted frame.
	 */
	private ByteBuffer[] yuvPlanes;
	private int videoWidth;
	private int videoHeight;
	/**
	 * scaleAndMoveViewPort keeps scale at 1 or more. moveViewPort keeps each offset between -(area
	 * size × (scale − 1)) and 0.
	 */
	private float scale = 1f;
	private float viewPortX = 0;
	private float viewPortY = 0;

	public DisplayView() {
	}

	public static void onSurfaceCreated() {
		GLES20.glClearColor(0f, 0f, 0f, 1f);
	}

	public static void onSurfaceChanged(int width, int height) {
		sBackingWidth = width;
		sBackingHeight = height;
		GLES20.glViewport(0, 0, width, height);
	}

	public static void onDrawFrame() {
		GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT | GLES20.GL_DEPTH_BUFFER_BIT);
	}

	public static int backingWidth() {
		return sBackingWidth;
	}

	public static int backingHeight() {
		return sBackingHeight;
	}

	/** 在 GL 线程里建立着色器程序 */
	public void init() {
		if (!program.isProgramBuilt()) {
			program.buildProgram(null);
		}
	}

	public void destroy() {
		yuvPlanes = null;
		videoWidth = 0;
		videoHeight = 0;
	}

	public void setSelected(boolean isSelected) {
	}

	public void setArea(Rect rect) {
		area = new Rect(rect);
	}

	public void setDrawBorder(boolean isDrawBorder) {
	}

	public boolean isVisible() {
		return yuvPlanes != null && videoWidth > 0 && videoHeight > 0;
	}

	/** 在 GL 线程里画出最新的一帧 */
	public synchronized void display() {
		// Skipping here also covers the case where destroy has dropped the frame.
		if (!isVisible()) {
			return;
		}
		if (!program.isProgramBuilt()) {
			program.buildProgram(null);
		}
		// The drawing offset is the area's top-left corner plus the pan offset. GLProgram turns it
		// into a GL viewport that is scaled by the zoom.
		program.setAreaSize(area.width(), area.height());
		program.buildTextures(yuvPlanes[0], yuvPlanes[1], yuvPlanes[2], videoWidth, videoHeight,
				area.left + viewPortX, area.top + viewPortY, scale);
	}

	public void restoreViewPort() {
		scale = 1f;
		viewPortX = 0;
		viewPortY = 0;
	}

	/**
	 * 保存一帧 YUV420P (I420) 数据, 下次 display 时画出
	 * @param orientation 屏幕方向(目前只做记录)
	 */
	public synchronized void displayVideo(byte[] data, int width, int height, int orientation) {
		// A full I420 frame needs width×height luma bytes plus two quarter-size chroma planes. For
		// 640×480 that is 460800 bytes. Shorter or empty input is dropped without notice.
		if (data == null || width <= 0 || height <= 0 || data.length < width * height * 3 / 2) {
			return;
		}
		int ySize = width * height;
		// New buffers are allocated only when the frame size changes. Frames of the same size
		// reuse the same buffers.
		if (yuvPlanes == null || width != videoWidth || height != videoHeight) {
			yuvPlanes = new ByteBuffer[] { ByteBuffer.allocateDirect(ySize), ByteBuffer.allocateDirect(ySize / 4),
					ByteBuffer.allocateDirect(ySize / 4) };
			videoWidth = width;
			videoHeight = height;
		}
		yuvPlanes[0].clear();
		// For 640×480, Y is bytes 0–307199, U starts at 307200 with 76800 bytes, and V starts at
		// 384000. Each position(0) rewinds the buffer so that GL reads the plane from its start.
		yuvPlanes[0].put(data, 0, ySize).position(0);
		yuvPlanes[1].clear();
		yuvPlanes[1].put(data, ySize, ySize / 4).position(0);
		yuvPlanes[2].clear();
		yuvPlanes[2].put(data, ySize + ySize / 4, ySize / 4).position(0);
	}

	public void moveViewPort(float x, float y) {
		// For an area 400 wide at scale 2, minX is -400. The image, which is now 800 wide, can
		// slide left by up to 400 pixels and still cover the area.
		float minX = -area.width() * (scale - 1);
		float minY = -area.height() * (scale - 1);
		viewPortX += x;
		if (0 < viewPortX) {
			viewPortX = 0;
		} else if (minX > viewPortX) {
			viewPortX = minX;
		}
		viewPortY += y;
		if (0 < viewPortY) {
			viewPortY = 0;
		} else if (minY > viewPortY) {
			viewPortY = minY;
		}
	}

	public void scaleAndMoveViewPort(float scaleInc, PointF prevFocalPoint, float x, float y) {
		float newScale = scale + scaleInc;
		if (1f > newScale) {
			newScale = 1f;
		}
		// Keeps the image point under the focal point in place. With viewPortX 0, focal x 100 and
		// scale going from 1 to 2, the result is (0−100)/1×2+100 = −100. Image column 100 then
		// lands at −100+200 = 100.
		viewPortX = (viewPortX - prevFocalPoint.x) / scale * newScale + prevFocalPoint.x;
		viewPortY = (viewPortY - prevFocalPoint.y) / scale * newScale + prevFocalPoint.y;
		scale = newScale;
		moveViewPort(x, y);
	}
}
