/*
 * Binds a Camera to this SurfaceView's holder. surfaceCreated sets the display, and each
 * surfaceChanged restarts the preview rotated 90 degrees with the frame callback and one autofocus
 * request. The camera is opened and released by its owner, not here.
 */
package com.ZBar;

import android.content.Context;
import android.hardware.Camera;
import android.hardware.Camera.AutoFocusCallback;
import android.hardware.Camera.PreviewCallback;
import android.util.Log;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

/** The camera's preview surface: shows the preview and hands every frame to the scanner's preview callback. */
public class CameraPreview extends SurfaceView implements SurfaceHolder.Callback {
	private SurfaceHolder mHolder;
	private Camera mCamera;
	private PreviewCallback previewCallback;
	private AutoFocusCallback autoFocusCallback;

	public CameraPreview(Context context, Camera camera, PreviewCallback previewCb, AutoFocusCallback autoFocusCb) {
		super(context);
		mCamera = camera;
		previewCallback = previewCb;
		autoFocusCallback = autoFocusCb;
		mHolder = getHolder();
		mHolder.addCallback(this);
	}

	public void surfaceCreated(SurfaceHolder holder) {
		try {
			mCamera.setPreviewDisplay(holder);
		} catch (Exception e) {
			Log.d("CameraPreview", "Error setting camera preview: " + e.getMessage());
		}
	}

	public void surfaceDestroyed(SurfaceHolder holder) {
		// the activity releases the camera
	}

	public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
		try {
			// The preview is stopped before orientation, display and callback are set, then
			// started again with the new settings.
			mCamera.stopPreview();
			mCamera.setDisplayOrientation(90);
			mCamera.setPreviewDisplay(mHolder);
			mCamera.setPreviewCallback(previewCallback);
			mCamera.startPreview();
			// Focus is requested once per surface change; any repeat must be requested from
			// elsewhere.
			mCamera.autoFocus(autoFocusCallback);
		} catch (Exception e) {
			// Failures are only logged, leaving the preview stopped.
			Log.d("CameraPreview", "Error starting camera preview: " + e.getMessage());
		}
	}
}
