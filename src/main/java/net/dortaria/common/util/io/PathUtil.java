package net.dortaria.common.util.io;

import java.io.File;
import java.net.URI;
import java.net.URISyntaxException;

/**
 * Conversions between local paths (Windows or Unix, relative or absolute), file: URIs and
 * internet URLs.
 *
 * <p>Local files come out as URIs of the form file:/dir/name (file:/D:/dir/name for a Windows
 * drive), with / separators. Relative paths are taken from the working directory (user.dir).</p>
 */
public class PathUtil {

	/** a plain local path */
	public static final int LOCAL = 1;
	/** a file: URI */
	public static final int FILE = 2;
	/** http: URL */
	public static final int HTTP = 3;
	/** https: URL */
	public static final int HTTPS = 4;
	/** ftp: URL */
	public static final int FTP = 5;
	/** jar: URL */
	public static final int JAR = 6;
	/** empty, null or unknown protocol */
	public static final int UNKNOWN = 1000;

	/** the scheme of a URI string, null when none (a Windows drive letter is no scheme) */
	private static String scheme(String s) {
		int i = s.indexOf(':');
		if (i < 2)
			return null;
		for (int k = 0; k < i; k++) {
			char c = s.charAt(k);
			if (!(Character.isLetter(c) || (k > 0 && (Character.isDigit(c) || c == '+' || c == '-' || c == '.'))))
				return null;
		}
		return s.substring(0, i).toLowerCase();
	}

	private static boolean isDrivePath(String s) {
		return s.length() >= 2 && Character.isLetter(s.charAt(0)) && s.charAt(1) == ':'
				&& (s.length() == 2 || s.charAt(2) == '/' || s.charAt(2) == '\\');
	}

	/**
	 * The kind of location: LOCAL (1) for a plain path, FILE (2) for a file: URI, HTTP, HTTPS,
	 * FTP, JAR for the network ones, UNKNOWN (1000) for null, empty or another protocol.
	 */
	public static int getProtocol(String s) {
		if (s == null || s.trim().length() == 0)
			return UNKNOWN;
		String scheme = scheme(s.trim());
		if (scheme == null)
			return LOCAL;
		if (scheme.equals("file"))
			return FILE;
		if (scheme.equals("http"))
			return HTTP;
		if (scheme.equals("https"))
			return HTTPS;
		if (scheme.equals("ftp"))
			return FTP;
		if (scheme.equals("jar"))
			return JAR;
		return UNKNOWN;
	}

	/**
	 * The local path of a file: URI (file:D:\x, file:/D:/x, file://D:/x, file:/home/x,
	 * file:///home/x); any other string comes back unchanged. A file URI with a host name gives
	 * //host/path.
	 */
	public static String URIToPath(String uri) {
		if (uri == null || getProtocol(uri) != FILE)
			return uri;
		String s = uri.trim().replace('\\', '/');
		String path;
		try {
			URI u = new URI(s);
			if (u.isOpaque())
				path = u.getSchemeSpecificPart();
			else {
				String auth = u.getAuthority();
				path = u.getPath();
				if (auth != null && auth.length() > 0 && !auth.equalsIgnoreCase("localhost"))
					path = isDrivePath(auth) ? auth + path : "//" + auth + path;
			}
		} catch (URISyntaxException e) {
			// not a well-formed URI (spaces...): the text after the slashes is taken as it is
			String rest = s.substring(5);
			int n = 0;
			while (n < rest.length() && rest.charAt(n) == '/')
				n++;
			rest = rest.substring(n);
			path = (n == 0 || isDrivePath(rest)) ? rest : (n == 2 ? "//" : "/") + rest;
		}
		if (path.length() > 2 && path.charAt(0) == '/' && isDrivePath(path.substring(1)))
			path = path.substring(1);
		return path;
	}

	public static String URIToPath(URI uri) {
		return uri == null ? null : URIToPath(uri.toString());
	}

	/** an absolute path with / separators, from a local path (relative to user.dir) */
	private static String absoluteSlashPath(String path) {
		String p = path.replace('\\', '/');
		if (isDrivePath(p))
			return "/" + p;
		if (p.startsWith("/"))
			return p;
		String base = System.getProperty("user.dir").replace('\\', '/');
		if (isDrivePath(base))
			base = "/" + base;
		if (!base.endsWith("/"))
			base += "/";
		return base + p;
	}

	/**
	 * The absolute URI of a path, a file: URI or a URL (internet URLs are kept as they are).
	 */
	public static URI pathToURI(String path) {
		if (path == null)
			return null;
		int protocol = getProtocol(path);
		try {
			if (protocol == FILE)
				path = URIToPath(path);
			else if (protocol != LOCAL) {
				try {
					return new URI(path.trim());
				} catch (URISyntaxException e) {
					String s = path.trim();
					int i = s.indexOf(':');
					return new URI(s.substring(0, i), s.substring(i + 1), null);
				}
			}
			return new URI("file", null, absoluteSlashPath(path), null).normalize();
		} catch (URISyntaxException e) {
			throw new IllegalArgumentException(e.getMessage(), e);
		}
	}

	/** true for /home/x, \\x, D:\x, D:/x and file: URIs with such a path; false for relative paths */
	public static boolean isAbsolutePath(String path) {
		if (path == null)
			return false;
		int protocol = getProtocol(path);
		if (protocol == FILE)
			path = URIToPath(path);
		else if (protocol != LOCAL)
			return protocol != UNKNOWN;
		return path.startsWith("/") || path.startsWith("\\") || isDrivePath(path);
	}

	/** true for an internet URL (http, https, ftp, jar) */
	public static boolean isAbsoluteURL(String url) {
		int protocol = getProtocol(url);
		return protocol != LOCAL && protocol != FILE && protocol != UNKNOWN;
	}

	/**
	 * Resolves path against root (a directory, as a path or a URI). Absolute paths and URLs
	 * are only made URIs; with a null root a relative path is taken from user.dir.
	 */
	public static URI getAbsoluteURI(String path, String root) {
		if (path == null)
			return null;
		if (root == null || isAbsolutePath(path) || getProtocol(path) != LOCAL)
			return pathToURI(path);
		URI base = pathToURI(root);
		String b = base.toString();
		if (!b.endsWith("/"))
			base = URI.create(b + "/");
		try {
			return base.resolve(new URI(null, null, path.replace('\\', '/'), null)).normalize();
		} catch (URISyntaxException e) {
			throw new IllegalArgumentException(e.getMessage(), e);
		}
	}

	/** same as getAbsoluteURI */
	public static URI resolve(String path, String root) {
		return getAbsoluteURI(path, root);
	}

	/** path (a relative one taken from root) relative to root when it is under root, else its absolute URI */
	public static URI relativize(String path, String root) {
		URI u = getAbsoluteURI(path, root);
		if (root == null || u == null)
			return u;
		URI base = pathToURI(root);
		String b = base.toString();
		if (!b.endsWith("/"))
			base = URI.create(b + "/");
		return base.relativize(u);
	}

	/** the local path with the separators of this system */
	public static String getSystemPath(String path) {
		String p = URIToPath(path);
		return p == null ? null : p.replace('/', File.separatorChar).replace('\\', File.separatorChar);
	}
}
