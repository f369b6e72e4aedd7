/*
 * Declares the contract of a mutable 3D point or vector. Coordinates can be accessed by name or by
 * the COORD_X, COORD_Y and COORD_Z indices. Arithmetic, including the cross product vectoriel,
 * comes in in-place (...Egal) and new-object forms. Points can also be parsed from text and carry
 * digit and decimal count settings.
 */
package net.dortaria.common.geometry;

import java.util.StringTokenizer;

public interface IPoint3D extends IGeometrique
{
	public final static int COORD_X = 0;

	public final static int COORD_Y = 1;

	public final static int COORD_Z = 2;

	static final double epsilon7 = 1.e-7;
	static final double epsilon9 = 1.e-9;
	static final double epsilon15 = 1.e-15;

	/**
	 * Implicitly final like every interface field, so the equality threshold stays at epsilon7.
	 */
	static public double SEUILEGALITE = epsilon7;

	void affecte(Object obj);

	void x(double nbr);

	void y(double nbr);

	void z(double nbr);

	double x();

	double y();

	double z();
	
	double getX();

	double getY();

	double getZ();

	void setX(double p_X);

	void setY(double p_Y);

	void setZ(double p_Z);

	double getCoord(int idx);

	void setCoord(int idx, double value);

	void zero();

	IPoint3D newPoint3D(double x, double y, double z);

	IPoint3D newPoint3D(IPoint3D p);

	IPoint3D newVecteurNorme(IPoint3D p);

	double dist(IPoint3D p);

	IPoint3D divise(double s);

	int directionPrincipale();
	
	void diviseEgal(double s);

	double getNorme();

	double gisementXY(IPoint3D p) throws BadGeometryConfigException;

	IPoint3D moins(IPoint3D p);

	void moinsEgal(IPoint3D p);

	IPoint3D multiplie(double s);

	void multiplieEgal(double s);

	IPoint3D normer();

	IPoint3D orienterSurDirectionPrincipale();

	IPoint3D offsetSur(IPoint3D p, double dist);

	IPoint3D plus(IPoint3D p);

	void plusEgal(IPoint3D p);

	double scalaire(IPoint3D p);

	IPoint3D vecteur(IPoint3D p);

	IPoint3D vecteurNorme(IPoint3D p);

	IPoint3D vectoriel(IPoint3D p);

	void vectorielEgal(IPoint3D p);

	/**
	 * There are two parsing entry points: one consumes tokens from a shared StringTokenizer and
	 * the other takes a whole string. Both report success as a boolean.
	 */
	boolean readFromString(StringTokenizer obj);

	boolean readFromString(String st);

	int getNbDecimale();

	int getNbDigit();

    void setNbDecimale(int nb);
    
	void setNbDigit(int nb);
	
	public boolean isWritable();
}
