/*
 * Downloads an image from a URL on a background thread, saves it as a PNG under a fixed directory
 * and sends the bitmap to a Handler. Every message uses what=0. The finally block adds an empty
 * one on every path, so the receiver must check obj.
 */
package com.Belnolia.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.MalformedURLException;
import java.net.URL;

public class LoadImage extends Thread{
	Handler handler;
	String imageUrl,fileName;
	public LoadImage(String imageUrl,String fileName,Handler handler) {
		super();
		this.imageUrl = imageUrl;
		this.fileName = fileName;
		this.handler = handler;
	}
	@Override
	public void run() {
		// An empty or null URL sends one empty message and downloads nothing.
		if(TextUtils.isEmpty(imageUrl)){
			handler.sendEmptyMessage(0);
			return;
		}
		try {
			URL aURL = new URL(imageUrl);
			InputStream inputStream = aURL.openStream();
			Bitmap bm = BitmapFactory.decodeStream(inputStream);
			inputStream.close();
			// The return still runs finally, so undecodable data yields only the empty message.
			if (bm == null)// 不是图片
				return;
			File f = getFilePath("/sdcard/NewUMEye/demo/", fileName);
			FileOutputStream fOut = new FileOutputStream(f);
			bm.compress(Bitmap.CompressFormat.PNG, 80, fOut);
			fOut.flush();
			fOut.close();
			handler.sendMessage(Message.obtain(handler, 0, bm));
		} catch (MalformedURLException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			handler.sendEmptyMessage(0);
		}
	}

	/**
	 * Returns the File even when creating it failed, since exceptions are only printed.
	 */
	public static File getFilePath(String filePath, String fileName) {
		makeRootDirectory(filePath);
		File file = null;
		try {
			file = new File(filePath, fileName);
			if (!file.exists()) {
				file.createNewFile();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return file;
	}

	public static void makeRootDirectory(String filePath) {
		try {
			File file = new File(filePath);
			if (!file.exists()) {
				// mkdir creates only the last path segment.
				file.mkdir();
			}
		} catch (Exception e) {
		}
	}
}
