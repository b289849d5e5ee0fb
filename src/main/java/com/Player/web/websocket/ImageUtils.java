/*
 * Reads the bitmap's pixels once, then in one pass writes Y for every pixel and U and V from one
 * pixel per 2x2 block, clamping each to 0..255.
 */
package com.Player.web.websocket;

import android.graphics.Bitmap;

/**
 * 图片工具
 */
public class ImageUtils {

	/**
	 * 把图片转成 YUV420P (I420: Y 平面, 然后 U, V 各 1/4) 数据, 宽高取偶数
	 */
	public static byte[] getYUVByBitmap(Bitmap bitmap) {
		if (bitmap == null) {
			return null;
		}
		// Clearing bit 0 rounds each side down to even, e.g. 641 to 640, so 2x2 blocks are whole.
		int width = bitmap.getWidth() & ~1;
		int height = bitmap.getHeight() & ~1;
		int[] argb = new int[width * height];
		bitmap.getPixels(argb, 0, width, 0, 0, width, height);
		int frameSize = width * height;
		byte[] yuv = new byte[frameSize * 3 / 2];
		int uIndex = frameSize;
		int vIndex = frameSize + frameSize / 4;
		int index = 0;
		for (int j = 0; j < height; j++) {
			for (int i = 0; i < width; i++) {
				int c = argb[index];
				int r = (c >> 16) & 0xff;
				int g = (c >> 8) & 0xff;
				int b = c & 0xff;
				int y = ((66 * r + 129 * g + 25 * b + 128) >> 8) + 16;
				yuv[index++] = (byte) clamp(y);
				// Only the top-left pixel of each 2x2 block feeds chroma, giving frameSize/4 bytes
				// each of U and V.
				if (j % 2 == 0 && i % 2 == 0) {
					int u = ((-38 * r - 74 * g + 112 * b + 128) >> 8) + 128;
					int v = ((112 * r - 94 * g - 18 * b + 128) >> 8) + 128;
					yuv[uIndex++] = (byte) clamp(u);
					yuv[vIndex++] = (byte) clamp(v);
				}
			}
		}
		return yuv;
	}

	private static int clamp(int v) {
		return v < 0 ? 0 : (v > 255 ? 255 : v);
	}
}
