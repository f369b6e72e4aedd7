package net.dortaria.graphic.j3D.behavior;

import javax.media.j3d.TransformGroup;

import com.sun.j3d.utils.behaviors.keyboard.KeyNavigatorBehavior;

/**
 * Flight navigation of a transform group (the view) with the arrow and page keys: the Java3D
 * keyboard navigator.
 */
public class FlightBehavior extends KeyNavigatorBehavior {

	public FlightBehavior(TransformGroup targetTG) {
		super(targetTG);
	}
}
