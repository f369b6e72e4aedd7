/*
 * Opens a PanelConsole window and prints a counter to it from the main thread forever.
 */
package net.dortaria.common.ihm;

import javax.swing.JFrame;

/**
 * Classe de test pour la classe PanelConsole.
 */
public class TestPanelConsole extends JFrame
{
	/**
	 * Created when the class loads; main writes to the console returned by createFrame instead.
	 */
	public static PanelConsole console = new PanelConsole ("toto");

	public static void main (String [] args)
	{
		PanelConsole t = PanelConsole.createFrame();
		
		int count = 0;
		while(true)
		{
			count++;
			if (count % 2376 == 0)
			{
				t.updateText("Dans le Main :  count = " + count + "\n");
			}
		}
	}
}
