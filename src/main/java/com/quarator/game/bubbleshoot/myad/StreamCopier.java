/*
 * Copies a stream in 8 KB chunks until a read brings no more data, then flushes the output once.
 */
package com.quarator.game.bubbleshoot.myad;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/** Copies a stream to its end; neither stream is closed. */
public class StreamCopier {
	public static void copy(InputStream in, OutputStream out) throws IOException {
		byte[] buffer = new byte[8192];
		int n;
		// The loop ends on -1 (end of stream) and also on a read that returns 0 bytes.
		while ((n = in.read(buffer)) > 0) {
			out.write(buffer, 0, n);
		}
		out.flush();
	}
}
