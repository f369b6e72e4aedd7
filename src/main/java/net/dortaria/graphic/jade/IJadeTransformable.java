package net.dortaria.graphic.jade;

import javax.media.j3d.Group;
import javax.media.j3d.Transform3D;
import javax.vecmath.AxisAngle4d;
import javax.vecmath.Vector3d;

/**
 * IJadeTransformable Interface
 * 					-- représente le fait qu'un composant graphique 3D Jade 
 * 						puisse subir des transformations affines (translation, rotation, scale) à la demande
 *
 */
public interface IJadeTransformable
{
	/**
	 * Each operation has two forms: a vecmath object, or its separate components.
	 */
	public void doTranslation( Vector3d v );
	public void doTranslation( double xFactor, double yFactor, double zFactor );
	public void doRotation( AxisAngle4d a4d );
	/**
	 * Axis components plus an angle, the same fields as AxisAngle4d.
	 */
	public void doRotation( double xFactor, double yFactor, double zFactor, double axeAngle );
	public void doScale( double scaleFactor );
	public void doTransform( Transform3D tr3d );
	public Group getGroup(); 
}
