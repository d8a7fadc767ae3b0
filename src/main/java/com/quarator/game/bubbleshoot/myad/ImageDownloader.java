/*
 * Downloads one image on whichever thread runs it. The data is written to a .part file that is
 * renamed into place only after the copy, so the final name never holds a half-written image. A
 * failure is only logged.
 */
package com.quarator.game.bubbleshoot.myad;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.URL;

/**
 * Fetches one ad image from AdConfig.cachePrefix (a name) or its own url, into the cache
 * directory under the hash of the name.
 */
public class ImageDownloader implements Runnable {
	private final ApplicationListener application;
	private final String url;

	public ImageDownloader(ApplicationListener application, String url) {
		this.application = application;
		this.url = url;
	}

	@Override
	public void run() {
		try {
			String full = url.startsWith("http://") ? url : AdConfig.cachePrefix + "/" + url;
			// The file is named by the hash of url as given, before any prefix is added.
			File file = new File(application.settings.getCacheDir(), AdUtils.hash(url));
			File part = new File(file.getPath() + ".part");
			InputStream in = new URL(full).openStream();
			FileOutputStream out = new FileOutputStream(part);
			StreamCopier.copy(in, out);
			IoUtils.close(in);
			IoUtils.close(out);
			part.renameTo(file);
		} catch (Exception e) {
			Logger.log("Ads.Download", "image " + url + " failed: " + e);
		}
	}
}
