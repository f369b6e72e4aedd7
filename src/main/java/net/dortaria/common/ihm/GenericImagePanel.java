/*
 * Image panel that tells registered listeners when a single-tag measurement ends and when the
 * mouse enters a reflet. doOneTag arms tag mode for one point, and tagPoint disarms it and fires
 * the event.
 */
package net.dortaria.common.ihm;

import java.awt.event.MouseEvent;
import java.awt.geom.Point2D;
import java.util.Iterator;

import javax.swing.event.EventListenerList;

import net.dortaria.common.ihm.event.GenericImagePanelEvent;
import net.dortaria.common.ihm.event.GenericImagePanelListener;
import net.dortaria.common.ihm.reflet.RefletCollection;

public class GenericImagePanel extends ImagePanel {

	private boolean doingOneTag = false;
	private Reflet currentReflet = null;
	private Reflet oldReflet = null;

	protected EventListenerList idListenerList = new EventListenerList();

	public GenericImagePanel() {
		this(null);
		setCursorArrow();
	}

	public GenericImagePanel(ImageStatusBar infoBar) {
		super(infoBar);
		setCursorArrow();
	}

	public void addImagePanelListener(GenericImagePanelListener l) {
		idListenerList.add(GenericImagePanelListener.class, l);
	}

	public void removeImagePanelListener(GenericImagePanelListener l) {
		idListenerList.remove(GenericImagePanelListener.class, l);
	}

	protected void imagePanelOneTagClosed(Point2D p) {
		// EventListenerList stores pairs of class and listener, so the loop steps by two from the
		// end and calls the most recently added listener first. Each listener gets its own event.
		Object[] listeners = idListenerList.getListenerList();
		for (int i = listeners.length - 2; i >= 0; i -= 2) {
			if (listeners[i] == GenericImagePanelListener.class) {
				GenericImagePanelEvent mev = new GenericImagePanelEvent(this,
						GenericImagePanelEvent.ONE_TAG_POINT_MEASURED, p);

				((GenericImagePanelListener) listeners[i + 1])
						.imagePanelChanged(mev);
			}
		}
	}

	protected void imagePanelMouseOverReflet(Reflet p) {
		Object[] listeners = idListenerList.getListenerList();
		for (int i = listeners.length - 2; i >= 0; i -= 2) {
			if (listeners[i] == GenericImagePanelListener.class) {
				GenericImagePanelEvent mev = new GenericImagePanelEvent(this,
						GenericImagePanelEvent.REFLECT_MOUSE_OVER, p);

				((GenericImagePanelListener) listeners[i + 1])
						.imagePanelChanged(mev);
			}
		}
	}

	public boolean isDoingOneTag() {
		return doingOneTag;
	}

	public void doMesure() {
		super.doMesure();
	}

	public void doNullCommand() {
		super.doNullCommand();
	}

	public void doTag() {
		super.doTag();
	}

	/**
	 * This uses the normal tag command but also sets the one-shot flag, so the next tagged point
	 * ends the mode.
	 */
	public void doOneTag() {
		super.doTag();
		doingOneTag = true;
	}

	/**
	 * In one-tag mode the flag is cleared, the command is reset and the cursor goes back to the
	 * arrow before listeners get the image point. The point is then passed to helpers_pointTagged
	 * in either mode.
	 */
	protected int tagPoint(Point2D pImage) {
		if (doingOneTag) {
			doingOneTag = false;
			doNullCommand();
			setCursorArrow();
			imagePanelOneTagClosed(pImage);
		}
		helpers_pointTagged(pImage);
		return -2;
	}

	protected void canvasImage_mouseClicked(MouseEvent e) {
		super.canvasImage_mouseClicked(e);
		if (e != null)
			System.out
					.println("GIP MoueseClicked"
							+ pointEcranToImage(e.getX(), e.getY()) + "  "
							+ doingOneTag);
	}

	public void canvasImage_mouseMoved(MouseEvent e) {
		super.canvasImage_mouseMoved(e);

		// Mouse coordinates are turned into image coordinates, since Reflet.contains works in
		// image space.
		Point2D q = pointEcranToImage(e.getX(), e.getY());
		// While the pointer stays inside the current reflet nothing is fired, so one mouse-over
		// event comes per entry.
		if (currentReflet != null && currentReflet.contains(q))
			return;

		oldReflet = currentReflet;
		currentReflet = null;

		RefletCollection rfc = getReflets();
		if (rfc == null)
			return;

		// The first reflet in the collection that contains the point becomes current, and only
		// that one is announced.
		for (Iterator iter = rfc.iterator(); iter.hasNext();) {
			Reflet reflet = (Reflet) iter.next();
			if (reflet != null) {
				if (reflet.contains(q)) {
					currentReflet = reflet;
					imagePanelMouseOverReflet(currentReflet);
					break;
				}
			}
		}

	}

	public void canvasImage_mouseClickedTwice(MouseEvent e) {
		super.canvasImage_mouseClickedTwice(e);
		// After the usual handling, the double-click position is passed to the canvas in image
		// coordinates.
		imageCanvas.doubleClicked(pointEcranToImage(e.getPoint()));
	}

	public void setCursorArrow() {
		// The canvas's current cursor is saved into theCursor before it is replaced.
		theCursor = imageCanvas.theCursor;
		imageCanvas.setCursor("FLECHE", null);
	}

	public void setCursorPlus() {
		theCursor = imageCanvas.theCursor;
		imageCanvas.setCursor("PLUS  (+)", null);
	}
}
