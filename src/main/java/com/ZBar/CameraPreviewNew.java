package com.ZBar;

import android.content.Context;
import android.hardware.Camera;

/** AcScanCode's preview surface: the same preview as CameraPreview. */
public class CameraPreviewNew extends CameraPreview {

	public CameraPreviewNew(Context context, Camera camera, Camera.PreviewCallback previewCb,
			Camera.AutoFocusCallback autoFocusCb) {
		super(context, camera, previewCb, autoFocusCb);
	}
}
