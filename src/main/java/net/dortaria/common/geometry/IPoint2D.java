/*
 * Declares the contract of a mutable 2D point that also serves as a vector. Coordinates can be
 * read and written by name or by index. Arithmetic comes in in-place forms (the ...Egal methods)
 * and in forms that return a new IPoint2D. The interface also provides factories for 2D, 3D and
 * java.awt points, plus a display state. The COORD_X and COORD_Y indices and the matching
 * Coordinate singletons address the two coordinates.
 */
package net.dortaria.common.geometry;

import java.awt.geom.Point2D;

public interface IPoint2D extends IGeometrique
{
	
	public final static int COORD_X = 0;

	public final static int COORD_Y = 1;

	static final double epsilon7 = 1.e-7;

	static final double epsilon9 = 1.e-9;

	static final double epsilon15 = 1.e-15;

	/**
	 * Interface fields are implicitly public static final, so this equality threshold stays at
	 * epsilon7 even without the final keyword.
	 */
	static public double SEUILEGALITE = epsilon7;
	
	/**
	 * Indexed by the state constants: 1 gives STATE_MEASURED, 2 gives STATE_PROJECTED and 0 gives
	 * UNDEFINED.
	 */
	public final static String[] VISU_STATE_ID = {"UNDEFINED","STATE_MEASURED","STATE_PROJECTED"};
	public final static int STATE_MEASURED = 1;
	public final static int STATE_PROJECTED = 2;
	
	/**
	 * The private constructor limits instances to X_COORDINATE and Y_COORDINATE, each carrying its
	 * COORD_ index.
	 */
	public static class Coordinate {
		private int m_IntValue;

		private Coordinate(int p_IntValue) {
			m_IntValue = p_IntValue;
		}

		public int getIntValue() {
			return m_IntValue;
		}

	}

	public final static Coordinate X_COORDINATE = new Coordinate(COORD_X);

	public final static Coordinate Y_COORDINATE = new Coordinate(COORD_Y);
	
	int getVisuStatus();
	
	void setVisuStatus(int iCurrentState);
	
	String getVisuStatusID();

	double getX();

	double getY();

	void setX(double p_X);

	void setY(double p_Y);

	void affecte(Object obj);

	void x(double nbr);

	void y(double nbr);

	double x();

	double y();

	double getCoord(int idx);

	void setCoord(int idx, double value);

	void setLocation(double x, double y);

	void zero();

	IPoint2D newPoint2D(double x, double y);

	IPoint2D newPoint2D(IPoint2D p);

	IPoint2D newVecteurNorme(IPoint2D p);

	Point2D newPoint2D();

	IPoint3D newPoint3D();

	double distance(IPoint2D p);
	double distance(Point2D p);

	IPoint2D divise(double s);
	
	int directionPrincipale();

	void diviseEgal(double s);

	double getNorme();

	double gisementXY(IPoint2D p) throws BadGeometryConfigException;

	IPoint2D moins(IPoint2D p);

	void moinsEgal(IPoint2D p);

	IPoint2D multiplie(double s);

	void multiplieEgal(double s);

	IPoint2D normer();

	IPoint2D orienterSurDirectionPrincipale();

	IPoint2D offsetSur(IPoint2D p, double dist);

	IPoint2D plus(IPoint2D p);

	void plusEgal(IPoint2D p);

	double scalaire(IPoint2D p);

	void setLocation(Point2D p);

	IPoint2D vecteur(IPoint2D p);

	IPoint2D vecteurNorme(IPoint2D p);

}
