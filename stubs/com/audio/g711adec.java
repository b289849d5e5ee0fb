/*
 * STAND-IN for the vendor's native G.711 A-law audio decoder (JNI). It loads no native library: the cameras of the
 * PlayerClient stand-in give 16-bit PCM, which DecodeOneFrame passes on unchanged (the bytes copied to out).
 */
package com.audio;

import java.nio.ByteBuffer;

public class g711adec {

	public g711adec() {
	}

	/** Copies the PCM of in to the start of out; the bytes copied, or -1. */
	public int DecodeOneFrame(ByteBuffer in, ByteBuffer out) {
		return PcmCopy.copy(in, out, Integer.MAX_VALUE);
	}
}
