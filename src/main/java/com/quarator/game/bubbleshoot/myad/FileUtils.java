/*
 * Unpacks the downloaded ad pack zip into a directory, storing each file under AdUtils.hash of its
 * bare name so that later lookups by that hash find it.
 */
package com.quarator.game.bubbleshoot.myad;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

/** Ad pack files. */
public class FileUtils {
	/**
	 * Unpacks the ad pack zip into dir, each file under the hash of its name (as the list and the
	 * images are looked up). Folders in the zip are ignored.
	 */
	public static void moveFile(File zip, File dir) throws IOException {
		ZipInputStream in = new ZipInputStream(new FileInputStream(zip));
		try {
			ZipEntry entry;
			while ((entry = in.getNextEntry()) != null) {
				if (entry.isDirectory()) continue;
				// Only the last path segment is kept, so "img/a.png" and "a.png" both land at
				// hash("a.png"), and the later entry overwrites the earlier one.
				String name = new File(entry.getName()).getName();
				FileOutputStream out = new FileOutputStream(new File(dir, AdUtils.hash(name)));
				// ZipInputStream reports the end at the end of the current entry, so each copy
				// takes just one file.
				StreamCopier.copy(in, out);
				IoUtils.close(out);
			}
		} finally {
			IoUtils.close(in);
		}
	}
}
