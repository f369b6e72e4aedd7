package net.dortaria.graphic.j3D.behavior;

import javax.media.j3d.Transform3D;

/**
 * This interface is the callback target for a MouseBehavior.
 */
public interface MouseBehaviorCallback {

	/**
	 * These values are passed as transformType to the callbacks. They are not contiguous (no
	 * constant has the value 3), so they cannot serve as array indices.
	 */
	static final int UNDEFINED = -1;
	static final int ROTATE = 0;
	static final int TRANSLATE = 1;
	static final int ZOOM = 2;
	static final int SELECTION = 4;
	static final int PROPERTIES = 5;
	static final int ORBIT = 6;


	/**
	 * The callback is called whenever the transform is changed by the
	 * mouse.
	 * This transform could have applied to a View Transform Group or
	 * a Model Transform Group.  You can determine the type of
	 * transform by setting the transformType in the MouseBehavior
	 * and checking this transformType in the callback
	 * @param transformType the transformType
	 * @param transform the new transform
	 */
	void transformChanged( int transformType, Transform3D transform );
	/**
	 * The callback is called whenever the mouse is clicked, but only
	 * if the MouseBehavior is configured for callbacks.
	 * This transform could have applied to a View Transform Group or
	 * a Model Transform Group.  You can determine the type of
	 * transform by setting the transformType in the MouseBehavior
	 * and checking this transformType in the callback.
	 * This callback should be usefull for picking routines
	 *
	 * @param transformType the transformType
	 * @param transform the transform currently in effect
	 */
	void transformClicked( int transformType, Transform3D transform );
	/**
	 * The callback is called whenever the mouse is double clicked,
	 * but only if the MouseBehavior is configured for callbacks.
	 * This transform could have applied to a View Transform Group or
	 * a Model Transform Group.  You can determine the type of
	 * transform by setting the transformType in the MouseBehavior
	 * and checking this transformType in the callback
	 * This callback should be usefull for picking routines
	 *
	 * @param transformType the transformType
	 * @param transform the transform currently in effect
	 */
	void transformDoubleClicked( int transformType, Transform3D transform );
}
