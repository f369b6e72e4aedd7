/*
 * Stand-in for the Xj3D loader org.web3d.j3d.loaders.X3DLoader, which no registry serves.
 * It reads NO geometry: it checks that the file is an X3D document (an <X3D element) and gives a
 * com.sun.j3d.loaders.Scene whose scene group is an empty BranchGroup.
 */
package org.web3d.j3d.loaders;

import java.io.BufferedReader;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.net.URL;

import javax.media.j3d.BranchGroup;

import com.sun.j3d.loaders.IncorrectFormatException;
import com.sun.j3d.loaders.LoaderBase;
import com.sun.j3d.loaders.ParsingErrorException;
import com.sun.j3d.loaders.Scene;
import com.sun.j3d.loaders.SceneBase;

public class X3DLoader extends LoaderBase {

	public X3DLoader(int flags) {
		super(flags);
	}

	public Scene load(String file) throws FileNotFoundException, IncorrectFormatException, ParsingErrorException {
		return load(new FileReader(file));
	}

	public Scene load(URL url) throws FileNotFoundException, IncorrectFormatException, ParsingErrorException {
		try {
			return load(new InputStreamReader(url.openStream(), "UTF-8"));
		} catch (FileNotFoundException e) {
			throw e;
		} catch (IOException e) {
			throw new ParsingErrorException(e.toString());
		}
	}

	public Scene load(Reader reader) throws FileNotFoundException, IncorrectFormatException, ParsingErrorException {
		boolean x3d = false;
		try (BufferedReader in = new BufferedReader(reader)) {
			String line;
			while (!x3d && (line = in.readLine()) != null)
				x3d = line.contains("<X3D");
		} catch (IOException e) {
			throw new ParsingErrorException(e.toString());
		}
		if (!x3d)
			throw new IncorrectFormatException("not an X3D file");
		SceneBase scene = new SceneBase();
		scene.setSceneGroup(new BranchGroup());
		return scene;
	}
}
