package net.dortaria.graphic.j3D.view;

import javax.media.j3d.Transform3D;

import net.dortaria.common.geometry.IPoint3D;
import net.dortaria.graphic.translation.ToJava3D;

/**
 * A named camera view: the world-to-eye transform of an eye looking at a centre (Transform3D.lookAt).
 * MeasuredUniverse.setView inverts it to place the view platform. Its text is its name, so views
 * can be listed in lists and combos.
 */
public class Vue extends Transform3D {
	private String name = "";
	private int idn;

	public Vue() {
		super();
	}

	public Vue(String name, int idn, IPoint3D eye, IPoint3D center, IPoint3D up) {
		super();
		this.name = name;
		this.idn = idn;
		lookAt(ToJava3D.getPoint(eye), ToJava3D.getPoint(center), ToJava3D.getVector(up));
	}

	public void setName(String name) {
		this.name = name;
	}

	public Transform3D getTransform() {
		return new Transform3D(this);
	}

	public String toString() {
		return name;
	}
}
