/*
 * Places the applet in a JFrame and calls init and start by hand. It then polls up to 300 times at
 * 100 ms, about 30 seconds, until the loading label reads Loaded, and checks that a visible point
 * viewer frame was opened.
 */
package net.dortaria.graphic.j3D;

import static org.junit.Assert.*;

import java.awt.Frame;

import javax.swing.JFrame;

import org.junit.Test;

public class TDPVStartAppletTest {

	@Test
	public void hostStartsTheAppletWhichOpensTheViewer() throws Exception {
		TDPVStartApplet applet = new TDPVStartApplet();
		JFrame host = new JFrame("TDPVStartApplet");
		host.add(applet);
		applet.init();
		applet.start();
		host.setSize(420, 120);
		host.setVisible(true);
		for (int i = 0; i < 300 && !"Loaded".equals(applet.jLbLoading.getText()); i++)
			Thread.sleep(100);
		assertEquals("Loaded", applet.jLbLoading.getText());
		boolean shown = false;
		for (Frame f : Frame.getFrames())
			if (f instanceof ThreeDPointViewer && f.isVisible()) {
				shown = true;
				f.dispose();
			}
		host.dispose();
		assertTrue(shown);
	}
}
