/*
 * STAND-IN for the vendor's native MP4 muxer (libStreamtomp4 JNI). It loads no native library. The cameras of the
 * PlayerClient stand-in give raw YUV420P pictures (8-byte header with width and height, then the planes, see
 * LysH264Decode), so the video temp file MP4make writes is a run of such frames: writemp4Ex puts them as the
 * samples of one video track ('raw ' sample entry) into a plain MP4 (ftyp, moov, mdat) at fps frames a second.
 * Audio is left out. Frames of other formats end the track (what came before them is kept).
 */
package com.video.h264;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.List;

public class Streamtomp4 {

	public static void writemp4Ex(String videoPath, String audioPath, String videoTsPath, String audioTsPath,
			String mp4Path, int fps) {
		try {
			byte[] video = read(videoPath);
			List<Integer> sizes = new ArrayList<Integer>();
			int width = 0;
			int height = 0;
			int pos = 0;
			while (pos + 8 <= video.length) {
				ByteBuffer b = ByteBuffer.wrap(video, pos, 8);
				int w = b.getInt();
				int h = b.getInt();
				long size = 8L + (long) w * h * 3 / 2;
				if (w <= 0 || h <= 0 || pos + size > video.length) {
					break;
				}
				if (sizes.isEmpty()) {
					width = w;
					height = h;
				}
				sizes.add((int) size);
				pos += size;
			}
			write(mp4Path, video, pos, sizes, width, height, fps > 0 ? fps : 25);
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	private static byte[] read(String path) throws IOException {
		File f = new File(path);
		if (!f.exists()) {
			return new byte[0];
		}
		InputStream in = new FileInputStream(f);
		try {
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			byte[] buf = new byte[65536];
			int n;
			while ((n = in.read(buf)) > 0) {
				out.write(buf, 0, n);
			}
			return out.toByteArray();
		} finally {
			in.close();
		}
	}

	private static void write(String path, byte[] video, int videoLen, List<Integer> sizes, int width, int height,
			int fps) throws IOException {
		int timescale = fps * 1000;
		int delta = 1000;
		int duration = sizes.size() * delta;
		byte[] ftyp = box("ftyp", concat(ascii("isom"), int32(512), ascii("isomiso2mp41")));
		// moov is written first with a placeholder offset, then again with the real offset of the mdat data
		byte[] moov = moov(sizes, width, height, timescale, duration, 0);
		int dataOffset = ftyp.length + moov.length + 8;
		moov = moov(sizes, width, height, timescale, duration, dataOffset);
		DataOutputStream out = new DataOutputStream(new FileOutputStream(path));
		try {
			out.write(ftyp);
			out.write(moov);
			out.writeInt(8 + videoLen);
			out.write(ascii("mdat"));
			out.write(video, 0, videoLen);
		} finally {
			out.close();
		}
	}

	private static byte[] moov(List<Integer> sizes, int width, int height, int timescale, int duration, int offset) {
		byte[] mvhd = full("mvhd", concat(int32(0), int32(0), int32(timescale), int32(duration), int32(0x00010000),
				int16(0x0100), new byte[10], matrix(), new byte[24], int32(2)));
		byte[] tkhd = fullFlags("tkhd", 3, concat(int32(0), int32(0), int32(1), int32(0), int32(duration),
				new byte[8], int16(0), int16(0), int16(0), int16(0), matrix(), int32(width << 16),
				int32(height << 16)));
		byte[] mdhd = full("mdhd", concat(int32(0), int32(0), int32(timescale), int32(duration), int16(0x55c4),
				int16(0)));
		byte[] hdlr = full("hdlr", concat(int32(0), ascii("vide"), new byte[12], ascii("VideoHandler"),
				new byte[1]));
		byte[] entry = box("raw ", concat(new byte[6], int16(1), new byte[16], int16(width), int16(height),
				int32(0x00480000), int32(0x00480000), int32(0), int16(1), new byte[32], int16(24), int16(-1)));
		byte[] stsd = full("stsd", concat(int32(1), entry));
		byte[] stts = full("stts", sizes.isEmpty() ? int32(0) : concat(int32(1), int32(sizes.size()), int32(1000)));
		byte[] stsc = full("stsc", concat(int32(1), int32(1), int32(Math.max(sizes.size(), 1)), int32(1)));
		ByteArrayOutputStream sz = new ByteArrayOutputStream();
		for (int s : sizes) {
			sz.write(int32(s), 0, 4);
		}
		byte[] stsz = full("stsz", concat(int32(0), int32(sizes.size()), sz.toByteArray()));
		byte[] stco = full("stco", concat(int32(1), int32(offset)));
		byte[] vmhd = fullFlags("vmhd", 1, new byte[8]);
		byte[] dref = full("dref", concat(int32(1), fullFlags("url ", 1, new byte[0])));
		byte[] minf = box("minf", concat(vmhd, box("dinf", dref), box("stbl", concat(stsd, stts, stsc, stsz, stco))));
		byte[] trak = box("trak", concat(tkhd, box("mdia", concat(mdhd, hdlr, minf))));
		return box("moov", concat(mvhd, trak));
	}

	private static byte[] matrix() {
		return concat(int32(0x00010000), int32(0), int32(0), int32(0), int32(0x00010000), int32(0), int32(0),
				int32(0), int32(0x40000000));
	}

	private static byte[] box(String type, byte[] body) {
		return concat(int32(8 + body.length), ascii(type), body);
	}

	private static byte[] full(String type, byte[] body) {
		return fullFlags(type, 0, body);
	}

	private static byte[] fullFlags(String type, int flags, byte[] body) {
		return box(type, concat(int32(flags & 0xffffff), body));
	}

	private static byte[] int32(int v) {
		return ByteBuffer.allocate(4).putInt(v).array();
	}

	private static byte[] int16(int v) {
		return ByteBuffer.allocate(2).putShort((short) v).array();
	}

	private static byte[] ascii(String s) {
		byte[] b = new byte[s.length()];
		for (int i = 0; i < b.length; i++) {
			b[i] = (byte) s.charAt(i);
		}
		return b;
	}

	private static byte[] concat(byte[]... parts) {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		for (byte[] p : parts) {
			out.write(p, 0, p.length);
		}
		return out.toByteArray();
	}
}
