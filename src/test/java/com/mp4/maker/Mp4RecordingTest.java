/*
 * Writes H.264 Annex-B frames to an MP4 file through MP4Thread and checks that PlayerCore,
 * Mp4Source and Mp4StreamParser read back the same size, rate, duration and frame bytes. A missing
 * or non-MP4 file must give no info. Frames are built from nal and concat. Each recording follows
 * one call order: initMP4Writer with a temporary path, writeQueue for every frame, then WriteMP4
 * to the final path. The record helper wraps that order.
 */
package com.mp4.maker;

import android.app.Application;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.Player.Core.PlayerCore;
import com.Player.Source.Mp4Source;
import com.Player.Source.TMp4FileInfo;
import com.Player.Source.TSourceFrame;
import com.stream.Mp4StreamParser;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class Mp4RecordingTest {
	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	/**
	 * Builds one NAL unit of len bytes counting its header: start code 00 00 00 01, header
	 * 0x60|type, then len-1 payload bytes of fill+1..fill+7. No payload byte is zero, so no start
	 * code appears inside. Example: nal(7, 9, 0x20) is 13 bytes, 00 00 00 01 67 and eight bytes
	 * from 0x21 up.
	 */
	private static byte[] nal(int type, int len, int fill) {
		byte[] b = new byte[4 + len];
		b[3] = 1;
		b[4] = (byte) (0x60 | type);
		for (int i = 5; i < b.length; i++) {
			b[i] = (byte) (fill + i % 7 + 1);
		}
		return b;
	}

	/**
	 * Sums the lengths first so the output is sized once, then copies the parts in argument order.
	 */
	private static byte[] concat(byte[]... parts) {
		int n = 0;
		for (byte[] p : parts) {
			n += p.length;
		}
		byte[] out = new byte[n];
		int o = 0;
		for (byte[] p : parts) {
			System.arraycopy(p, 0, out, o, p.length);
			o += p.length;
		}
		return out;
	}

	/** 10 frames at 5 fps written by MP4Thread are read back as a 2 s clip with the same frames, in order. */
	@Test
	public void recordingIsReadBackWithItsDuration() throws Exception {
		List<byte[]> frames = new ArrayList<byte[]>();
		// The first frame is a key frame made of SPS (7), PPS (8) and IDR slice (5). The nine
		// after it are non-IDR slices (1), each of a different size and fill, so an out-of-order
		// read fails the comparison.
		frames.add(concat(nal(7, 9, 0x20), nal(8, 4, 0x30), nal(5, 300, 0x40)));
		for (int i = 1; i < 10; i++) {
			frames.add(nal(1, 100 + i, 0x50 + i));
		}
		File mp4 = new File(tmp.getRoot(), "rec.mp4");
		MP4Thread writer = new MP4Thread();
		assertTrue(writer.initMP4Writer(320, 240, 5, new File(tmp.getRoot(), "rec.tmp").getPath()));
		for (byte[] f : frames) {
			// Each frame is cloned, so the arrays compared later are not the ones handed to the
			// writer.
			writer.writeQueue(f.clone());
		}
		assertTrue(writer.WriteMP4(mp4.getPath()));

		TMp4FileInfo info = new PlayerCore(RuntimeEnvironment.getApplication(), 100).GetMp4FileInfo(mp4.getPath());
		// At 5 fps, 10 frames last 10 / 5 = 2 s, reported here as 2000 ms and below by
		// GetFileAllTime as 2.
		assertEquals(2000, info.totaltime);
		assertEquals(5, info.fps);
		assertEquals(320, info.width);
		assertEquals(240, info.height);

		Mp4Source source = new Mp4Source(0);
		source.InitParam(mp4.getPath(), null);
		assertTrue(source.Play());
		assertEquals(2, source.GetFileAllTime());
		assertEquals(0, source.ControlMp4PlaySpeed(1000));
		List<byte[]> read = new ArrayList<byte[]>();
		// Polls at most 500 times and sleeps 2 ms after each empty read. It stops as soon as all
		// ten frames are in.
		for (int tries = 0; read.size() < frames.size() && tries < 500; tries++) {
			TSourceFrame f = source.GetNextVideoFrame();
			if (f != null) {
				read.add(f.iData);
			} else {
				Thread.sleep(2);
			}
		}
		for (int i = 0; i < frames.size(); i++) {
			assertArrayEquals("frame " + i, frames.get(i), read.get(i));
		}
		assertNull(source.GetNextVideoFrame());
		assertEquals(-15, source.GetSourceState());
		source.Stop();
	}

	private File record(String name, byte[]... frames) throws Exception {
		MP4Thread writer = new MP4Thread();
		assertTrue(writer.initMP4Writer(320, 240, 5, new File(tmp.getRoot(), name + ".tmp").getPath()));
		for (byte[] f : frames) {
			writer.writeQueue(f.clone());
		}
		File mp4 = new File(tmp.getRoot(), name);
		assertTrue(writer.WriteMP4(mp4.getPath()));
		return mp4;
	}

	/** Frames led by an access unit delimiter are recorded whole; one parser reads a second file after a first. */
	@Test
	public void delimitedFramesAreRecordedWholeAndReadAfterAnotherFile() throws Exception {
		// Start code followed by NAL type 9, an access unit delimiter, with one payload byte.
		byte[] aud = { 0, 0, 0, 1, 9, (byte) 0xf0 };
		byte[] key = concat(nal(7, 9, 0x20), nal(8, 4, 0x30), nal(5, 300, 0x40));
		byte[] p = nal(1, 120, 0x50);
		File first = record("first.mp4", key, p, p);
		// The frames read back below are compared with key and p alone, so the delimiter does not
		// reach the reader.
		File second = record("aud.mp4", concat(aud, key), concat(aud, p));
		Mp4StreamParser parser = new Mp4StreamParser();
		assertTrue(parser.Open(first.getPath()));
		// Opens the second file on the same parser without closing the first. The count of 2 shows
		// that the first file's three frames are gone.
		assertTrue(parser.Open(second.getPath()));
		assertEquals(2, parser.GetFrameCount());
		assertArrayEquals(key, parser.ReadFrame(0));
		assertArrayEquals(p, parser.ReadFrame(1));
		parser.Close();
		// A buffer holding only a four-byte start code gives 4, its whole length.
		assertEquals(4, OWSPUtil.getFirstNalu(new byte[] { 0, 0, 0, 1 }));
	}

	@Test
	public void missingOrNonMp4FileGivesNoInfo() throws Exception {
		File junk = tmp.newFile("junk.mp4");
		java.nio.file.Files.write(junk.toPath(), "not an mp4".getBytes());
		PlayerCore core = new PlayerCore(RuntimeEnvironment.getApplication(), 100);
		assertNull(core.GetMp4FileInfo(junk.getPath()));
		assertNull(core.GetMp4FileInfo(new File(tmp.getRoot(), "none.mp4").getPath()));
	}
}
