/*
 * Runs a barcode scanning screen: it opens the rear camera, shows its preview under a viewfinder
 * overlay and passes each preview frame to a ZBar ImageScanner. The first frame that decodes stops
 * the preview, and the symbol text goes back to the caller as a result extra before the activity
 * finishes. Autofocus repeats in a loop: each focus completion posts doAutoFocus one second later,
 * and the previewing flag ends the loop. onPause releases the camera, and onResume reopens it and
 * rebuilds the preview view.
 */
package com.ZBar;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.hardware.Camera;
import android.hardware.Camera.AutoFocusCallback;
import android.hardware.Camera.CameraInfo;
import android.hardware.Camera.PreviewCallback;
import android.hardware.Camera.Size;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ZalreMex.R;

import net.sourceforge.zbar.Config;
import net.sourceforge.zbar.Image;
import net.sourceforge.zbar.ImageScanner;
import net.sourceforge.zbar.Symbol;
import net.sourceforge.zbar.SymbolSet;

@SuppressLint("NewApi")
public class CameraTestActivity extends Activity {
    private Camera mCamera;
    private CameraPreview mPreview;
    private Handler autoFocusHandler;

    TextView scanText;
    Button scanButton;

    ImageScanner scanner;

    ViewfinderView viewfinderView;

    private boolean barcodeScanned = false;
    /**
     * Gates the autofocus loop in doAutoFocus; it is cleared once a barcode decodes and when the
     * camera is released.
     */
    private boolean previewing = true;

    static {
        // The link error is swallowed, so the activity still starts when this native library is
        // absent.
        try { System.loadLibrary("iconv"); } catch (UnsatisfiedLinkError e) { }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.code_scanner);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

        autoFocusHandler = new Handler();
        mCamera = getCameraInstance();

        /* Instance barcode scanner */
        scanner = new ImageScanner();
        // A density of 3 makes ZBar scan every third pixel column and row, trading some detection
        // for speed.
        scanner.setConfig(0, Config.X_DENSITY, 3);
        scanner.setConfig(0, Config.Y_DENSITY, 3);

        mPreview = new CameraPreview(this, mCamera, previewCb, autoFocusCB);
        FrameLayout preview = (FrameLayout)findViewById(R.id.cameraPreview);

        //修改下列代码可控制图片显示框
        viewfinderView = new ViewfinderView(this);
        LinearLayout.LayoutParams paramsItem = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);

        // The preview is added first so the viewfinder overlay is stacked above it.
        preview.addView(mPreview);
        preview.addView(viewfinderView);

        scanText = (TextView)findViewById(R.id.scanText);
        scanButton = (Button)findViewById(R.id.ScanButton);

        scanButton.setOnClickListener(new OnClickListener() {
            public void onClick(View v) {
                // Restarting needs the callback registered again, the preview restarted and one
                // autofocus call to restart the focus loop.
                if (barcodeScanned) {
                    barcodeScanned = false;
                    scanText.setText("Scanning...");
                    mCamera.setPreviewCallback(previewCb);
                    mCamera.startPreview();
                    previewing = true;
                    mCamera.autoFocus(autoFocusCB);
                }
            }
        });
        
		// The viewfinder is drawn 500 ms later rather than during onCreate.
		viewfinderView.postDelayed(new Runnable() {
			
			@Override
			public void run() {
				viewfinderView.drawViewfinder();
			}
		}, 500);
    }

    public void onPause() {
        super.onPause();
        releaseCamera();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // mCamera is null here after onPause released it, or if opening it failed in onCreate.
        if (mCamera == null) { // 暂停时释放了摄像头，重新打开
            mCamera = getCameraInstance();
            previewing = true;
            FrameLayout preview = (FrameLayout)findViewById(R.id.cameraPreview);
            preview.removeView(mPreview);
            mPreview = new CameraPreview(this, mCamera, previewCb, autoFocusCB);
            // Inserting at index 0 keeps the new preview beneath the viewfinder.
            preview.addView(mPreview, 0);
        }
    }

    /** A safe way to get an instance of the Camera object. */
    public static Camera getCameraInstance(){
        Camera c = null;
        try {
            c = Camera.open(0); // attempt to get a Camera instance
            CameraInfo cameraInfo = new CameraInfo();
            Camera.getCameraInfo(0, cameraInfo);
            if(cameraInfo.facing==Camera.CameraInfo.CAMERA_FACING_FRONT) //0号为前置摄像头时
            {
                Camera front = c;
                c = Camera.open(1);//改用1号摄像头
                front.release();
            }
        }
        catch (Exception e){
        }
        return c; // returns null if camera is unavailable
    }

    private Runnable doAutoFocus = new Runnable() {
        public void run() {
            if (previewing)
                mCamera.autoFocus(autoFocusCB);
        }
    };

    PreviewCallback previewCb = new PreviewCallback() {
        public void onPreviewFrame(byte[] data, Camera camera) {
            // The frame bytes are handed over as Y800 grayscale at the preview size; in the
            // default NV21 format the first width*height bytes are luminance.
            Camera.Parameters parameters = camera.getParameters();
            Size size = parameters.getPreviewSize();

            Image barcode = new Image(size.width, size.height, "Y800");
            barcode.setData(data);

            // scanImage returns the number of symbols found, so nonzero means a decode.
            int result = scanner.scanImage(barcode);
            String barcodeData = "";
            if (result != 0) {
                // Stopping the callback and preview first keeps later frames from rescanning while
                // the result is handled.
                previewing = false;
                mCamera.setPreviewCallback(null);
                mCamera.stopPreview();

                SymbolSet syms = scanner.getResults();
                // Each symbol overwrites barcodeData, so with several symbols the last one is
                // returned.
                for (Symbol sym : syms) {
                    scanText.setText("barcode result " + sym.getData());
                    barcodeData = sym.getData();
                    barcodeScanned = true;
                }
                Intent intent = new Intent();
                intent.putExtra("serianumber", barcodeData);
                setResult(RESULT_OK, intent);
                finish();
            }
        }
    };

    // Mimic continuous auto-focusing
    AutoFocusCallback autoFocusCB = new AutoFocusCallback() {
        public void onAutoFocus(boolean success, Camera camera) {
            // The next focus attempt is scheduled whether or not focusing succeeded.
            autoFocusHandler.postDelayed(doAutoFocus, 1000);
        }
    };

    private void releaseCamera() {
        if (mCamera != null) {
            // Clearing previewing first makes any pending doAutoFocus skip calling autoFocus once
            // mCamera is released and null.
            previewing = false;
            mCamera.setPreviewCallback(null);
            mCamera.release();
            mCamera = null;
        }
    }
}
