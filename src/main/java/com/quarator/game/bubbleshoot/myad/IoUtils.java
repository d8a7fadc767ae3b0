/*
 * Reads a whole stream into memory and closes streams without throwing; reading is built on
 * StreamCopier.
 */
package com.quarator.game.bubbleshoot.myad;

import java.io.ByteArrayOutputStream;
import java.io.Closeable;
import java.io.IOException;
import java.io.InputStream;

/** Stream helpers. */
public class IoUtils {
	/** Reads the stream to its end; it is not closed. */
	public static byte[] readBytes(InputStream in) throws IOException {
		// The buffer grows to the full size of the stream, so the whole content is held in memory.
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		StreamCopier.copy(in, out);
		return out.toByteArray();
	}

	/** Closes quietly; null is allowed. */
	public static void close(Closeable closeable) {
		try {
			if (closeable != null) closeable.close();
		} catch (IOException e) {
		}
	}
}
