/*
 * Adds a GL path to the DecodeDisplay decoding: each decoded picture is shown the parent's way,
 * then turned into YUV420P for a GL view and the frame listener.
 */
package com.video.h264;

import android.graphics.Bitmap;
import android.opengl.GLSurfaceView;

import com.Player.Core.PlayGlCore;
import com.Player.Core.PlayerCore;
import com.Player.Source.OnFrameListenter;
import com.Player.web.websocket.ImageUtils;
import com.valvilin.glDisplay.GLFrameSurface;
import com.valvilin.glDisplay.GlDisplayView;

import java.nio.ByteBuffer;

/**
 * GL 解码显示: 解码同 DecodeDisplay, 画面转成 YUV420P 交给 GlDisplayView / GLFrameSurface 和帧回调;
 * 播放器是 PlayerCore (ImageView) 时走 DecodeDisplay 的 DisplayHandler 显示。
 */
public class DecodeGlDisplay extends DecodeDisplay {
	private GLSurfaceView glSurfaceView;

	public DecodeGlDisplay(OnFrameListenter onFrameListenter) {
		super(onFrameListenter);
	}

	public void SetParam(PlayGlCore playercore, GLSurfaceView glSurfaceView) {
		this.glSurfaceView = glSurfaceView;
		// A display handler is passed on only when the player is a PlayerCore; otherwise null is
		// passed.
		SetParam(playercore, playercore instanceof PlayerCore ? ((PlayerCore) playercore).getDisplayHandler() : null);
	}

	@Override
	protected void display(ByteBuffer rgb, int width, int height, int fmt) {
		super.display(rgb, width, height, fmt);
		// If there is neither a GL view nor a listener, the bitmap and YUV conversion is skipped.
		if (glSurfaceView == null && onFrameListenter == null) {
			return;
		}
		Bitmap bm = toBitmap(rgb, width, height, fmt);
		byte[] yuv = ImageUtils.getYUVByBitmap(bm);
		// Sizes are rounded down to even numbers, for example 641x481 becomes 640x480, and these
		// are passed with the YUV data.
		int w = bm.getWidth() & ~1;
		int h = bm.getHeight() & ~1;
		// The bitmap is no longer needed once the YUV bytes are made.
		bm.recycle();
		if (glSurfaceView instanceof GlDisplayView) {
			((GlDisplayView) glSurfaceView).displayView(yuv, w, h);
		} else if (glSurfaceView instanceof GLFrameSurface) {
			((GLFrameSurface) glSurfaceView).glRenderer.YuvDisplay(yuv, w, h);
		}
		if (onFrameListenter != null) {
			onFrameListenter.onFrameYUVDisplay(yuv, w, h);
		}
	}
}
