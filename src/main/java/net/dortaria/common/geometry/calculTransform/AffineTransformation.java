package net.dortaria.common.geometry.calculTransform;

import java.awt.geom.AffineTransform;

/**
 * Transformation affine plane X = a1.x + b1.y + c1, Y = a2.x + b2.y + c2, avec la lecture du
 * zoom et de la rotation d'une AffineTransform.
 */
public class AffineTransformation extends AffineTransform
{
	public AffineTransformation(double a1, double a2, double b1, double b2, double c1, double c2) {
		super(a1, a2, b1, b2, c1, c2);
	}

	/**
	 * Rapport d'echelle de la transformation a l'identite (norme de l'image du vecteur x), et non
	 * le terme m00 que rend AffineTransform.getScaleX().
	 */
	public static double getScaleX(AffineTransform at) {
		return Math.hypot(at.getScaleX(), at.getShearY());
	}

	/**
	 * Angle de rotation (radians) de l'image du vecteur x.
	 */
	public static double getRotation(AffineTransform at) {
		return Math.atan2(at.getShearY(), at.getScaleX());
	}
}
