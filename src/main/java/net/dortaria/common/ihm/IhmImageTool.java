/*
 * Base dialog for tools working on an ImagePanel. It is owned by the panel's parent frame, and
 * each pack places it near the right edge of the panel's visible area, kept within the screen
 * width.
 */
package net.dortaria.common.ihm;

import java.awt.Dimension;
import java.awt.Frame;
import java.awt.Point;
import java.awt.Toolkit;

import javax.swing.JDialog;
import javax.swing.SwingUtilities;

abstract class IhmImageTool extends JDialog {
	protected ImagePanel imagePanel;

	private IhmImageTool(Frame frame, String title, boolean modal) {
		super(frame, title, modal);
	}

	public IhmImageTool(String title, boolean modal, ImagePanel panel) {
		this(panel.getParentFrame(), title, modal);
		imagePanel = panel;
	}

	public void pack() {
		super.pack();
		position_surPanel();

	}

	/**
	 * The dialog centre is put on the viewport's right edge at the panel's top, then converted to
	 * screen space. If the dialog overflows the screen it moves left by half its width, and then,
	 * if needed, to the screen's right edge. With an 800-wide viewport and a 200-wide dialog, x
	 * starts at 700.
	 */
	private void position_surPanel() {
		Point pos = new Point();
		pos.x += imagePanel.getViewport().getExtentSize().width
				- getWidth() / 2;
		SwingUtilities.convertPointToScreen(pos, imagePanel);
		Dimension screenSize = Toolkit.getDefaultToolkit().getScreenSize();
		if ((pos.x + getWidth()) >= screenSize.width)
			pos.x -= getWidth() / 2;
		if ((pos.x + getWidth()) >= screenSize.width)
			pos.x = screenSize.width - getWidth();
		setLocation(pos.x, pos.y);
	}

	public Dimension getMinimumSize() {
		return new Dimension(50, 100);
	}
}
