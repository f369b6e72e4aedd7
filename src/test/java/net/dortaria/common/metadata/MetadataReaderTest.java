/*
 * Copies a JPEG test resource into a temporary folder and checks that the metadata reader returns
 * the camera model, focal length, orientation angles and timestamp stored in it. The resource is
 * copied to a real file because both MetadataTool and MetadataReader take a file path, not a
 * stream.
 */
package net.dortaria.common.metadata;

import static org.junit.Assert.*;

import java.io.File;
import java.io.InputStream;
import java.nio.file.Files;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class MetadataReaderTest {

	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	/** Camera, focal length and the orientation from the EXIF user comment of a JPEG (pitch and roll in their places) */
	@Test
	public void readsExifValues() throws Exception {
		File jpg = tmp.newFile("a.jpg");
		try (InputStream in = getClass().getResourceAsStream("exif.jpg")) {
			Files.copy(in, jpg.toPath(), java.nio.file.StandardCopyOption.REPLACE_EXISTING);
		}
		assertNotNull(MetadataTool.getMetadata(jpg.getPath()));
		MetadataReader r = new MetadataReader(jpg.getPath());
		assertEquals("TestCam 9", r.getCameraModel());
		assertEquals(50.0, r.getFocalLength(), 0);
		// Pitch, roll and heading have distinct expected values (10, 20, 30), so a swap between
		// any two of them fails the test.
		assertEquals(10.0, r.getOrientationPitch(), 0);
		assertEquals(20.0, r.getOrientationRoll(), 0);
		assertEquals(30.0, r.getOrientationHeading(), 0);
		assertEquals(1234, r.getCameraTimestamp());
	}
}
