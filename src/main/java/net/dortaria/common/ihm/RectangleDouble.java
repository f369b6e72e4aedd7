package net.dortaria.common.ihm;

import java.awt.Point;
import java.awt.Rectangle;
import java.awt.geom.AffineTransform;
import java.awt.geom.Point2D;
import java.awt.geom.Rectangle2D;

import net.dortaria.common.geometry.calculTransform.AffineTransformation;

/**
 * Cette classe abstraite regroupe quelques utilitaires de calcul sur les rectangles.
 */
public abstract class RectangleDouble extends Rectangle2D.Double
{
	/**
	 * @param x
	 * @param y
	 * @param w
	 * @param h
	 */
	protected RectangleDouble (double x, double y, double w, double h)
	{
		super (x, y, w, h);
	}

	/**
	 * retourne le centre du rectangle en tant que Point avec des valeurs enti√®res arrondies.
	 * @param bounds
	 * @return - Le centre du rectangle en tant que Point avec des valeurs enti√®res arrondies.
	 */
	public static Point center (Rectangle2D bounds)
	{
		// Each coordinate is rounded half up on its own, so a center of (2.5, -2.5) becomes (3,
		// -2).
		Point2D center = getCenter (bounds);
		return new Point ((int) Math.round (center.getX() ), (int) Math.round (center.getY() ));
	}

	/**
	 * @param bounds
	 * @return - le point central du rectangle.
	 */
	public static Point2D getCenter (Rectangle2D bounds)
	{
		return new Point2D.Double (bounds.getX() + bounds.getWidth() / 2, bounds.getY() + bounds.getHeight() / 2);
	}

	private static double min (double x1, double x2, double x3, double x4)
	{
		double x;
		x = (x1 < x2) ? x1 : x2;
		return ((x < x3) ?((x < x4) ? x : x4) :((x3 < x4) ? x3 : x4));
	}

	private static double max (double x1, double x2, double x3, double x4)
	{
		double x;
		x = (x1 > x2) ? x1 : x2;
		return ((x > x3) ?((x > x4) ? x : x4) :((x3 > x4) ? x3 : x4));
	}

	/**
	 * retourne le rectangle en tant que Rectangle avec des valeurs entieres arrondies.
	 * @param r
	 * @return
	 */
	public static final Rectangle round (Rectangle2D r)
	{
		// Position and size are rounded separately, so the rounded right edge can differ from
		// round(x + width). For example, x = 0.4 and w = 0.4 give x 0 and width 0, though 0.8
		// rounds to 1.
		return new Rectangle ((int) Math.round (r.getX() ),
							(int) Math.round (r.getY() ),
							(int) Math.round (r.getWidth() ),
							(int) Math.round (r.getHeight() ));
	}

	/**
	 * transforme un rectangle en utilisant la transformation affine transform donnee.
	 * @param r
	 * @param transform
	 * @param scaleSensitive
	 * @param rotationSensitive
	 * @return
	 */
	public static Rectangle2D transformRect (Rectangle2D r, AffineTransform transform, boolean scaleSensitive, boolean rotationSensitive)
	{
		// p and o1 must be distinct objects. The overload rewrites pCible and o1 in place, and a
		// shared object would be moved twice.
		Point2D p = new Point2D.Double (r.getX(), r.getY() );
		Point2D o1 = new Point2D.Double (r.getX(), r.getY() );
		Point2D o2 = new Point2D.Double (r.getX() + r.getWidth(), r.getY() );
		Point2D o3 = new Point2D.Double (r.getX() + r.getWidth(), r.getY() + r.getHeight() );
		Point2D o4 = new Point2D.Double (r.getX(), r.getY() + r.getHeight() );
		return transformRect (p, o1, o2, o3, o4, transform, scaleSensitive, rotationSensitive);
	}

	/**
	 * Cette methode permet de transformer des donnees geometriques par des transformations affines.
	 * Le systeme de coordonnees &quot;cible&quot; est le point pCible avec une orientation egale
	 * a celle de l'axe d'abscisse. Les 4 points (o1, o2, o3, o4) definissent la position relative
	 * de l'objet par rapport a ce point cible.
	 * @param pCible
	 * @param o1
	 * @param o2
	 * @param o3
	 * @param o4
	 * @param transform
	 * @param scaleSensitive
	 * @param rotationSensitive
	 * @return
	 */
	public static Rectangle2D transformRect (Point2D pCible,
				Point2D o1, Point2D o2, Point2D o3, Point2D o4,
				AffineTransform transform, boolean scaleSensitive, boolean rotationSensitive)
	{
		// With a null transform the corners are used as given, and only their bounding box is
		// returned.
		if (transform != null)
		{
			// Offsets are taken before any point is overwritten in place. o1 is stored relative to
			// the target, and o2 and o4 relative to o1.
			double dx = o1.getX() - pCible.getX();
			double dy = o1.getY() - pCible.getY();
			double dx1 = o2.getX() - o1.getX();
			double dy1 = o2.getY() - o1.getY();
			double dx2 = o4.getX() - o1.getX();
			double dy2 = o4.getY() - o1.getY();
			double scale = AffineTransformation.getScaleX(transform);
			// The caller's pCible, and o1 to o4 below, are modified in place.
			pCible = transform.transform (pCible, pCible);

			if (scaleSensitive && rotationSensitive)
			{
				/** position sur les sommets du repere */
				o1 = transform.transform (o1, o1);
				o2 = transform.transform (o2, o2);
				o3 = transform.transform (o3, o3);
				o4 = transform.transform (o4, o4);
			}
			else
			{
				/** position calculee par rapport a l'origine qui est un des sommets du repere */
				if (!rotationSensitive)
				{
					/**
					 * sans rotation
					 */
					if (scaleSensitive)
					{
						// Scale only: offsets are multiplied by the X scale on both axes, and the
						// shape stays axis-aligned around the moved target.
						dx *= scale;
						dy *= scale;
						dx1 *= scale;
						dy1 *= scale;
						dx2 *= scale;
						dy2 *= scale;
					}
				}
				else
				{
					// Rotation only: the scale is divided out, and deltaTransform ignores
					// translation, so offsets turn without changing length. This needs a nonzero
					// scale.
					AffineTransform aff = new AffineTransform (transform);
					aff.scale (1.0 / scale, 1.0 / scale);
					Point2D tx = aff.deltaTransform (new Point2D.Double (dx, dy), null);
					dx = tx.getX();
					dy = tx.getY();

					Point2D tx1 = aff.deltaTransform (new Point2D.Double (dx1, dy1), null);
					dx1 = tx1.getX();
					dy1 = tx1.getY();

					Point2D tx2 = aff.deltaTransform (new Point2D.Double (dx2, dy2), null);
					dx2 = tx2.getX();
					dy2 = tx2.getY();
				}

				// The shape is rebuilt from the moved target point and the two edge vectors.
				o1.setLocation (pCible.getX() + dx, pCible.getY() + dy);
				o2.setLocation (o1.getX() + dx1, o1.getY() + dy1);
				o4.setLocation (o1.getX() + dx2, o1.getY() + dy2);
				// Both terms equal o1 plus both edge vectors, so o3 closes the parallelogram.
				o3.setLocation (o2.getX() + dx2, o4.getY() + dy1);
			}
		}

		// The axis-aligned bounding box of the corners. A unit square rotated 45 degrees gives a
		// box about 1.414 wide.
		double x = min (o1.getX(), o2.getX(), o3.getX(), o4.getX() );
		double y = min (o1.getY(), o2.getY(), o3.getY(), o4.getY() );
		double xw = max (o1.getX(), o2.getX(), o3.getX(), o4.getX() );
		double yh = max (o1.getY(), o2.getY(), o3.getY(), o4.getY() );
		return new Rectangle2D.Double (x, y, xw - x, yh - y);
	}
}
