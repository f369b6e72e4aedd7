package net.dortaria.common.util.compile;

import static org.junit.Assert.*;

import java.io.File;
import java.nio.file.Files;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class CompileRunnerTest {

	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	private String config() throws Exception {
		File cfg = tmp.newFile("compile.xml");
		String root = tmp.getRoot().getPath();
		Files.write(cfg.toPath(), ("<config><srcPath value=\"" + root + "/src\"/><dstPath value=\"" + root + "/dst\"/>"
			+ "<compilerPath value=\"javac\"/><includes><include value=\"pkg\"/></includes></config>").getBytes("UTF-8"));
		return cfg.getPath();
	}

	private String read(String name) throws Exception {
		return new String(Files.readAllBytes(new File(tmp.getRoot(), name).toPath()), "UTF-8");
	}

	/** "run" writes the batch file, here for a source path with no drive letter */
	@Test
	public void runWritesBatch() throws Exception {
		new CompileRunner("run", config(), new File(tmp.getRoot(), "c.bat").getPath()).run();
		String bat = read("c.bat");
		assertTrue(bat, bat.startsWith(CompileRunner.EnTete) && bat.contains("--> PKG <--") && bat.contains("\\pkg\\*.java"));
	}

	/** "compile" compiles only the sources newer than their class file, so an up-to-date tree succeeds */
	@Test
	public void compileSkipsUpToDateSources() throws Exception {
		// the include is joined to srcPath with '\', as on Windows
		String root = tmp.getRoot().getPath();
		new File(root + "/src\\pkg").mkdirs();
		new File(root + "/dst\\pkg").mkdirs();
		File java = new File(root + "/src\\pkg/A.java"), cls = new File(root + "/dst\\pkg/A.class");
		java.createNewFile();
		cls.createNewFile();
		java.setLastModified(cls.lastModified() - 10000);
		new CompileRunner("compile", config(), new File(root, "report.txt").getPath()).run();
		assertEquals("COMPILE : SUCCESSFUL", read("report.txt").trim());
	}
}
