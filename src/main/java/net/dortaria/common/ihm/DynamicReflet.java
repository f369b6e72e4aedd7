/*
 * Extends Reflet for reflets the user can drag: it adds point tests that accept moving or
 * resizing, the drag calls, and the flags that allow them.
 */
package net.dortaria.common.ihm;

import java.awt.geom.Point2D;


public interface DynamicReflet extends Reflet {

	boolean acceptMoving(Point2D p);

	boolean acceptGrowing(Point2D p);

	void dragMove(Point2D p);

	void dragTo(Point2D p);

	boolean isMoveable();

	boolean isResizable();

	void setMoveable(boolean value);

	void setResizable(boolean value);

	void setSelectable(boolean value);
}
