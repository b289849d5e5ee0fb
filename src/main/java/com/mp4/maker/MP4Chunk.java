/*
 * Builds the head and tail of an MP4 file in one growable byte buffer; the frame data itself is
 * written elsewhere, between the two. initWriter writes ftyp and an 8-byte mdat header, and
 * remembers where the mdat size field is. writeChunk is called once per frame with that frame's
 * size. endWrite then patches the mdat size and appends a moov box describing one video track
 * whose frames all sit, back to back, in a single chunk starting at dataOffset. Call initWriter
 * first, set SPS/PPS or desInfo before endWrite, and call endWrite last.
 */
package com.mp4.maker;

/**
 * MP4文件头尾生成器: initWriter 写 ftyp 和 mdat 头, writeChunk 记录每帧大小,
 * endWrite 补上 mdat 长度并在其后写 moov (一个视频轨, 帧数据放在一个chunk里)。
 * getChunkBuf()[0, 头长度) 是文件头, 其后到 getChunkSize() 是文件尾。
 */
public class MP4Chunk {
	private byte[] buf;
	/**
	 * Write position in buf, and so the current output length; begin, end and set32 use it as the
	 * box offset.
	 */
	private int size = 0;
	private int[] frameSizes;
	private int frameCount = 0;
	private int fps = 25;
	private int width;
	private int height;
	private byte[] sps;
	private byte[] pps;
	private byte[] desInfo;
	/**
	 * Offset of the mdat size field, which endWrite overwrites with 8 plus the sum of all frame
	 * sizes.
	 */
	private int mdatPos;

	public MP4Chunk(int frames, int bufSize) {
		// At least one slot is needed: with a zero-length array, the doubling in writeChunk would
		// stay at zero and the store would go out of bounds.
		frameSizes = new int[Math.max(frames, 1)];
		buf = new byte[bufSize];
	}

	public void initWriter(int iFps, int iWidth, int iHeight) {
		// A non-positive fps falls back to 25, so the division in endWrite and the mdhd timescale
		// never become zero.
		fps = iFps > 0 ? iFps : 25;
		width = iWidth;
		height = iHeight;
		// Resetting size and frameCount lets one instance write several files while reusing the
		// same buffer.
		size = 0;
		frameCount = 0;
		int p = begin("ftyp");
		put4cc("isom");
		put32(512);
		put4cc("isom");
		put4cc("iso2");
		put4cc("avc1");
		put4cc("mp41");
		end(p);
		// Right after initWriter, size is 40 (a 32-byte ftyp plus the 8-byte mdat header), which
		// is the dataOffset to pass when nothing else comes before the frames.
		mdatPos = size;
		put32(8);
		put4cc("mdat");
	}

	public void setSPSandPPS(byte[] SPS, byte[] PPS) {
		sps = SPS;
		pps = PPS;
	}

	public void setDesInfo(byte[] des) {
		desInfo = des;
	}

	/** 记录一帧 (track 目前只有视频轨0) */
	public void writeChunk(int track, int frameSize) {
		// When the table is full it doubles, for example from 4 to 8 slots; the track argument is
		// not used.
		if (frameCount == frameSizes.length) {
			int[] n = new int[frameSizes.length * 2];
			System.arraycopy(frameSizes, 0, n, 0, frameCount);
			frameSizes = n;
		}
		frameSizes[frameCount++] = frameSize;
	}

	/**
	 * @param dataOffset 第一帧数据在文件中的位置(即文件头长度)
	 */
	public void endWrite(int dataOffset) {
		// Starts at 8 because the mdat size includes its own header.
		long total = 8;
		for (int i = 0; i < frameCount; i++) {
			total += frameSizes[i];
		}
		set32(mdatPos, (int) total);
		// Worked in milliseconds to match the mvhd timescale of 1000, for example 250 frames at 25
		// fps gives 10000.
		int duration = (int) ((long) frameCount * 1000 / fps);

		int moov = begin("moov");
		int p = begin("mvhd");
		put32(0);
		put32(0);
		put32(0);
		put32(1000);
		put32(duration);
		put32(0x00010000);
		put16(0x0100);
		zero(10);
		matrix();
		zero(24);
		put32(2);
		end(p);

		int trak = begin("trak");
		p = begin("tkhd");
		put32(0x00000007);
		put32(0);
		put32(0);
		put32(1);
		put32(0);
		put32(duration);
		zero(8);
		put16(0);
		put16(0);
		put16(0);
		put16(0);
		matrix();
		// Width and height are 16.16 fixed point, so the integer is shifted into the upper half.
		put32(width << 16);
		put32(height << 16);
		end(p);

		int mdia = begin("mdia");
		p = begin("mdhd");
		put32(0);
		put32(0);
		put32(0);
		// The media timescale is the frame rate and the duration is the frame count, so each frame
		// lasts exactly one tick.
		put32(fps);
		put32(frameCount);
		put16(0x55c4);
		put16(0);
		end(p);
		p = begin("hdlr");
		put32(0);
		put32(0);
		put4cc("vide");
		zero(12);
		putBytes("VideoHandler".getBytes());
		put8(0);
		end(p);

		int minf = begin("minf");
		p = begin("vmhd");
		put32(1);
		zero(8);
		end(p);
		int dinf = begin("dinf");
		p = begin("dref");
		put32(0);
		put32(1);
		int url = begin("url ");
		put32(1);
		end(url);
		end(p);
		end(dinf);

		int stbl = begin("stbl");
		p = begin("stsd");
		put32(0);
		put32(1);
		// Any desInfo selects an mp4v entry with esds; with no desInfo, an avc1 entry with avcC is
		// written.
		boolean avc = desInfo == null;
		int entry = begin(avc ? "avc1" : "mp4v");
		zero(6);
		put16(1);
		zero(16);
		put16(width);
		put16(height);
		put32(0x00480000);
		put32(0x00480000);
		put32(0);
		put16(1);
		zero(32);
		put16(0x0018);
		put16(0xffff);
		if (avc) {
			int avcC = begin("avcC");
			byte[] s = sps != null ? sps : new byte[4];
			byte[] q = pps != null ? pps : new byte[0];
			put8(1);
			// Profile, compatibility and level are copied from SPS bytes 1 to 3; if the SPS is
			// shorter, 0 is written.
			put8(s.length > 1 ? s[1] : 0);
			put8(s.length > 2 ? s[2] : 0);
			put8(s.length > 3 ? s[3] : 0);
			// The low two bits set mean 4-byte NAL length prefixes, matching the length-prefixed
			// frames that are written.
			put8(0xff);
			// a stream that gave no SPS/PPS (as the stand-in cameras) lists none rather than made-up ones
			put8(sps != null ? 0xe1 : 0xe0);
			if (sps != null) {
				put16(s.length);
				putBytes(s);
			}
			put8(pps != null ? 1 : 0);
			if (pps != null) {
				put16(q.length);
				putBytes(q);
			}
			end(avcC);
		} else {
			int esds = begin("esds");
			byte[] d = desInfo != null ? desInfo : new byte[0];
			put32(0);
			put8(0x03);
			// The descriptor lengths are single bytes computed from desInfo's length, and the
			// decoder-specific descriptor (tag 0x05) carries desInfo unchanged.
			put8(23 + d.length);
			put16(1);
			put8(0);
			put8(0x04);
			put8(15 + d.length);
			put8(0x20);
			put8(0x11);
			zero(11);
			put8(0x05);
			put8(d.length);
			putBytes(d);
			put8(0x06);
			put8(0x01);
			put8(0x02);
			end(esds);
		}
		end(entry);
		end(p);

		p = begin("stts");
		put32(0);
		put32(1);
		// A single entry gives all frameCount samples a delta of one tick.
		put32(frameCount);
		put32(1);
		end(p);

		p = begin("stsc");
		put32(0);
		put32(1);
		// Chunk 1 and every chunk after it hold frameCount samples, so all frames form one chunk.
		put32(1);
		put32(frameCount);
		put32(1);
		end(p);

		p = begin("stsz");
		put32(0);
		// A sample size of 0 means the per-frame size list that follows is used.
		put32(0);
		put32(frameCount);
		for (int i = 0; i < frameCount; i++) {
			put32(frameSizes[i]);
		}
		end(p);

		p = begin("stco");
		put32(0);
		put32(1);
		// The only chunk offset, so the frames must be contiguous in the final file, starting
		// exactly at dataOffset.
		put32(dataOffset);
		end(p);

		end(stbl);
		end(minf);
		end(mdia);
		end(trak);
		end(moov);
	}

	public byte[] getChunkBuf() {
		return buf;
	}

	public int getChunkSize() {
		return size;
	}

	private void matrix() {
		put32(0x00010000);
		put32(0);
		put32(0);
		put32(0);
		put32(0x00010000);
		put32(0);
		put32(0);
		put32(0);
		put32(0x40000000);
	}

	/**
	 * Writes a placeholder size and the type, and returns the box start so end can patch the size
	 * later; inner boxes must be ended before outer ones.
	 */
	private int begin(String type) {
		int p = size;
		put32(0);
		put4cc(type);
		return p;
	}

	private void end(int p) {
		// The size includes the 8-byte header: a box begun at 100 with 20 body bytes gets 28.
		set32(p, size - p);
	}

	private void ensure(int n) {
		if (size + n > buf.length) {
			// Grows to double the length, or to exactly what is needed if that is more.
			byte[] b = new byte[Math.max(buf.length * 2, size + n)];
			System.arraycopy(buf, 0, b, 0, size);
			buf = b;
		}
	}

	private void put4cc(String s) {
		putBytes(s.getBytes());
	}

	private void putBytes(byte[] b) {
		ensure(b.length);
		System.arraycopy(b, 0, buf, size, b.length);
		size += b.length;
	}

	private void zero(int n) {
		ensure(n);
		for (int i = 0; i < n; i++) {
			buf[size++] = 0;
		}
	}

	private void put8(int v) {
		ensure(1);
		buf[size++] = (byte) v;
	}

	private void put16(int v) {
		ensure(2);
		put8(v >> 8);
		put8(v);
	}

	private void put32(int v) {
		ensure(4);
		set32(size, v);
		size += 4;
	}

	/**
	 * Big-endian; it is used both to append (through put32) and to patch sizes already written.
	 */
	private void set32(int pos, int v) {
		buf[pos] = (byte) (v >>> 24);
		buf[pos + 1] = (byte) (v >>> 16);
		buf[pos + 2] = (byte) (v >>> 8);
		buf[pos + 3] = (byte) v;
	}
}
