/*
 * Stands in for the ZBar Android binding's net.sourceforge.zbar.Image (JNI, not served): a camera preview frame as
 * the scanners hand it over. Formats "Y800"/"GREY" (8-bit luminance) and "NV21" (the camera's default preview
 * format) both begin with the width*height luminance plane, which is all the decoder reads. No native library.
 */
package net.sourceforge.zbar;

public class Image {
	final int width;
	final int height;
	byte[] data;
	int cropX, cropY, cropWidth, cropHeight;

	public Image(int width, int height, String format) {
		this.width = width;
		this.height = height;
		setCrop(0, 0, width, height);
	}

	public void setData(byte[] data) {
		this.data = data;
	}

	/** Limits scanning to a rectangle; like ZBar, the rectangle is clipped to the image. */
	public void setCrop(int x, int y, int w, int h) {
		cropX = Math.max(0, Math.min(x, width));
		cropY = Math.max(0, Math.min(y, height));
		cropWidth = Math.max(0, Math.min(w, width - cropX));
		cropHeight = Math.max(0, Math.min(h, height - cropY));
	}
}
