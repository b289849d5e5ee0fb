/*
 * PlayGlCore variant that initializes the core without a GLSurfaceView, then attaches a
 * DisplayHandler wrapping an ImageView.
 */
package com.Player.Core;

import android.content.Context;
import android.opengl.GLSurfaceView;
import android.widget.ImageView;

import com.video.h264.DisplayHandler;

/**
 * 播放器内核的 ImageView 版本: 与 PlayGlCore 相同, 画面经 DisplayHandler 显示到 ImageView
 */
public class PlayerCore extends PlayGlCore {
	private DisplayHandler displayHandler;

	public PlayerCore(Context context) {
		super(context);
	}

	public PlayerCore(Context context, int servertype) {
		super(context, servertype);
	}

	public void InitParam(String deviceno, int mediastreamtype, ImageView objectimageview) {
		// The cast selects the surface overload. The handler is built after it, so
		// getDisplayHandler returns null before this call.
		InitParam(deviceno, mediastreamtype, (GLSurfaceView) null);
		displayHandler = new DisplayHandler(this, objectimageview);
	}

	public DisplayHandler getDisplayHandler() {
		return displayHandler;
	}
}
