/*
 * Checks PathUtil conversions between file URIs and local paths in Unix and Windows forms. It also
 * covers the protocol codes, the absolute-path and URL tests, resolution against a base and
 * relativization. A second test reads one temporary file three ways: as a markable buffered stream
 * from its URI, through the PhotoModeler CSV converter, and through LectureFichier.
 */
package net.dortaria.common.util.io;

import static org.junit.Assert.*;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileWriter;
import java.nio.file.Files;

import org.junit.Test;

public class PathUtilTest {

	/** File URIs of every form give local paths, paths give file:/ URIs, codes as the callers switch */
	@Test
	public void conversions() {
		// A file URI with no slash, one slash or three slashes, or with %20, gives a plain path.
		// Windows forms come out with a drive letter and forward slashes, and a string without
		// file: is returned as it is.
		assertEquals("/home/toto/titi", PathUtil.URIToPath("file:/home/toto/titi"));
		assertEquals("/home/toto/titi", PathUtil.URIToPath("file:///home/toto/titi"));
		assertEquals("/home/a b", PathUtil.URIToPath("file:/home/a%20b"));
		assertEquals("D:/toto/titi", PathUtil.URIToPath("file:D:\\toto\\titi"));
		assertEquals("D:/toto/titi", PathUtil.URIToPath("file:/D:/toto/titi"));
		assertEquals("D:/toto/titi", PathUtil.URIToPath("file://D:/toto/titi"));
		assertEquals("toto/titi", PathUtil.URIToPath("toto/titi"));
		// In the other direction, spaces become %20 and a Windows path gains a slash after file:.
		assertEquals("file:/home/a%20b", PathUtil.pathToURI("/home/a b").toString());
		assertEquals("file:/D:/toto/titi", PathUtil.pathToURI("D:\\toto\\titi").toString());
		// ./x/../x/y is made absolute under the working directory and normalised to x/y. An http
		// URL passes through unchanged.
		assertEquals(new File("x/y").getAbsoluteFile().toURI().toString(), PathUtil.pathToURI("./x/../x/y").toString());
		assertEquals("http://localhost/p/DSC001.jpg", PathUtil.pathToURI("http://localhost/p/DSC001.jpg").toString());

		// Local paths in either form give 1 and a file: URI gives 2. An empty string or a mailto
		// gives 1000, and ftp gives neither 1 nor 1000.
		assertEquals(1, PathUtil.getProtocol("D:\\x"));
		assertEquals(1, PathUtil.getProtocol("/home/x"));
		assertEquals(2, PathUtil.getProtocol("file:/home/x"));
		assertEquals(1000, PathUtil.getProtocol(""));
		assertEquals(1000, PathUtil.getProtocol("mailto:a@b"));
		assertTrue(PathUtil.getProtocol("ftp://h/x") != 1 && PathUtil.getProtocol("ftp://h/x") != 1000);

		// A drive letter with either separator counts as absolute, while relative paths with
		// either separator do not. isAbsoluteURL is true for http but false for file: and for a
		// bare path.
		assertTrue(PathUtil.isAbsolutePath("/home/x") && PathUtil.isAbsolutePath("D:/x") && PathUtil.isAbsolutePath("D:\\x"));
		assertFalse(PathUtil.isAbsolutePath("toto/titi") || PathUtil.isAbsolutePath("..\\x"));
		assertTrue(PathUtil.isAbsoluteURL("http://h/x"));
		assertFalse(PathUtil.isAbsoluteURL("file:/x") || PathUtil.isAbsoluteURL("/x"));

		// A relative path with backslashes is joined under the file: base, and ../toto against
		// /opt/d/data climbs to /opt/d. An absolute path ignores the base.
		assertEquals("file:/opt/d/data/toto/titi", PathUtil.getAbsoluteURI("toto\\titi", "file:/opt/d/data/").toString());
		assertEquals("file:/opt/d/toto", PathUtil.resolve("../toto", "/opt/d/data").toString());
		assertEquals("file:/home/x", PathUtil.getAbsoluteURI("/home/x", "file:/opt/").toString());
		// relativize strips a base given either as a URI or as a path, and it returns a path that
		// is already relative unchanged.
		assertEquals("toto/titi", PathUtil.relativize("/opt/d/toto/titi", "file:/opt/d/").toString());
		assertEquals("toto/titi", PathUtil.relativize("toto/titi", "/opt/d").toString());
	}

	/** IOStreamUtil opens a markable stream on a file URI; LectureFichierPhotoModeler converts CSV */
	@Test
	public void streamsAndPhotoModeler() throws Exception {
		File f = File.createTempFile("pmod", ".txt");
		f.deleteOnExit();
		FileWriter w = new FileWriter(f);
		// The expected output reads P1's six fields as three decimals (12,5 → 12.5, 3,25 → 3.25,
		// 7,0 → 7.0) and keeps P2's values as they are. Values are separated by spaces and lines
		// end in CRLF.
		w.write("P1,12,5,3,25,7,0\nP2,1.5,2,3\n");
		w.close();
		// 16 is the buffer size. After mark(0), reset rereads the same 'P', which shows that the
		// stream supports mark.
		BufferedInputStream in = IOStreamUtil.getBufferedInputStream(PathUtil.pathToURI(f.getPath()).toString(), 16);
		assertTrue(in.markSupported());
		in.mark(0); assertEquals('P', in.read()); in.reset(); assertEquals('P', in.read());
		in.close();
		assertEquals("P1   12.5    3.25   7.0\r\nP2   1.5   2   3\r\n",
				LectureFichierPhotoModeler.lecturePhotoModeler(f.getPath()).toString());
		// LectureFichier reading from the file URI must give exactly the file's bytes as text.
		assertEquals(new String(Files.readAllBytes(f.toPath())), new LectureFichier(PathUtil.pathToURI(f.getPath()).toString(), true).lu);
	}
}
