/*
 * Stand-in for the Xj3D loader org.web3d.j3d.loaders.VRML97Loader, which no registry serves.
 * It reads NO geometry: it checks that the file is VRML97 (header "#VRML V2.0") and gives a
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

public class VRML97Loader extends LoaderBase {

	public VRML97Loader(int flags) {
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
		String first;
		try (BufferedReader in = new BufferedReader(reader)) {
			first = in.readLine();
		} catch (IOException e) {
			throw new ParsingErrorException(e.toString());
		}
		if (first == null || !first.startsWith("#VRML V2.0"))
			throw new IncorrectFormatException("not a VRML97 file");
		SceneBase scene = new SceneBase();
		BranchGroup group = new BranchGroup();
		scene.setSceneGroup(group);
		return scene;
	}
}
