/*
 * STAND-IN for the vendor's native H.264/H.265 decoder (libLysH264Decode JNI). It loads no native library.
 * The cameras of the PlayerClient stand-in give raw YUV420P pictures, not H.264: a frame is an 8-byte header
 * (width, height as big-endian ints, see PlayerClient.Camera.addVideoFrame) followed by the Y, U and V planes,
 * sent in an H.264 Annex-B NAL unit (start code, NAL header, emulation-prevention bytes), which is unwrapped first.
 * "Decoding" takes the picture over unchanged; the YUV to RGB conversions are done for real.
 */
package com.video.h264;

import com.video.VideoFrameInfor;

import java.nio.ByteBuffer;

public class LysH264Decode {

	private int width;
	private int height;
	private byte[] yuv;

	public LysH264Decode() {
	}

	public static void openFFmpegLog(int level) {
	}

	public void initEx(int codec) {
	}

	/** Takes one frame (header + YUV420P picture); its length, or -1 if it is not a whole picture. */
	public int DecodeOneFrameEx(ByteBuffer in, int len) {
		if (in == null || len < 8) {
			return -1;
		}
		ByteBuffer b = in.duplicate();
		if (b.getInt(b.position()) == 1) {
			b = unwrapNal(b, len);
			len = b.remaining();
		}
		int w = b.getInt();
		int h = b.getInt();
		int size = w * h * 3 / 2;
		if (w <= 0 || h <= 0 || len - 8 < size || b.remaining() < size) {
			return -1;
		}
		if (yuv == null || yuv.length != size) {
			yuv = new byte[size];
		}
		b.get(yuv);
		width = w;
		height = h;
		return len;
	}

	/** The payload of an Annex-B NAL unit: start code (00 00 00 01) and NAL header skipped, emulation-prevention bytes removed. */
	private static ByteBuffer unwrapNal(ByteBuffer b, int len) {
		int p = b.position();
		int end = p + len;
		p += 5;
		ByteBuffer out = ByteBuffer.allocate(Math.max(0, end - p));
		int zeros = 0;
		for (; p < end; p++) {
			byte x = b.get(p);
			if (zeros >= 2 && x == 3) {
				zeros = 0;
				continue;
			}
			out.put(x);
			zeros = x == 0 ? zeros + 1 : 0;
		}
		out.flip();
		return out;
	}

	public int GetPictureWidth() {
		return width;
	}

	public int GetPictureHeight() {
		return height;
	}

	/** Converts the last picture into out: fmt 1 = RGB565 (2 bytes a pixel), otherwise RGBA (4 bytes a pixel). */
	public VideoFrameInfor Yuv2Rgb(ByteBuffer out, int fmt) {
		if (yuv == null || out == null) {
			return null;
		}
		int bpp = fmt == 1 ? 2 : 4;
		int len = width * height * bpp;
		if (out.capacity() < len) {
			return null;
		}
		byte[] rgb = new byte[len];
		convert(yuv, rgb, width, height, fmt == 1);
		out.clear();
		out.put(rgb);
		out.flip();
		VideoFrameInfor info = new VideoFrameInfor();
		info.VideoWidth = width;
		info.VideoHeight = height;
		info.DecodeLength = len;
		return info;
	}

	/** YUV420P to RGB565 (little-endian, as Bitmap.copyPixelsFromBuffer reads it); the bytes written. */
	public static int yuv420PDecodeToRGB565(byte[] yuv, byte[] rgb, int width, int height) {
		if (yuv == null || rgb == null || yuv.length < width * height * 3 / 2 || rgb.length < width * height * 2) {
			return -1;
		}
		convert(yuv, rgb, width, height, true);
		return width * height * 2;
	}

	private static void convert(byte[] yuv, byte[] rgb, int width, int height, boolean rgb565) {
		int frame = width * height;
		int uBase = frame;
		int vBase = frame + frame / 4;
		int o = 0;
		for (int j = 0; j < height; j++) {
			for (int i = 0; i < width; i++) {
				int y = (yuv[j * width + i] & 0xff) - 16;
				int c = (j >> 1) * (width >> 1) + (i >> 1);
				int u = (yuv[uBase + c] & 0xff) - 128;
				int v = (yuv[vBase + c] & 0xff) - 128;
				if (y < 0) {
					y = 0;
				}
				int r = clamp((298 * y + 409 * v + 128) >> 8);
				int g = clamp((298 * y - 100 * u - 208 * v + 128) >> 8);
				int b = clamp((298 * y + 516 * u + 128) >> 8);
				if (rgb565) {
					int p = ((r >> 3) << 11) | ((g >> 2) << 5) | (b >> 3);
					rgb[o++] = (byte) p;
					rgb[o++] = (byte) (p >> 8);
				} else {
					rgb[o++] = (byte) r;
					rgb[o++] = (byte) g;
					rgb[o++] = (byte) b;
					rgb[o++] = (byte) 0xff;
				}
			}
		}
	}

	private static int clamp(int x) {
		return x < 0 ? 0 : (x > 255 ? 255 : x);
	}

	public void destroy() {
		yuv = null;
		width = 0;
		height = 0;
	}
}
