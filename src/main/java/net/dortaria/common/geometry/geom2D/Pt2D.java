/*
 * Represents a named, numbered 2D point that also serves as a vector, comparing coordinates within
 * the shared tolerance seuilEgalite. Methods without the Egal suffix build a new point through
 * newPoint2D. plusEgal, moinsEgal, multiplieEgal, diviseEgal, normer and
 * orienterSurDirectionPrincipale change this point instead. 3D conversions go through Geometry
 * with z set to 0.
 */
package net.dortaria.common.geometry.geom2D;

import java.awt.geom.Point2D;

import net.dortaria.common.geometry.BadGeometryConfigException;
import net.dortaria.common.geometry.Geometry;
import net.dortaria.common.geometry.IPoint2D;
import net.dortaria.common.geometry.IPoint3D;
import net.dortaria.common.geometry.ItemGeometrique;
import net.dortaria.common.util.DoubleFormater;

public class Pt2D extends ItemGeometrique implements IPoint2D
{
private static final String PT2D = ("Pt2D").intern();

public static final double epsilon7 = 1.0E-7;
public static final double epsilon9 = 1.0E-9;
/**
 * Shared by all points: equals, normer and orienterSurDirectionPrincipale read it, so a change
 * through seuilEgalite(double) affects every comparison.
 */
public static double seuilEgalite = epsilon7;

public static int nbDecimale = 3;
public static int nbDigit = 6;

/**
 * Visual state, held to 1 or 2 by setVisuStatus.
 */
private int visuState = 1;

public static double seuilEgalite () { return seuilEgalite; }
public static void seuilEgalite (double s) { Pt2D.seuilEgalite = s; }

protected double x;
protected double y;

public Pt2D () { this (0.0, 0.0); }

public Pt2D (double x, double y)
{
this.x = x;
this.y = y;
}

public Pt2D (double x, double y, String alpha, int num, boolean isValid)
{
this (x, y);
setName (alpha);
setIdn (num);
valid(isValid);
}

public Pt2D (IPoint3D p3D)
{
this (p3D.x(), p3D.y(), p3D.getName(), p3D.getIdn(), p3D.valid());
}

public Pt2D (double x, double y, String alpha, int num)
{
this (x, y, alpha, num, true);
}

/**
 * A null argument leaves the point at the origin.
 */
public Pt2D (Pt2D p) 
{
this ();
if (p != null) affecte (p);
}

public Pt2D (String ida, int idn) 
{
this (0.0, 0.0, ida, idn, true);
}

/**
 * Uses the first two entries; the name is empty and the number is 1.
 */
public Pt2D (double[] a) 
{
this (a[0], a[1], "", 1, true);
}

public Pt2D (IPoint2D p)
{
this();
affecte (p);
}

public Pt2D (java.awt.geom.Point2D p)
{
this (p.getX(), p.getY());
}

/**
 * Copies the item state through the superclass and, for any IPoint2D, the coordinates as well.
 */
public void affecte (Object o) 
{
super.affecte (o);
if (o instanceof IPoint2D) affecte2D ((IPoint2D) o); 
}

public void affecte2D (IPoint2D o) 
{
setX (o.getX()); 
setY (o.getY()); 
}

public final String getRadical() { return PT2D; }

/**
 * Two points match when both coordinates differ by less than seuilEgalite, so with 1.0E-7, (0, 0)
 * equals (5.0E-8, 0).
 */
public boolean equals (Object o) 
{
boolean result = this == o;
if (!result && o instanceof IPoint2D)
	{
	IPoint2D p = (IPoint2D) o;
	result = (Math.abs (x () - p.x()) < seuilEgalite && Math.abs (y() - p.y()) < seuilEgalite);
	}
return result; 
}

public java.awt.geom.Point2D newPoint2D()
{
return new java.awt.geom.Point2D.Double (x, y);
}

public IPoint2D newPoint2D (double x, double y)
{
return new Pt2D (x, y);
}

public IPoint2D newPoint2D (IPoint2D p)
{
return new Pt2D (p.x(), p.y(), p.getName(), p.getIdn());
}

public IPoint3D newPoint3D()
{
return newPoint3D (this);
}

public IPoint3D newPoint3D (double x, double y)
{
return Geometry.newPoint3D (x, y, 0.0);
}

public IPoint3D newPoint3D (IPoint2D p)
{
return Geometry.newPoint3D (p.x(), p.y(), 0.0, p.getName(), p.getIdn(), p.valid());
}

public void init()
{
super.init();
setIdn (1);
}

public int getVisuStatus() { return visuState; }

public void setVisuStatus (int state)
{
if (state < 1 || state > 2)  return;
visuState = state;
}

public String getVisuStatusID()
{
// Any state outside 1..2 maps to entry 0 of VISU_STATE_ID.
if (visuState < 1 || visuState > 2)  
	return IPoint2D.VISU_STATE_ID [0];
else 
	return IPoint2D.VISU_STATE_ID [visuState];
}

public double getX () { return this.x; }

public double getY () { return this.y; }

public void setX (double x) { this.x = x; }

public void setY (double y) { this.y = y; }

public void x (double x) { this.setX (x); }

public void y (double y) { this.setY (y); }

public double x () { return getX(); }

public double y () { return getY(); }

public double getCoord (int coord)
{
double c = 0.0;
switch (coord) 
	{
	case IPoint2D.COORD_X: c = x;  break;	
	case IPoint2D.COORD_Y: c = y;  break;
	default : throw new RuntimeException ("Pt2D.getCoord(int): parametre hors limites");
	}
return c;
}

public void setCoord (int coord, double value)
{
switch (coord) 
	{
	case IPoint2D.COORD_X : setX (value);  break;	
	case IPoint2D.COORD_Y : setY (value);  break;
	default : throw new RuntimeException ("Pt2D.setCoord(int): parametre hors limites");
	}
}

/**
 * A null point is ignored; the fields are written directly, bypassing setX and setY.
 */
public void setLocation (Point2D p)		
{
if (p == null) return;
x = p.getX();
y = p.getY();
}

public void setLocation (double x, double y)	
{
this.x = x; 
this.y = y; 
}

public void zero () 
{ 
this.setX (0.0); 
this.setY (0.0);
}

public IPoint2D newVecteurNorme (IPoint2D p) 
{
IPoint2D result = newPoint2D (p);
return result.normer(); 
}

public double distance (Point2D pt)
{
double PX = pt.getX () - getX();
double PY = pt.getY () - getY();
return Math.sqrt (PX * PX + PY * PY);
}

public double distance (IPoint2D pt) 
{
double PX = pt.getX () - getX();
double PY = pt.getY () - getY();
return Math.sqrt (PX * PX + PY * PY);
}

public IPoint2D divise (double k)
{
double a = this.getX() / k;
double b = this.getY() / k;
return newPoint2D (a, b);
}

/**
 * Returns 0 when |x| is at least |y|, ties included, and 1 otherwise; for (1, -3) that is 1.
 */
public int directionPrincipale() 
{ 
int d = 0;
double a = Math.abs (this.getX()); 
double b = Math.abs (this.getY());
double m = (a > b) ? a : b;
if (m == a)  d = 0;
else if (m == b)  d = 1;
return d; 
}

public void diviseEgal (double k)
{
this.setX (this.getX() / k);
this.setY (this.getY() / k);
}

public double getNorme() 
{ 
return Math.sqrt (this.getX() * this.getX() + this.getY() * this.getY());
}

/**
 * Lifts both points to 3D with z = 0 and delegates to the 3D gisementXY, which may throw
 * BadGeometryConfigException.
 */
public double gisementXY (IPoint2D p) throws BadGeometryConfigException 
{ 
return this.newPoint3D().gisementXY(this.newPoint3D(p)); 
}

public IPoint2D moins (IPoint2D p)
{
double a = this.getX () - p.getX ();
double b = this.getY () - p.getY ();
return newPoint2D (a, b);
}

public void moinsEgal (IPoint2D p)
{
this.setX (this.getX() - p.getX());
this.setY (this.getY() - p.getY());
}

public IPoint2D multiplie (double k)
{
double a = this.getX() * k;
double b = this.getY() * k;
return newPoint2D (a, b);
}

public void multiplieEgal (double k)
{
this.setX (this.getX() * k);
this.setY (this.getY() * k);
}

/**
 * Scales this point in place to unit length and returns it; a norm at or below seuilEgalite leaves
 * it unchanged, which avoids dividing by zero.
 */
public IPoint2D normer() 
{
double n = this.getNorme();
if (n > seuilEgalite ()) diviseEgal (n);
return this;
}

/**
 * Flips the sign when the dominant component is below -seuilEgalite, so (1, -3) becomes (-1, 3);
 * this point is changed.
 */
public IPoint2D orienterSurDirectionPrincipale() 
{ int d = this.directionPrincipale();
switch (d) 
	{
	case 0 : if (this.getX() < -seuilEgalite ())  this.multiplieEgal (-1.0); break;
	case 1 : if (this.getY() < -seuilEgalite ())  this.multiplieEgal (-1.0);  break;
	}
return this;
}

/**
 * The vector is not normalised, so the shift is distance times its length: (2, 0) with distance 3
 * moves the copy by 6 along x.
 */
public IPoint2D offsetSur (IPoint2D vecteur, double distance) 
{ 
IPoint2D p = this.newPoint2D (this);
p.plusEgal (vecteur.multiplie (distance));
return p;
}

public IPoint2D plus (IPoint2D p)
{
double a = this.getX() + p.getX();
double b = this.getY() + p.getY();
return newPoint2D (a, b);
}

public void plusEgal (IPoint2D p)
{
this.setX (this.getX() + p.getX());
this.setY (this.getY() + p.getY());
}

public double scalaire (IPoint2D p) 
{
return (this.getX() * p.getX() + this.getY() * p.getY());
}

/**
 * Returns p minus this, the vector from this point to p, which is opposite in sign to moins.
 */
public IPoint2D vecteur (IPoint2D p)	
{
double a = p.getX() - this.getX();
double b = p.getY() - this.getY();
return newPoint2D (a, b);
}

public IPoint2D vecteurNorme (IPoint2D p) 
{
IPoint2D result = vecteur (p);
return result.normer(); 
}

public String toString()
{
// With the defaults 6 and 3, the first formatter argument is 3; a non-positive difference falls
// back to 3.
int n = nbDigit - nbDecimale;
if (n < 1) n = 3;
DoubleFormater df = new DoubleFormater (n, nbDecimale);
DoubleFormater dfi = new DoubleFormater (3, 0);
return getName() + " " + dfi.toString (getIdn()) + " " + df.toString (x(), y());
}

}
