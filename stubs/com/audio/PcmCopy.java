/* Part of the com.audio decoder stand-ins (vendor's native audio decoders): the pass-through copy they share. */
package com.audio;

import java.nio.ByteBuffer;

class PcmCopy {

	static int copy(ByteBuffer in, ByteBuffer out, int max) {
		if (in == null || out == null) {
			return -1;
		}
		ByteBuffer src = in.duplicate();
		int n = Math.min(Math.min(src.remaining(), max), out.capacity());
		if (n <= 0) {
			return -1;
		}
		byte[] pcm = new byte[n];
		src.get(pcm);
		ByteBuffer dst = out.duplicate();
		dst.clear();
		dst.put(pcm);
		return n;
	}
}
