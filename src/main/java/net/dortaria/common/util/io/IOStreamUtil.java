package net.dortaria.common.util.io;

import java.io.BufferedInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;

/**
 * Opens input streams on URI strings (file:, http:, ftp: ...).
 */
public class IOStreamUtil {

	/** a stream on the resource named by the URI */
	public static InputStream getInputStream(String uri) throws IOException {
		return new URL(uri).openStream();
	}

	/** a buffered (markable) stream on the resource named by the URI */
	public static BufferedInputStream getBufferedInputStream(String uri) throws IOException {
		return new BufferedInputStream(getInputStream(uri));
	}

	/** a buffered (markable) stream of the given buffer size on the resource named by the URI */
	public static BufferedInputStream getBufferedInputStream(String uri, int bufferSize) throws IOException {
		return new BufferedInputStream(getInputStream(uri), bufferSize);
	}
}
