/*
 * A queued network request for one image. getMessage builds a cached GET with a user agent.
 * onStream copies the response into a file whose path comes from the URL and the target size, then
 * reports that path or fails.
 */
package vopen.image;

import app.net.NetRequest;
import app.net.base.CallbackRequest;
import app.net.base.RequestQueue;
import app.util.NamedValue;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Downloads one image into the picture cache; the result is the cached file's path.
 */
class ImageRequest extends CallbackRequest {
	private final String url;
	private final int width;
	private final int height;

	ImageRequest(RequestQueue queue, String url, int width, int height) {
		this.url = url;
		this.width = width;
		this.height = height;
	}

	@Override
	protected Object getMessage() {
		NetRequest request = new NetRequest(url);
		request.setCache(true);
		request.addUserAgent();
		return request;
	}

	@Override
	protected void onStream(InputStream in, NamedValue[] headers) {
		File file = new File(DisplayUtils.cachePath(url, width, height));
		try {
			// Creates the cache folder if needed; on any I/O error the partial file is deleted
			// before fail is called.
			file.getParentFile().mkdirs();
			OutputStream out = new FileOutputStream(file);
			try {
				byte[] buffer = new byte[8192];
				int n;
				while ((n = in.read(buffer)) != -1)
					out.write(buffer, 0, n);
			} finally {
				out.close();
			}
			onResult(new app.net.base.ImageResult(null, getId(), file.getPath(), headers));
		} catch (IOException e) {
			file.delete();
			fail(e);
		}
	}
}
