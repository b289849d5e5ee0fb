/*
 * Sets up a full-screen activity that shows a GL surface view, checks for OpenGL ES 2.0 support,
 * and one second after creation posts a task that fetches a frame and passes it to the view's
 * renderer at 640 by 480. Pause and resume are forwarded to the surface view. A separate method
 * splits an I420 byte array into three direct buffers in a shared field.
 */
package com.valvilin.glDisplay;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.view.Window;
import android.view.WindowManager;

import java.nio.ByteBuffer;

public class YUV extends Activity {
    private GLFrameSurface glSurfaceView;
    public ByteBuffer[] yuvPlanes;
    private Handler mHandler = new Handler();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Window features must be requested before setContentView, so these calls come first.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);

        if (!GLES20Support.detectOpenGLES20(this)){
            GLES20Support.getNoSupportGLES20Dialog(this);
        }

        glSurfaceView = new GLFrameSurface(this);
        setContentView(glSurfaceView);

        Runnable runnable = new Runnable() {
            @Override
            public void run() {
                byte[] newFrame = getFromRaw();
                glSurfaceView.glRenderer.YuvDisplay(newFrame,640,480);
            }
        };
        // The handler was made with the constructing thread's looper, so the frame task runs there
        // after one second.
        mHandler.postDelayed(runnable, 1000);
    }

    public void copyFrom(byte[] data, int width, int height) {
        // Chroma planes have half the width and half the height. For 640 by 480, that gives Y
        // 307200 bytes, U and V 76800 each, and 460800 in total.
        int[] yuvPlanesSize = {width, (width / 2), (width / 2)};
        if(yuvPlanes==null) {
            yuvPlanes = new ByteBuffer[3];
            yuvPlanes[0] = ByteBuffer.allocateDirect(yuvPlanesSize[0] * height);
            yuvPlanes[1] = ByteBuffer.allocateDirect(yuvPlanesSize[1] * height/2);
            yuvPlanes[2] = ByteBuffer.allocateDirect(yuvPlanesSize[2] * height/2);
        }
        if (data.length < width * height * 3 / 2) {
            throw new RuntimeException("Wrong arrays size: " + data.length);
        }

        final ByteBuffer[] dataPlanes = new ByteBuffer[3];

        // I420 layout: full-size Y plane followed by quarter-size U and V planes
        dataPlanes[0] = ByteBuffer.wrap(data, 0, width * height);
        // For 640 by 480, U starts at offset 307200 and V starts at offset 384000.
        dataPlanes[1] = ByteBuffer.wrap(data, width * height, width * height / 4);
        dataPlanes[2] = ByteBuffer.wrap(data, (width * height + (width * height / 4)), (width * height / 4));

        for (int i = 0; i < 3; i++) {
            // Position is reset before put so each copy fills from the start, then reset again so
            // readers see the whole buffer.
            yuvPlanes[i].position(0);
            yuvPlanes[i].put(dataPlanes[i]);
            yuvPlanes[i].position(0);
            yuvPlanes[i].limit(yuvPlanes[i].capacity());
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        glSurfaceView.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        glSurfaceView.onPause();
    }

    public byte[] getFromRaw(){
        return null;
    }
}
