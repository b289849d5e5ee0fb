/*
 * Scans barcodes from the live camera preview with ZBar and returns the first accepted code to the
 * caller as the "resultCode" extra with RESULT_OK. onResume opens camera 0, builds the scanner and
 * attaches a CameraPreviewNew that feeds frames to previewCb and focus results to autoFocusCB,
 * while onPause releases the camera again. The previewing flag is shared state: it gates the
 * auto-focus loop and is cleared once a code is accepted or the camera is released. If the camera
 * cannot be opened, a dialog is shown and dismissing it finishes the activity.
 */
package com.Belnolia;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.hardware.Camera;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ZalreMex.R;
import com.ZBar.CameraPreviewNew;
import com.ZBar.SurfaceTopView;

import java.io.ByteArrayOutputStream;

import net.sourceforge.zbar.Config;
import net.sourceforge.zbar.Image;
import net.sourceforge.zbar.ImageScanner;
import net.sourceforge.zbar.Symbol;
import net.sourceforge.zbar.SymbolSet;

public class AcScanCode extends Activity implements View.OnClickListener,Runnable {
	private CameraPreviewNew mPreview;
	private Handler autoFocusHandler;

	private ImageScanner scanner;

	private boolean barcodeScanned = false;
	private boolean previewing = true;
	private ImageButton scanButton;
	static {
		// Loads the native iconv library once per class load; a missing library is ignored here
		// rather than failing class initialisation.
		try { System.loadLibrary("iconv"); } catch (UnsatisfiedLinkError e) { }
	}
	private Camera mCamera;
	private TextView scanText;
	private AlertDialog dialog;
	private boolean Exit = false;
	private SurfaceTopView child;
	private ImageButton btn_back;
	private ImageView img11;

	/**
	 * Re-requests focus only while previewing and a camera is held, so posts still queued after
	 * release do nothing.
	 */
	private Runnable doAutoFocus = new Runnable() {
		public void run() {
			if (previewing && mCamera != null)
				mCamera.autoFocus(autoFocusCB);
		}
	};
	
	Camera.PreviewCallback previewCb = new Camera.PreviewCallback() {
		// Handles each preview frame: the first non-null frame fixes width and height from the
		// preview size, and every frame is then wrapped as a Y800 (greyscale) image for ZBar.
		public void onPreviewFrame(byte[] data, Camera camera) {
			if (data != null) {
				if (once) {
					Camera.Size size = camera.getParameters().getPreviewSize();
					width = size.width;
					height = size.height;
					once = false;
				}
			}
			
			previewData = data;
			count++;
				Image barcode = new Image(width, height, "Y800");
				barcode.setData(data);
 			int result = scanner.scanImage(barcode);

			String resultCode = "";
			// scanImage returns the number of symbols found; with several symbols in one frame,
			// the loop leaves the last one in resultCode.
			if (result!=0) {
				SymbolSet syms = scanner.getResults();
				for (Symbol sym : syms) {
					scanText.setText("barcode result " + sym.getData());
					resultCode = sym.getData();
					Log.d("AcScanCode", "this time, resultCode = " + resultCode);
					barcodeScanned = true;
				}

				// Purely numeric codes are rejected
				if(!isNumeric(resultCode)){
	 	// Clearing previewing and the callback before stopPreview stops both the focus loop and
	 	// further frame delivery before finish.
	 	previewing = false;

				mCamera.setPreviewCallback(null);
				mCamera.stopPreview();

					Intent in = new Intent();
					in.putExtra("resultCode", resultCode);
					AcScanCode.this.setResult(RESULT_OK, in);
					AcScanCode.this.finish();
				}else{
					// Numeric-only results are logged and scanning simply continues on the next
					// frame.
					Log.e("AcScanCode", "全TM是数字,假的");
				}
				
			}
		}
	};

	// Mimic continuous auto-focusing
	Camera.AutoFocusCallback autoFocusCB = new Camera.AutoFocusCallback() {
		// Each focus result schedules another autoFocus 500 ms later through doAutoFocus, so focus
		// repeats until previewing turns false.
		public void onAutoFocus(boolean success, Camera camera) {
			if(previewing){
			autoFocusHandler.postDelayed(doAutoFocus, 500);
			}
		}
	};

	/**
	 * once makes the preview size be read only on the first frame; width and height are reused for
	 * every later Image.
	 */
	boolean once = true;
	int width,height;
	int count;
	/**
	 * Messages are handled but the SUCCESS case does nothing, and returning false leaves them to
	 * the Handler's default handling.
	 */
	private Handler han = new Handler(new Handler.Callback() {
		@Override
		public boolean handleMessage(Message msg) {
			switch (msg.what) {
			case SUCCESS:			
					break;
			}
			return false;
		}
	});
	private final int SUCCESS = 0;
	@Override
	public void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
			setContentView(R.layout.code_scanner_new);
			// Orientation is locked to portrait, which the preview and overlay layout rely on.
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
			img11 = (ImageView) findViewById(R.id.img11);
			findViewById(R.id.back_btn).setOnClickListener(this);
			scanButton= (ImageButton) findViewById(R.id.ScanButton);
			scanButton.setOnClickListener(this);
			AcScanCode.this.setTitle(R.string.title_scan);
			}

	@Override
	protected void onResume() {
		super.onResume();
		autoFocusHandler = new Handler();
		// A fresh camera is opened on every resume because onPause releases it.
		mCamera = getCameraInstance();

		/* Instance barcode scanner */
		if (mCamera != null) {
			previewing = true;

			scanner = new ImageScanner();
			// Configures symbol type 0 (all symbologies) to sample at a density of 3 in both
			// directions, trading accuracy for speed.
			scanner.setConfig(0, Config.X_DENSITY, 3);
			scanner.setConfig(0, Config.Y_DENSITY, 3);
			
			Camera.Parameters  mParameters=mCamera.getParameters(); //获取相机参数
			// Writes back the parameters unchanged.
			mCamera.setParameters(mParameters);
			mPreview = new CameraPreviewNew(this, mCamera, previewCb,
					autoFocusCB);
			RelativeLayout preview = (RelativeLayout) findViewById(R.id.cameraPreview);
			preview.addView(mPreview);
			child = (SurfaceTopView) findViewById(R.id.childView);
			scanText = (TextView) findViewById(R.id.scanText);
		} else {
			// Without a camera the exit dialog is built and shown immediately; Exit also makes
			// onStart show it again.
			initExitDialog();
			dialog.show();
		}
	}

	void initExitDialog() {
		// Setting Exit here is what makes onStart re-show this dialog after the activity becomes
		// visible again.
		Exit = true;
		dialog = new AlertDialog.Builder(AcScanCode.this)
				.setTitle("摄像头开启失败") .setMessage("请检查摄像头权限是否开启")
				.setNegativeButton("确定", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int whichButton) {
						dialog.dismiss();
						AcScanCode.this.finish();
					}
				}).create();

	}

	public void onPause() {
		super.onPause();
		releaseCamera();
	}

	@Override
	protected void onStart() {
		super.onStart();
		if (Exit) {
			dialog.show();
		}
	}

	/** A safe way to get an instance of the Camera object. */
	private Camera getCameraInstance() {
		Camera c = null;
		try {
			c = Camera.open(0); // attempt to get a Camera instance
		} catch (Exception e) {
			e.printStackTrace();
		}
		return c; // returns null if camera is unavailable

	}

	private void releaseCamera() {
		if (mCamera != null) {
			// Clearing previewing first stops the auto-focus loop from calling into the released
			// camera.
			previewing = false;
			mCamera.release();
			mCamera = null;
		}
	}

	Bitmap	bmp ;

	/**
	 * Returns false at the first non-digit, e.g. "AB12" fails at 'A', while "12345" passes every
	 * character; each character is also printed to stdout.
	 */
	public static boolean isNumeric(String str) {
		for (int i = 0; i < str.length(); i++) {
			System.out.println(str.charAt(i));
			if (!Character.isDigit(str.charAt(i))) {
				return false;
			}
		}
		return true;
	}
	
	byte[] previewData;

	/**
	 * Encodes the bitmap as PNG, for which the quality argument of 100 has no effect.
	 */
	byte[] bmp2byte(Bitmap bitmap) {
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		bitmap.compress(Bitmap.CompressFormat.PNG, 100, baos);
		return baos.toByteArray();
	}
	int[] crop;

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
	
		case R.id.ScanButton:
			if (mCamera != null){
				 // Toggles the torch: TORCH switches to OFF with the closed icon, anything else
				 // switches to TORCH with the open icon; a null flash mode means the camera has no
				 // flash and nothing changes.
				 param = mCamera.getParameters(); 
				 if (param.getFlashMode() == null) // 没有闪光灯
					 break;
			        if (param.getFlashMode().equals(Camera.Parameters.FLASH_MODE_TORCH)) {  
			            //关闭手电筒模式  
			            param.setFlashMode(Camera.Parameters.FLASH_MODE_OFF);  
			;                scanButton.setImageResource(R.drawable.ico_light_close);
				        } else {  
			            //开启手电筒模式  
			            param.setFlashMode(Camera.Parameters.FLASH_MODE_TORCH);  
			            scanButton.setImageResource(R.drawable.ico_light_open);
			        }  
			        mCamera.setParameters(param);      
			}
			break;
		case R.id.back_btn:
			 // Clearing dialog before finish means onStart can no longer reach it through this
			 // field.
			 dialog = null;
			 AcScanCode.this.finish();
			break;
		
		default:
			break;
		}

	}

	@Override
	protected void onDestroy() {	 
		super.onDestroy();
	}

	int count1=0;
	@Override
	public void run() {
		count1++;
		Log.e("onPreviewFrame", "DecodeRunnable..."+count1);
		Image barcode = new Image(width, height, "Y800");
		int dec=child.left/4; //实验，多截一点图像提取码
		int dy=child.top-dec;
		int dx=child.left-dec;
		int sh=child.bottom+dec;
		int sw=child.right+dec;
		 		barcode.setCrop(dy, dx, sh, sw); 
				barcode.setData(previewData);
				scanner.scanImage(barcode);
}

	private Camera.Parameters param;

	/**
	 * Decodes one frame captured at construction, using the preview size read at that time,
	 * cropped to the overlay's exact rectangle; unlike previewCb it accepts any code, numeric ones
	 * included.
	 */
	class DecodeRunnable implements Runnable{
		int width;
		int height;	
		byte[] data;
		
		public DecodeRunnable(byte[] data,Camera camera) {			 
			Camera.Parameters p = camera.getParameters();
			width = p.getPreviewSize().width;
			height = p.getPreviewSize().height;
			this.data=  data;
		}
	
		@Override
		public void run() {
			count1++;
 
			Image barcode = new Image(width, height, "Y800");
				barcode.setCrop(child.top, child.left, child.bottom, child.right);
						barcode.setData(data);
				
				int result = scanner.scanImage(barcode);
				
				String resultCode = "";
				// On a hit the preview is stopped before the result is returned, mirroring the
				// order in previewCb.
				if (result != 0) {
				previewing = false;
				mCamera.setPreviewCallback(null);
				mCamera.stopPreview();

					SymbolSet syms = scanner.getResults();
					for (Symbol sym : syms) {

						scanText.setText("barcode result " + sym.getData());
						resultCode = sym.getData();
						barcodeScanned = true;
					}

				Intent in = new Intent();

				in.putExtra("resultCode", resultCode);

				AcScanCode.this.setResult(RESULT_OK, in);
				AcScanCode.this.finish();

				}
		}
	
	}
	
	@SuppressLint("NewApi")
	void setTransparentStatuesBar(){
		Window window = getWindow();
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
			window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS | WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
			int flag_for_api21 = View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_LAYOUT_STABLE;
			window.getDecorView().setSystemUiVisibility(flag_for_api21);
			window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
			window.setStatusBarColor(Color.TRANSPARENT);
			window.setNavigationBarColor(Color.TRANSPARENT);
		}
	}
}
