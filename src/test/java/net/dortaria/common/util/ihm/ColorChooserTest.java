/*
 * Checks the material colour editor and two small helpers. ColorChooser loads a LumiereVrml,
 * mirrors slider changes in its text fields, and writes the edited values back when Valider is
 * clicked. PanelConsole prefixes each printed line. ClickEventMulticaster chains click listeners
 * and can remove one from the chain.
 */
package net.dortaria.common.util.ihm;

import static org.junit.Assert.*;

import java.awt.Color;

import javax.swing.JTextArea;

import net.dortaria.common.ihm.PanelConsole;
import net.dortaria.graphic.vrml.LumiereVrml;

import org.junit.Test;

public class ColorChooserTest {

	/** The material editor shows a material, and Valider writes the edited values back; the console panel appends */
	@Test
	public void editsMaterialAndConsoleAppends() {
		ColorChooser c = new ColorChooser();
		assertEquals(569, c.getWidth());
		LumiereVrml lv = new LumiereVrml();
		lv.couleurVrmlDiffuse(new Color(10, 20, 30));
		lv.shininess(0.2);
		c.setValues(lv);
		// setValues shows the diffuse colour as the background of the panel, and the shininess 0.2
		// as slider value 51.
		assertEquals(new Color(10, 20, 30), c.jPlDiff.getBackground());
		assertEquals(51, c.jSlShinyness.getValue());
		// Moving the red diffuse slider updates its text field at once, before Valider is clicked.
		c.jSlRedDiff.setValue(200);
		assertEquals("200", c.jTfRedDiff.getText());
		c.jBtValider.doClick();
		// Only red changed, to 200. Green 20, blue 30 and shininess 0.2 (within 0.001) must come
		// back unchanged after the slider round trip.
		assertEquals(new Color(200, 20, 30), lv.couleurVrmlDiffuse());
		assertEquals(0.2, lv.shininess(), 0.001);

		PanelConsole console = new PanelConsole("> ");
		console.println("hello");
		assertEquals("> hello\n", ((JTextArea) console.getViewport().getView()).getText());
	}

	/** Click listeners chained by the multicaster all get the click, also after one is removed */
	@Test
	public void clickCounterReachesEveryListener() {
		final StringBuffer calls = new StringBuffer();
		class L implements ClickMouseListener {
			String n; L(String n) { this.n = n; }
			public void onOneClick(java.awt.event.MouseEvent e) { calls.append(n); }
			public void onTwoClick(java.awt.event.MouseEvent e) { }
			public void onMoreClick(java.awt.event.MouseEvent e) { }
		}
		L b = new L("b");
		// a and b are chained, c is added, then b is removed. One click must then reach a and c in
		// that order, which gives "ac".
		ClickMouseListener l = ClickEventMulticaster.add(new L("a"), b);
		l = ClickEventMulticaster.add(l, new L("c"));
		l = ClickEventMulticaster.remove(l, b);
		l.onOneClick(null);
		assertEquals("ac", calls.toString());
	}
}
