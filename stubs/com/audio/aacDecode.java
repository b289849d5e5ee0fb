/*
 * STAND-IN for the vendor's native AAC audio decoder (JNI). It loads no native library: the cameras of the
 * PlayerClient stand-in give 16-bit PCM, which DecodeOneFrame passes on unchanged (the bytes copied to out).
 */
package com.audio;

import java.nio.ByteBuffer;

public class aacDecode {

	public aacDecode() {
	}

	/** Copies the PCM of in (at most max bytes) to the start of out; the bytes copied, or -1. */
	public int DecodeOneFrame(ByteBuffer in, ByteBuffer out, int max) {
		return PcmCopy.copy(in, out, max);
	}

	public void Cleanup() {
	}
}
