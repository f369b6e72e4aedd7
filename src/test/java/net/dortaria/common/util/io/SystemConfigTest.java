package net.dortaria.common.util.io;

import static org.junit.Assert.*;

import java.io.File;
import java.nio.file.Files;

import net.dortaria.common.util.logging.Logging;

import org.junit.After;
import org.junit.Test;

public class SystemConfigTest {

	/** leaves the configuration on a temporary home, so later logs are not written in the working directory */
	@After
	public void restore() throws Exception {
		System.setProperty("dortaria.home", Files.createTempDirectory("dhome").toString());
		SystemConfig.setDefault();
		System.clearProperty("dortaria.home");
	}

	/** With a forced home every default key is derived from it, and Logging.init writes its log file there */
	@Test
	public void forcedHomeAndLogFile() throws Exception {
		File home = Files.createTempDirectory("dhome").toFile();
		System.setProperty("dortaria.home", home.getPath());
		SystemConfig.setDefault();
		assertTrue(SystemConfig.isInitialized());
		assertEquals(home.getPath() + "/log/", SystemConfig.getPathFromProperty("dortaria.log"));
		assertEquals(home.getPath() + "/data/model/", SystemConfig.getPathFromProperty("dortaria.user.model"));
		assertEquals("FR", SystemConfig.getProperty("dortaria.locale"));
		assertEquals(home.getPath() + "/data/x.txt", SystemConfig.getAbsolutePath("x.txt"));
		assertEquals("http://localhost:1324/dortaria", SystemConfig.getWebAppURL());

		Logging.init();
		Logging.log.println("hello log");
		File[] logs = new File(home, "log").listFiles();
		assertEquals(1, logs.length);
		assertTrue(logs[0].getName().matches("Dortaria_[0-9_-]+\\.log"));
		assertTrue(new String(Files.readAllBytes(logs[0].toPath())).contains("hello log"));
	}

	/** Without a forced home, the home is the working directory and the user file is created */
	@Test
	public void defaultHomeCreatesUserFile() throws Exception {
		String userHome = System.getProperty("user.home");
		File tmp = Files.createTempDirectory("uhome").toFile();
		System.setProperty("user.home", tmp.getPath());
		try {
			SystemConfig.setDefault();
		} finally {
			System.setProperty("user.home", userHome);
		}
		assertTrue(new File(tmp, ".dortaria/dortaria.properties").isFile());
		assertEquals(System.getProperty("user.dir") + "/", SystemConfig.getPathFromProperty("dortaria.home"));
	}

	/** A system properties file keeps its locale, server port and web application as written; only paths are resolved */
	@Test
	public void systemFileKeepsNonPathValues() throws Exception {
		String userDir = System.getProperty("user.dir"), userHome = System.getProperty("user.home");
		File dir = Files.createTempDirectory("udir").toFile();
		new File(dir, "ressource/config").mkdirs();
		Files.write(new File(dir, "ressource/config/dortaria.properties").toPath(),
			"dortaria.locale=EN\ndortaria.server.port=8080\ndortaria.server.webapp=files\n".getBytes("ISO-8859-1"));
		System.setProperty("user.dir", dir.getPath());
		System.setProperty("user.home", Files.createTempDirectory("uhome").toString());
		try {
			SystemConfig.setDefault();
		} finally {
			System.setProperty("user.dir", userDir);
			System.setProperty("user.home", userHome);
		}
		assertEquals("EN", SystemConfig.getProperty("dortaria.locale"));
		assertEquals("8080", SystemConfig.getProperty("dortaria.server.port"));
		assertEquals("http://localhost:8080/files", SystemConfig.getWebAppURL());
	}
}
