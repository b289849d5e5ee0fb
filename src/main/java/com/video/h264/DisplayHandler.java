/*
 * Turns decoded-frame messages into an ImageView bitmap on the handler's thread. A message with
 * what 0 may clear the view and recycle the bitmap. Any other message carries the frame width and
 * height in arg1 and arg2. For those, bm is built or rebuilt when the size changes, the RGB pixels
 * in pRGBBuffer are copied into it, and the bitmap is shown. When allocation runs out of memory,
 * the player is stopped on a separate thread and later frames back off before allocating again.
 */
package com.video.h264;

import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.widget.ImageView;

import com.Player.Core.PlayGlCore;
import com.Player.Core.PlayerCore;

import java.nio.Buffer;
import java.nio.ByteBuffer;

public class DisplayHandler extends Handler {
	public DisplayHandler(PlayerCore playercore ,ImageView mImageView)
	{
		this.playercore = playercore;
		this.mImageView = mImageView;
	}

	private PlayerCore playercore;
	private ImageView mImageView;
	public Bitmap bm ;
	/**
	 * Stays null unless set from outside this class; while it is null, frames are sized but never
	 * drawn. It needs at least as many bytes as bm holds, or copyPixelsFromBuffer throws.
	 */
	public ByteBuffer pRGBBuffer = null;   
	/**
	 * Set after an OutOfMemoryError. While bm is null, the next nine frames are skipped and the
	 * tenth tries to allocate again, since BmpOutOfMemoryIndex is only reset after a successful
	 * allocation.
	 */
	boolean BmpHaveOutOfMemory = false;
	int BmpOutOfMemoryIndex = 0;
	/**
	 * Size bm was last built for; a frame of any other size forces a new bitmap.
	 */
	private int LastVideoWidth = 352 ;
	private int LastVideoHeight = 288 ;
	public int VideoWidth = 352 ;
	public int VideoHeight = 288 ;
	@Override
	public void handleMessage(Message msg)
	{
		if (msg.what == 0) {  
			if(playercore.bCleanLastView)
			{
				if(mImageView != null)
					mImageView.setImageBitmap(null);
				if(mImageView != null)
					mImageView.postInvalidate();  
				if (bm != null) {
					synchronized (bm) {
						if (!bm.isRecycled()) {
							bm.recycle();
							bm = null;
						}
					}

				}
			}

		}
		else
		{
			int tmpVideoWidth = msg.arg1;
			int tmpVideoHeight = msg.arg2;
			// These keep the raw message size, before the 242 adjustment below, and DisplayMode 1
			// sizes its bitmap by them.
			VideoWidth = tmpVideoWidth;
			VideoHeight = tmpVideoHeight;
			mImageView.invalidate();
			
			// A height of 242 is treated as 240 outside DisplayMode 1: arg2 = 242 gives a 240-row
			// bitmap there, but 242 rows in DisplayMode 1.
			if(tmpVideoHeight == 242)
			{
				tmpVideoHeight = 240;
			}
			if(!(tmpVideoWidth > 0 && tmpVideoHeight > 0 && tmpVideoWidth <=4500 && tmpVideoHeight <=4500))
			{
				Log.e("DisplayHandler", "tmpVideoWidth Invalid or tmpVideoHeight Invalid");
				return;
			}
			try
			{
				if(bm == null)
				{
					if(BmpHaveOutOfMemory)
					{
						BmpOutOfMemoryIndex++;
						if(BmpOutOfMemoryIndex < 10)
						{
							Log.e("BmpOutOfMemoryIndex", "BmpOutOfMemoryIndex is " + BmpOutOfMemoryIndex);
							return ;
						}
					}
					LastVideoWidth = tmpVideoWidth;
					LastVideoHeight = tmpVideoHeight;						
					// Mode 1 always uses RGB_565 at the unadjusted size; otherwise the pixel
					// config follows the core's FMT_RGB.
					if(playercore.DisplayMode == 1)		
						bm = Bitmap.createBitmap(VideoWidth, VideoHeight, Bitmap.Config.RGB_565);
					else
					{
						if(playercore.FMT_RGB == PlayGlCore.FMT_RGB565)
							bm = Bitmap.createBitmap(tmpVideoWidth, tmpVideoHeight, Bitmap.Config.RGB_565);
						else
							bm = Bitmap.createBitmap(tmpVideoWidth, tmpVideoHeight, Bitmap.Config.ARGB_8888);
					}

					BmpOutOfMemoryIndex = 0;
					BmpHaveOutOfMemory = false;
				}
				else
				{
					// Compared against the adjusted sizes, so a 242-high stream keeps matching the
					// stored 240 and is not rebuilt every frame.
					if(tmpVideoWidth != LastVideoWidth || tmpVideoHeight != LastVideoHeight)
					{
						synchronized (bm) {
							if (!bm.isRecycled()) {
								bm.recycle();
							}

							bm = null;	
							// The old bitmap is recycled and a collection is requested before the
							// new one is allocated, so both are not held at once.
							RealeaseGC();						

							LastVideoWidth = tmpVideoWidth;
							LastVideoHeight = tmpVideoHeight;	
							Log.w("Draw....", "tmpVideoWidth is: " + tmpVideoWidth + " tmpVideoHeight is:" + tmpVideoHeight);	
							if(playercore.DisplayMode == 1)		
								bm = Bitmap.createBitmap(VideoWidth, VideoHeight, Bitmap.Config.RGB_565);
							else
							{
								if(playercore.FMT_RGB == PlayGlCore.FMT_RGB565)
									bm = Bitmap.createBitmap(tmpVideoWidth, tmpVideoHeight, Bitmap.Config.RGB_565);
								else
									bm = Bitmap.createBitmap(tmpVideoWidth, tmpVideoHeight, Bitmap.Config.ARGB_8888);
							}
						}		
					}	
				}
			}catch (OutOfMemoryError e){
				Log.e("OutOfMemoryError", "Bitmap OutOfMemoryError.........");
				try {
					if (bm != null) {
						synchronized (bm) {
							if (!bm.isRecycled()) {
								bm.recycle();	
								Log.e("bm.recycle()", "bm.recycle()");
							}

							bm = null;
						}
					}

					// Clears the view so it no longer points at the recycled bitmap, then stops
					// the core off this thread; returning skips drawing this frame.
					mImageView.setImageBitmap(null);	
					StopPlayerCore();
					RealeaseGC();				
					BmpHaveOutOfMemory = true;
					return ;
				} catch (Exception e1) {
					e1.printStackTrace();
				}
				e.printStackTrace();
			}
			if(pRGBBuffer == null)  
				return ; 
			// The buffer is rewound to 0 so each copy reads the frame from its start.
			synchronized (pRGBBuffer) {
				if(pRGBBuffer == null) 
					return ;
				((Buffer) pRGBBuffer).position(0);	
				if(bm != null && pRGBBuffer != null)
					bm.copyPixelsFromBuffer(pRGBBuffer);  
			}
			if(bm != null)
			{
				synchronized (bm) {	
					// The frame is shown only while the core's ThreadisTrue flag is set.
					if(!bm.isRecycled() && playercore.ThreadisTrue)
						mImageView.setImageBitmap(bm);
				}
			}
		}
	}

	public void RealeaseGC()	 
	{
		// The collection is requested on a short-lived thread so the handler thread is not
		// blocked; the 100 ms sleep only delays that thread's end.
		Thread t = new Thread(new Runnable() {

			@Override
			public synchronized void run() {
				try
				{		
					Log.e("ThreadRealeaseGC", "ThreadRealeaseGC run");
					System.gc(); 
					Thread.sleep(100);
				}
				catch (Exception e) {
					e.printStackTrace();
				}
			}				
		});
		t.start();
	}
	public void StopPlayerCore()	 
	{
		// Stop runs on its own thread so the handler thread returns at once; exceptions from Stop
		// are printed, not propagated.
		Thread t = new Thread(new Runnable() {

			@Override
			public synchronized void run() {
				try
				{		
					Log.e("ThreadStopPlayerCore", "ThreadStopPlayerCore run");
					playercore.Stop();		
				}
				catch (Exception e) {
					e.printStackTrace();
				}		
			}				
		});
		t.start();
	}
}
