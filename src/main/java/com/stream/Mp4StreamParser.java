/*
 * Reads an MP4 file's box tree to find the first video track and its timing, size and sample
 * tables, then reads single frames from it. Open walks the boxes recursively with parseBoxes,
 * which fills shared fields. Each trak is parsed against a saved copy of those fields and rolled
 * back unless it is the first video track. buildSampleTable then turns the chunk, stsc and stsz
 * tables into per-frame file offsets, and stts into per-frame times. ReadFrame, GetFrameTime and
 * GetFrameCount depend on a successful Open; Close releases the file.
 */
package com.stream;

import android.util.Log;

import com.Player.Source.TMp4FileInfo;

import java.io.IOException;
import java.io.RandomAccessFile;

/**
 * MP4文件解析: 读取 moov 里视频轨的 mvhd/tkhd/mdhd/stsd/stts/stsc/stsz/stco,
 * 给出文件信息(帧率、总时长毫秒、宽高)并按序号读出帧(转为起始码 00 00 00 01 分隔的H264帧)。
 */
public class Mp4StreamParser {
	private static final String TAG = "Mp4StreamParser";
	private RandomAccessFile file;
	private int timescale = 1000;
	private long duration = 0;
	private int width;
	private int height;
	private int[] sampleSizes = new int[0];
	private long[] sampleOffsets = new long[0];
	private long[] sampleTimes = new long[0];
	private int[] stscFirst = new int[0];
	private int[] stscCount = new int[0];
	private long[] chunkOffsets = new long[0];
	private long[] sttsCount = new long[0];
	private long[] sttsDelta = new long[0];
	private byte[] sps;
	private byte[] pps;
	private boolean isAvc = false;
	private boolean videoTrack = false;
	private boolean haveVideo = false;

	public Mp4StreamParser() {
	}

	public TMp4FileInfo GetMp4FileInfo(String path) {
		if (!Open(path)) {
			return null;
		}
		TMp4FileInfo info = new TMp4FileInfo();
		info.width = width;
		info.height = height;
		info.totaltime = GetTotalTime();
		// Frames per second from the frame count and total time, for example 250 frames over 10000
		// ms gives 25; a total time of zero gives 0.
		info.fps = info.totaltime > 0 ? (int) ((long) sampleSizes.length * 1000 / info.totaltime) : 0;
		// The file is closed here, but the parsed tables stay in the fields.
		Close();
		return info;
	}

	/** 打开文件并读出视频轨的帧表 */
	public boolean Open(String path) {
		// Closes any file opened earlier, so calling Open again reuses the same object.
		Close();
		haveVideo = false;
		try {
			file = new RandomAccessFile(path, "r");
			parseBoxes(0, file.length(), 0);
			if (!haveVideo) {
				Close();
				return false;
			}
			buildSampleTable();
			return true;
		} catch (Exception e) {
			Log.e(TAG, "open " + path + " fail: " + e);
			Close();
			return false;
		}
	}

	public int GetFrameCount() {
		return sampleSizes.length;
	}

	/** 总时长, 毫秒 */
	public int GetTotalTime() {
		// Converts mdhd units to milliseconds, for example a duration of 250 at a timescale of 25
		// gives 10000; a timescale of zero gives 0.
		return timescale > 0 ? (int) (duration * 1000 / timescale) : 0;
	}

	/** 帧的播放时刻, 毫秒 */
	public int GetFrameTime(int index) {
		// The index must be below GetFrameCount, since there is no bounds check here.
		return (int) (sampleTimes[index] * 1000 / timescale);
	}

	/** 读出一帧; H264 帧的长度前缀换成起始码, 不带 SPS 的关键帧前加上 SPS/PPS */
	public byte[] ReadFrame(int index) {
		if (file == null || index < 0 || index >= sampleSizes.length) {
			return null;
		}
		try {
			byte[] data = new byte[sampleSizes[index]];
			file.seek(sampleOffsets[index]);
			file.readFully(data);
			if (!isAvc) {
				return data;
			}
			boolean key = false;
			boolean hasSps = false;
			// Each NAL has a 4-byte big-endian length; the loop needs at least one byte past the
			// prefix to read the NAL type from its low five bits (5 is an IDR slice, 7 is an SPS).
			for (int p = 0; p + 4 < data.length; ) {
				int len = ((data[p] & 0xff) << 24) | ((data[p + 1] & 0xff) << 16) | ((data[p + 2] & 0xff) << 8) | (data[p + 3] & 0xff);
				if ((data[p + 4] & 0x1f) == 5) {
					key = true;
				} else if ((data[p + 4] & 0x1f) == 7) {
					hasSps = true;
				}
				// The prefix is replaced in place with a 00 00 00 01 start code, so the frame
				// keeps its length.
				data[p] = 0;
				data[p + 1] = 0;
				data[p + 2] = 0;
				data[p + 3] = 1;
				// A zero or negative length (including sizes of 2^31 and up read as signed) stops
				// the walk, leaving any remaining prefixes unchanged.
				if (len <= 0) {
					break;
				}
				p += 4 + len;
			}
			if (key && !hasSps && sps != null && pps != null) {
				// Builds start code, SPS, start code, PPS, then the frame: with a 10-byte SPS,
				// 4-byte PPS and 100-byte frame, out is 122 bytes, with the second start code
				// ending at index 17 and the frame copied from index 22.
				byte[] out = new byte[8 + sps.length + pps.length + data.length];
				out[3] = 1;
				System.arraycopy(sps, 0, out, 4, sps.length);
				out[4 + sps.length + 3] = 1;
				System.arraycopy(pps, 0, out, 8 + sps.length, pps.length);
				System.arraycopy(data, 0, out, 8 + sps.length + pps.length, data.length);
				return out;
			}
			return data;
		} catch (IOException e) {
			Log.e(TAG, "read frame fail: " + e);
			return null;
		}
	}

	public void Close() {
		if (file != null) {
			try {
				file.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
			// Clearing the field makes ReadFrame return null until the next Open.
			file = null;
		}
	}

	private void parseBoxes(long start, long end, int depth) throws IOException {
		long pos = start;
		while (pos + 8 <= end) {
			file.seek(pos);
			long size = file.readInt() & 0xffffffffL;
			byte[] t = new byte[4];
			file.readFully(t);
			String type = new String(t, "ISO-8859-1");
			int header = 8;
			// A size of 1 means a 64-bit size follows and the header is 16 bytes; a size of 0
			// means the box runs to the end of the enclosing range.
			if (size == 1) {
				size = file.readLong();
				header = 16;
			} else if (size == 0) {
				size = end - pos;
			}
			// A size smaller than its header stops parsing of this level, which also prevents
			// looping on a box that would not advance pos.
			if (size < header) {
				return;
			}
			long body = pos + header;
			long boxEnd = pos + size;
			if (type.equals("moov") || type.equals("mdia") || type.equals("minf") || type.equals("stbl")) {
				parseBoxes(body, boxEnd, depth + 1);
			} else if (type.equals("trak")) {
				// hdlr inside this trak sets videoTrack. Only the first video track keeps its
				// tables; for any other track the fields go back to the state saved before it.
				videoTrack = false;
				TrackState saved = save();
				parseBoxes(body, boxEnd, depth + 1);
				if (videoTrack && !haveVideo) {
					haveVideo = true;
				} else {
					restore(saved);
				}
			} else if (type.equals("tkhd")) {
				file.seek(body);
				int version = file.read();
				// Version 1 uses 64-bit times, so width sits at byte 88 of the body instead of 76;
				// the shift keeps the integer part of the 16.16 value.
				file.seek(body + (version == 1 ? 88 : 76));
				width = file.readInt() >>> 16;
				height = file.readInt() >>> 16;
			} else if (type.equals("mdhd")) {
				file.seek(body);
				int version = file.read();
				if (version == 1) {
					// Skips version/flags (4) and the 64-bit creation and modification times (16);
					// in version 0 those times are 32-bit, so the timescale is at 12.
					file.seek(body + 20);
					timescale = file.readInt();
					duration = file.readLong();
				} else {
					file.seek(body + 12);
					timescale = file.readInt();
					duration = file.readInt() & 0xffffffffL;
				}
			} else if (type.equals("hdlr")) {
				// Skips version/flags and pre_defined to reach the four-character handler type.
				file.seek(body + 8);
				byte[] h = new byte[4];
				file.readFully(h);
				videoTrack = new String(h, "ISO-8859-1").equals("vide");
			} else if (type.equals("stsd")) {
				file.seek(body + 8);
				// Only the first sample entry is read: its size, then its format.
				long entryPos = body + 8;
				file.readInt();
				byte[] f = new byte[4];
				file.readFully(f);
				String format = new String(f, "ISO-8859-1");
				isAvc = format.equals("avc1") || format.equals("avc3");
				// Width and height follow the entry header and 24 bytes of reserved,
				// data-reference and pre-defined fields; they are used only when tkhd gave width
				// 0.
				file.seek(entryPos + 8 + 24);
				int w = file.readUnsignedShort();
				int h = file.readUnsignedShort();
				if (width == 0) {
					width = w;
					height = h;
				}
				if (isAvc) {
					// The avcC search starts after the 78 fixed bytes of the visual sample entry
					// and ends at the end of stsd.
					findAvcC(entryPos + 8 + 78, boxEnd);
				}
			} else if (type.equals("stts")) {
				file.seek(body + 4);
				int n = file.readInt();
				sttsCount = new long[n];
				sttsDelta = new long[n];
				for (int i = 0; i < n; i++) {
					sttsCount[i] = file.readInt() & 0xffffffffL;
					sttsDelta[i] = file.readInt() & 0xffffffffL;
				}
			} else if (type.equals("stsc")) {
				file.seek(body + 4);
				int n = file.readInt();
				stscFirst = new int[n];
				stscCount = new int[n];
				for (int i = 0; i < n; i++) {
					stscFirst[i] = file.readInt();
					stscCount[i] = file.readInt();
					// The sample description index is read and ignored.
					file.readInt();
				}
			} else if (type.equals("stsz")) {
				file.seek(body + 4);
				int fixed = file.readInt();
				int n = file.readInt();
				sampleSizes = new int[n];
				for (int i = 0; i < n; i++) {
					// A nonzero fixed size means every sample has that size and no per-sample list
					// follows.
					sampleSizes[i] = fixed != 0 ? fixed : file.readInt();
				}
			} else if (type.equals("stco") || type.equals("co64")) {
				file.seek(body + 4);
				int n = file.readInt();
				chunkOffsets = new long[n];
				for (int i = 0; i < n; i++) {
					chunkOffsets[i] = type.equals("stco") ? (file.readInt() & 0xffffffffL) : file.readLong();
				}
			}
			pos = boxEnd;
		}
	}

	private void findAvcC(long start, long end) throws IOException {
		long pos = start;
		while (pos + 8 <= end) {
			file.seek(pos);
			int size = file.readInt();
			byte[] t = new byte[4];
			file.readFully(t);
			if (size < 8) {
				return;
			}
			if (new String(t, "ISO-8859-1").equals("avcC")) {
				// Skips the box header and five configuration bytes to the SPS count, whose low
				// five bits are used; only the first SPS and the first PPS are kept.
				file.seek(pos + 8 + 5);
				int nSps = file.read() & 0x1f;
				if (nSps > 0) {
					sps = new byte[file.readUnsignedShort()];
					file.readFully(sps);
				}
				int nPps = file.read();
				if (nPps > 0) {
					pps = new byte[file.readUnsignedShort()];
					file.readFully(pps);
				}
				return;
			}
			pos += size;
		}
	}

	private void buildSampleTable() {
		int n = sampleSizes.length;
		sampleOffsets = new long[n];
		sampleTimes = new long[n];
		int sample = 0;
		for (int c = 0; c < chunkOffsets.length && sample < n; c++) {
			int perChunk = 0;
			for (int i = 0; i < stscFirst.length; i++) {
				// Chunks are 1-based in stsc; the last entry whose first chunk is at or below this
				// chunk gives samples per chunk. With entries {1:3, 5:2}, chunks 1 to 4 hold 3 and
				// later chunks hold 2.
				if (stscFirst[i] <= c + 1) {
					perChunk = stscCount[i];
				}
			}
			long off = chunkOffsets[c];
			for (int k = 0; k < perChunk && sample < n; k++) {
				// Samples within a chunk are laid out back to back from the chunk offset.
				sampleOffsets[sample] = off;
				off += sampleSizes[sample];
				sample++;
			}
		}
		long t = 0;
		sample = 0;
		for (int i = 0; i < sttsCount.length; i++) {
			for (long k = 0; k < sttsCount[i] && sample < n; k++) {
				sampleTimes[sample++] = t;
				t += sttsDelta[i];
			}
		}
		// If mdhd gave no duration, the sum of all stts deltas is used instead.
		if (duration == 0) {
			duration = t;
		}
	}

	/**
	 * Arrays are kept by reference; this works because parseBoxes assigns new arrays rather than
	 * writing into existing ones, so restore brings back the earlier tables.
	 */
	private TrackState save() {
		TrackState s = new TrackState();
		s.timescale = timescale;
		s.duration = duration;
		s.width = width;
		s.height = height;
		s.sampleSizes = sampleSizes;
		s.stscFirst = stscFirst;
		s.stscCount = stscCount;
		s.chunkOffsets = chunkOffsets;
		s.sttsCount = sttsCount;
		s.sttsDelta = sttsDelta;
		s.sps = sps;
		s.pps = pps;
		s.isAvc = isAvc;
		return s;
	}

	private void restore(TrackState s) {
		timescale = s.timescale;
		duration = s.duration;
		width = s.width;
		height = s.height;
		sampleSizes = s.sampleSizes;
		stscFirst = s.stscFirst;
		stscCount = s.stscCount;
		chunkOffsets = s.chunkOffsets;
		sttsCount = s.sttsCount;
		sttsDelta = s.sttsDelta;
		sps = s.sps;
		pps = s.pps;
		isAvc = s.isAvc;
	}

	private static class TrackState {
		int timescale;
		long duration;
		int width;
		int height;
		int[] sampleSizes;
		int[] stscFirst;
		int[] stscCount;
		long[] chunkOffsets;
		long[] sttsCount;
		long[] sttsDelta;
		byte[] sps;
		byte[] pps;
		boolean isAvc;
	}
}
