/*
 * Checks that the main methods of the DOM editor frame and the JDOM editor frame each show a
 * window, by counting showing frames of either class and disposing each one found.
 */
package net.dortaria.common.xml.edit.Editor;

import static org.junit.Assert.*;

import java.awt.Frame;

import net.dortaria.common.jdom.jet.Editor.JDOMEditorFrame;

import org.junit.Test;

public class EditorFramesTest {

	/** The DOM and JDOM node editors' mains open their window */
	@Test
	public void mainsOpenTheirWindow() {
		editorFrame.main(new String[0]);
		JDOMEditorFrame.main(new String[0]);
		int shown = 0;
		for (Frame f : Frame.getFrames()) {
			if ((f instanceof editorFrame || f instanceof JDOMEditorFrame) && f.isShowing()) {
				shown++;
				f.dispose();
			}
		}
		assertEquals(2, shown);
	}
}
