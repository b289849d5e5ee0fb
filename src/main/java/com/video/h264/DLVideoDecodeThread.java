/*
 * Decodes queued video frames on a background thread and shows each picture in an ImageView
 * through a handler on the main looper. run() takes frames from the head of the shared list and
 * creates a decoder, replacing it when the codec id changes. It decodes each frame into an RGBA
 * byte buffer and then posts the picture's width and height to the handler. The handler sizes a
 * Bitmap, copies the buffer's pixels into it and sets it on the view. The thread and the handler
 * share pRGBBuffer, bm and imageView and re-check them for null inside locks on those objects.
 * When the loop ends, message 0 makes the handler release the view and bitmap, while the thread
 * frees the buffer and the decoder.
 */
package com.video.h264;

import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;
import android.widget.ImageView;

import com.Player.Core.PlayGlCore;
import com.Player.Source.FileStartCallback;
import com.video.VideoFrameInfor;

import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.util.List;

public class DLVideoDecodeThread extends Thread
{
	/**
	 * Cleared by another thread or by run itself to end the loop; volatile so the decode thread
	 * sees the change.
	 */
	public volatile boolean isRunning = true;
	private int lastvideoencode = 0;
	private List<FileStartCallback> mFrames;
	private ImageView imageView;
	/**
	 * The picture size the RGB buffer was last allocated or checked for; createRGBBuffer compares
	 * the next picture size against it.
	 */
	private int LastDecodeVideoWidth = 352;
	private int LastDecodeVideoHeight = 288 ;
	private Bitmap bm;
	private LysH264Decode myH264Decode;
	private int FMT_RGB = PlayGlCore.FMT_RGBA32;
	private int VideoWidth;
	private int VideoHeight;
	private ByteBuffer pRGBBuffer;
	/**
	 * Set after an RGB allocation fails; the counter then makes createRGBBuffer return false on
	 * the next nine calls before it retries, and both are reset only after a successful
	 * allocation.
	 */
	private boolean RgbHaveOutOfMemory;
	private int RgbOutOfMemoryIndex;
	private final String TAG = DLVideoDecodeThread.class.getSimpleName();
	/**
	 * While set, run loops straight back before sleeping, so no frames are taken from the list.
	 */
	public boolean isPause;
	/**
	 * When set, run stops and notifies the listener once the list is empty, instead of waiting for
	 * more frames.
	 */
	public boolean onlyFramesDecodeExit;
	
	public interface OnlyFrameDecodeExitListener{
		/**
		 * 仅仅解码时候，列表里面的帧全部解码出来
		 */
		public void onFrameLoadFinished();
	}
	
	private OnlyFrameDecodeExitListener listener;
	
	public DLVideoDecodeThread(List<FileStartCallback> mFrames,
			ImageView imageView,OnlyFrameDecodeExitListener listener) {
		
		this.mFrames = mFrames;
		this.imageView = imageView;
		this.listener = listener;
	}
	
	/**
	 * Releases the view and bitmap from the calling thread; each null check is repeated inside the
	 * lock because the handler clears the same fields.
	 */
	public void shutDownNow()
	{
		// 释放摸个对象
		if(imageView != null)
		{
			synchronized (imageView)
			{
				if(imageView != null)
	            {
					imageView.setImageBitmap(null);
					imageView = null;
	            }
			}
		}
		
		if(bm != null && !bm.isRecycled())
		{
			synchronized (bm)
			{
				if(bm  != null && !bm.isRecycled())
				{
					bm.recycle();
					bm = null;
				}
			}
		}
	}
	
	public void run() 
	{
		try 
		{
			while (isRunning) 
			{
				// Checked before the pause test, so a paused thread still ends once the list
				// drains.
				if(onlyFramesDecodeExit  && mFrames.isEmpty()){
					isRunning = false;
					if(listener != null){
						listener.onFrameLoadFinished();
					}
					break;
				}
				
				if(isPause)
				{
					continue;
				}
				Thread.sleep(10);
				try 
				{
					// On an empty list remove(0) throws IndexOutOfBoundsException, which the catch
					// below swallows, so the loop just goes round again.
					FileStartCallback mFrame = mFrames.remove(0);
					
					// Only codec ids 1 to 4 go on, the ids that createDecodeByType maps.
					if (mFrame == null || mFrame.iVideoCodecId < 1 || mFrame.iVideoCodecId > 4)
					{
						continue;
					}
							
					// JPEG/JFIF header marks an MJPEG frame
					if (mFrame.in_pBuffer[0] == (byte) 0xff
							&& mFrame.in_pBuffer[1] == (byte) 0xd8
							&& mFrame.in_pBuffer[2] == (byte) 0xff
							&& mFrame.in_pBuffer[3] == (byte) 0xe0
							&& mFrame.in_pBuffer[6] == 0x4a
							&& mFrame.in_pBuffer[7] == 0x46
							&& mFrame.in_pBuffer[8] == 0x49
							&& mFrame.in_pBuffer[9] == 0x46)
					{
						// Reading bytes 0 to 9 means a buffer shorter than ten bytes throws here,
						// and that frame is dropped by the catch.
						mFrame.iVideoCodecId = 3;
					}
					
					// Only the first in_dwBufLen bytes are handed to the decoder.
					ByteBuffer inBuf = ByteBuffer.wrap(mFrame.in_pBuffer, 0,
							mFrame.in_dwBufLen);
					((Buffer) inBuf).position(0);
					if (pRGBBuffer != null) 
					{
						((Buffer) pRGBBuffer).position(0);
					}
					
					// A codec change discards the decoder so that the block below builds one in
					// the new mode.
					if(myH264Decode!=null  && mFrame.iVideoCodecId != lastvideoencode)
					{
						synchronized (myH264Decode)
						{
							if (myH264Decode != null) 
							{
								myH264Decode.destroy();
							}
							myH264Decode = null;
							System.gc();
						}
				    }
					int iRet = 0, iRet_Disp = 0;
					VideoFrameInfor vidFrame = null;
					
					lastvideoencode = mFrame.iVideoCodecId;
					if (myH264Decode == null) 
					{
						myH264Decode = createDecodeByType(mFrame.iVideoCodecId);
						if(myH264Decode == null)
						{
							return;
						}
					}
					
					if(myH264Decode != null)
					{
						synchronized (myH264Decode)
						{
							// A positive result means a picture is ready; only then are its size
							// and the RGB conversion used.
							iRet_Disp = myH264Decode.DecodeOneFrameEx(inBuf,mFrame.in_dwBufLen);
							if(iRet_Disp > 0 )
							{
								if(createRGBBuffer(myH264Decode.GetPictureWidth(), myH264Decode.GetPictureHeight()))
								{
									synchronized (pRGBBuffer)
									{
										((Buffer) pRGBBuffer).position(0);
										vidFrame = myH264Decode.Yuv2Rgb(pRGBBuffer,FMT_RGB);
									}
								}
								else
								{
									// The frame is dropped when the RGB buffer could not be
									// allocated.
									continue;
								}
							}
							else
							{
								Log.w("DisplayThread", "Decode fail....");
							}
						}
						if(vidFrame != null)
						{
							VideoWidth = vidFrame.VideoWidth;
							VideoHeight = vidFrame.VideoHeight;
							iRet = vidFrame.DecodeLength;
						}
						else
						{
							VideoWidth = 0;
							VideoHeight = 0;
							iRet = 0;
						}
					}
					
					if (iRet > 0 ) 
					{
						Message msg = Message.obtain();
						msg.arg1 = VideoWidth;
						msg.arg2 = VideoHeight;
						msg.what = 1;
						// Only the size travels in the message; the handler reads the pixels from
						// pRGBBuffer itself, not from a copy.
						displayHandler.sendMessage(msg);
					} 
					else 
					{
						Log.e("Decode statu", "Decode fail... mFrame.iLen is:"
								+ mFrame.in_dwBufLen + ",编码类型："
								+ mFrame.iVideoCodecId);
					}
				} 
				catch (Exception e) 
				{
				}
			}
		} 
		catch (InterruptedException e) {
			e.printStackTrace();
		}
		
		// Sent on both normal exit and interrupt, so the handler releases the view and the bitmap.
		displayHandler.sendEmptyMessage(0);
		// 释放所有对象
		RgbOutOfMemoryIndex = 0;
		RgbHaveOutOfMemory = false;
		if (pRGBBuffer != null)
		{
			synchronized (pRGBBuffer)
			{
				((Buffer) pRGBBuffer).clear();
				pRGBBuffer = null;
			}
		}
		
		if (myH264Decode != null) 
		{
			synchronized (myH264Decode)
			{
				if(myH264Decode != null)
				{
					myH264Decode.destroy();
					myH264Decode = null;
				}
			}
		}
		Log.d("VideoThreadDecode", "VideoThreadDecode exit");
	}
	
	/**
	 * Maps codec ids 1, 2, 3 and 4 to initEx modes 0, 1, 3 and 4; any other id returns a decoder
	 * on which initEx was never called.
	 */
	public static LysH264Decode createDecodeByType(int iVideoCodecId)
	{
		LysH264Decode decoder = new LysH264Decode();
		if (iVideoCodecId == 1) 
		{
			decoder.initEx(0);
		} 
		else if (iVideoCodecId == 4) 
		{
			decoder.initEx(4);
		} 
		else if (iVideoCodecId == 3) 
		{
			decoder.initEx(3);
		} 
		else if (iVideoCodecId == 2) 
		{
			decoder.initEx(1);
		}
		return decoder;
	}
	
	/**
	 * Runs on the main thread because the ImageView may only be touched there.
	 */
	private Handler displayHandler = new Handler(Looper.getMainLooper())
	{
		public void handleMessage(android.os.Message msg) 
		{
			if(msg.what == 0)
			{
				if (imageView != null)		
				{
					synchronized (imageView)
		            {
						if(imageView != null)
						{
							imageView.setImageBitmap(null);
							imageView = null;
						}
					}
				}
				
				if( bm != null && !bm.isRecycled())
				{
					synchronized (bm)
					{
						if(bm != null && !bm.isRecycled())
						{
							bm.recycle();
							bm = null;
						}
					}
				}
			}
			else if (msg.what == 1) 
			{
				int tmpVideoWidth = msg.arg1;
				int tmpVideoHeight = msg.arg2;
				// A height of 242 is shown as 240.
				if(tmpVideoHeight == 242)
				{
					tmpVideoHeight = 240;
				}
				
				// Sizes outside 1 to 4500 skip creating a bitmap, but the code below still copies
				// into any bitmap left from before.
				if(tmpVideoWidth <=0 || tmpVideoHeight <= 0 || tmpVideoWidth > 4500 || tmpVideoHeight > 4500)
				{
					Log.e("DisplayHandler", "tmpVideoWidth Invalid or tmpVideoHeight Invalid");
				}
				else
				{
					try
					{
						if (bm == null)
						{
							// ARGB_8888 takes 4 bytes per pixel, matching the shift by 2 in
							// createRGBBuffer.
							bm = Bitmap.createBitmap(tmpVideoWidth, tmpVideoHeight, Bitmap.Config.ARGB_8888);
						}
						else if(tmpVideoWidth != bm.getWidth() || tmpVideoHeight != bm.getHeight())
						{
							synchronized (bm)
							{
								if(bm != null && !bm.isRecycled())
								{
									bm.recycle();
								}
								bm = null;
								bm = Bitmap.createBitmap(tmpVideoWidth, tmpVideoHeight, Bitmap.Config.ARGB_8888);
							}
						}
					} catch (OutOfMemoryError e) {
						Log.e("OutOfMemoryError", "Bitmap OutOfMemoryError.........");
						if (bm != null) 
						{
							synchronized (bm)
							{
								if(bm != null && !bm.isRecycled())
								{
									bm.recycle();
									Log.e("bm.recycle()", "bm.recycle()");
								}
								bm = null;
							}
						}
						if (imageView != null) 
						{
							synchronized (imageView)
							{
								if(imageView != null)
								{
									imageView.setImageBitmap(null);
								}
							}
						}
						e.printStackTrace();
					}
				}
				
				// copyPixelsFromBuffer reads width times height times 4 bytes from position 0. For
				// 352x288 that is 405,504 bytes, and the buffer holds (352+10)*288<<2 = 417,024
				// bytes.
				if(pRGBBuffer != null)
				{
					synchronized (pRGBBuffer)
					{
						if(pRGBBuffer != null)
						{
							((Buffer) pRGBBuffer).position(0);
							if (bm != null && !bm.isRecycled())
							{
								synchronized (bm)
								{
									if(bm != null && !bm.isRecycled())
									{
										bm.copyPixelsFromBuffer(pRGBBuffer);
										Log.e(TAG, "copy buffer:" +pRGBBuffer.position());
									}
								}
							}
						}
					}
					if(imageView != null)
					{
						synchronized (imageView)
						{
							if(imageView != null && bm!=null && !bm.isRecycled())
							{
								synchronized (bm)
								{
									if(bm != null && !bm.isRecycled())
									{
										imageView.setImageBitmap(bm);
										Log.e(TAG, "display image");
									}
								}
							}
						}
					}
				}
			}
		}
    };
	
	/**
	 * Returns false only while a first allocation is being held back after running out of memory
	 * or has just failed; otherwise the buffer holds at least (width+10)*height*4 bytes.
	 */
	public boolean createRGBBuffer(int ImageWidth, int ImageHeight)
	{
		if (pRGBBuffer == null) 
		{
			if (RgbHaveOutOfMemory) 
			{
				RgbOutOfMemoryIndex++;
				if (RgbOutOfMemoryIndex < 10) 
				{
					Log.e("RgbOutOfMemoryIndex", "RgbOutOfMemoryIndex is "+ RgbOutOfMemoryIndex);
					return false;
				}
			}
			try 
			{
				LastDecodeVideoWidth = myH264Decode.GetPictureWidth();
				LastDecodeVideoHeight = myH264Decode.GetPictureHeight();
				// The shift binds more loosely than the multiplication, so the product is
				// multiplied by 4.
				pRGBBuffer = ByteBuffer.allocate((ImageWidth + 10) *ImageHeight << 2);
			} 
			catch (OutOfMemoryError e) 
			{
				Log.e("OutOfMemoryError", "pRGBBuffer OutOfMemoryError.........");
				RgbHaveOutOfMemory = true;
				e.printStackTrace();
				return false;
			}
			RgbOutOfMemoryIndex = 0;
			RgbHaveOutOfMemory = false;
		} 
		else 
		{
			if ((LastDecodeVideoWidth != ImageWidth)|| (LastDecodeVideoHeight != ImageHeight)) 
			{
				try 
				{
					// The buffer only grows: a smaller picture keeps the larger buffer.
					if((LastDecodeVideoWidth*LastDecodeVideoHeight) < (ImageWidth*ImageHeight))
					{
						synchronized (pRGBBuffer)
						{
							pRGBBuffer = null;
							System.gc();
							pRGBBuffer = ByteBuffer.allocate((ImageWidth + 10) * ImageHeight << 2);
						}
					}
				} 
				catch (OutOfMemoryError e) 
				{
					Log.e("OutOfMemoryError","pRGBBuffer OutOfMemoryError.........");
					e.printStackTrace();
				}
				// The new size is recorded even when the buffer is kept. So after 704x576 then
				// 352x288, a return to 704x576 allocates again.
				LastDecodeVideoWidth = ImageWidth;
				LastDecodeVideoHeight = ImageHeight;
			}
		}
		return true;
	}

}
