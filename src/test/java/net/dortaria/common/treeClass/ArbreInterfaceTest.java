/*
 * Drives the class tree window with no user involved. It scans a package folder of compiled
 * classes and expands one row. It then simulates a double-click on every visible row and checks
 * that the branch window opened for that row has the clicked node as its root.
 */
package net.dortaria.common.treeClass;

import static org.junit.Assert.*;

import java.awt.Frame;
import java.awt.Rectangle;
import java.awt.event.MouseEvent;
import java.io.File;

import net.dortaria.common.util.logging.Logging;

import org.junit.Test;

public class ArbreInterfaceTest {

	/** A double-click on a row, once a node is expanded, opens the branch of the clicked node */
	@Test
	public void doubleClickOpensClickedBranch() throws Exception {
		Logging.init();
		File classes = new File(ArbreConstructeur.class.getProtectionDomain().getCodeSource().getLocation().toURI());
		ArbreInterface ai = new ArbreInterface(classes.getPath());
		ai.jTextField2.setText("net" + File.separator + "dortaria" + File.separator + "common" + File.separator + "util" + File.separator + "collections");
		// The start button handler is called directly with a null event, so the scan runs on the
		// folder typed into jTextField2.
		ai.jbDepart_actionPerformed(null);
		ai.jtClasses.expandRow(1);
		for (int row = 0; row < ai.jtClasses.getRowCount(); row++) {
			Rectangle r = ai.jtClasses.getRowBounds(row);
			// A click count of 2 makes this a double-click. The point lies 2 pixels inside the row
			// bounds, so it hits that row.
			ai.jtClasses_mouseClicked(new MouseEvent(ai.jtClasses, MouseEvent.MOUSE_CLICKED, 0, 0, r.x + 2, r.y + 2, 2, false));
			FrameGetBranche fr = null;
			// The visible FrameGetBranche is taken as the one just opened. It is disposed after
			// each check so that the next row finds only its own frame.
			for (Frame f : Frame.getFrames())
				if (f instanceof FrameGetBranche && f.isVisible())
					fr = (FrameGetBranche) f;
			assertSame(ai.jtClasses.getPathForRow(row).getLastPathComponent(), fr.jTree1.getModel().getRoot());
			fr.dispose();
		}
	}
}
